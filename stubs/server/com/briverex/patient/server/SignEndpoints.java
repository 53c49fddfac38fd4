// Stands in for the app's backend: the user's signings, their service records and ratings, and the signing teams, of the new version.
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A signing is a line of one of the user's paid orders ("order_products" of an order in state
 * "2") whose refund has not gone through; it runs a year from the payment. The services the team
 * gave under it are "service_records" (order_product_id, item_id = the package item, content,
 * create_date, agree/attitude/quality once rated).
 */
public class SignEndpoints {

    private final Store store;

    private SignEndpoints(Store store) {
        this.store = store;
    }

    static void register(Backend backend) {
        SignEndpoints sign = new SignEndpoints(backend.store());
        backend.serveNew("sign/getSignList", true, sign::signList);
        backend.serveNew("sign/getServiceList", true, sign::services);
        backend.serveNew("sign/getAppraise", true, sign::appraise);
        backend.serveNew("team/getTeamInfoList", true, sign::teams);
        backend.serveNew("team/getSignTeamDetails", true, sign::teamDetail);
    }

    /** MySignResultBean: the user's signings, newest first, page/length. */
    private Answer signList(Call call) {
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject line : signings(call.user())) {
            beans.add(signBean(line));
        }
        return Answer.ok(FamilyDoctorEndpoints.page(beans, call.field("page"), call.field("length"), "list"));
    }

    /** ServiceBean: the signing and, for each item of its package, the services given. */
    private Answer services(Call call) {
        JsonObject line = signing(call.user(), call.field("order_product_id"));
        if (line == null) {
            return Answer.refuse("签约记录不存在");
        }
        JsonObject pkg = store.byId("packages", text(line, "product_id"));
        JsonArray detailed = new JsonArray();
        for (JsonElement element : pkg.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            JsonArray details = new JsonArray();
            for (JsonObject record : store.where("service_records", "order_product_id", text(line, "id"))) {
                if (text(record, "item_id").equals(text(item, "id"))) {
                    JsonObject detail = new JsonObject();
                    detail.addProperty("id", text(record, "id"));
                    detail.addProperty("detail_id", text(item, "id"));
                    detail.addProperty("order_product_id", text(line, "id"));
                    detail.addProperty("item_content", text(record, "content"));
                    detail.addProperty("create_date", text(record, "create_date"));
                    detail.addProperty("is_appraise", text(record, "agree").isEmpty() ? "0" : "1");
                    details.add(detail);
                }
            }
            JsonObject title = new JsonObject();
            title.addProperty("detail_id", text(item, "id"));
            title.addProperty("item_content", text(item, "item_content"));
            title.addProperty("quantity", details.size() + "/" + text(item, "quantity"));
            title.add("details", details);
            detailed.add(title);
        }
        JsonObject data = new JsonObject();
        data.add("information", signBean(line));
        data.add("detailed", detailed);
        return Answer.ok(data);
    }

    /** Type "2" reads a service's rating, type "1" rates it once (each score 1 to 5). */
    private Answer appraise(Call call) {
        JsonObject line = signing(call.user(), call.field("order_product_id"));
        JsonObject record = store.byId("service_records", call.field("fwb_info_id"));
        if (line == null || record == null || !text(record, "order_product_id").equals(text(line, "id"))
                || !text(record, "item_id").equals(call.field("fwbmx_id"))) {
            return Answer.refuse("服务记录不存在");
        }
        boolean rated = !text(record, "agree").isEmpty();
        if ("1".equals(call.field("type"))) {
            if (rated) {
                return Answer.refuse("该服务已评价");
            }
            String[] scores = new String[3];
            String[] fields = {"agree", "attitude", "quality"};
            for (int i = 0; i < fields.length; i++) {
                BigDecimal score;
                try {
                    score = new BigDecimal(call.field(fields[i]));
                } catch (NumberFormatException e) {
                    score = BigDecimal.ZERO;
                }
                if (score.compareTo(BigDecimal.ONE) < 0 || score.compareTo(BigDecimal.valueOf(5)) > 0) {
                    return Answer.refuse("请为每一项评分");
                }
                scores[i] = score.stripTrailingZeros().toPlainString();
            }
            for (int i = 0; i < fields.length; i++) {
                record.addProperty(fields[i], scores[i]);
            }
        } else if (!rated) {
            return Answer.refuse("该服务尚未评价");
        }
        JsonObject data = new JsonObject();
        data.addProperty("fwb_info_id", text(record, "id"));
        data.addProperty("agree", text(record, "agree"));
        data.addProperty("attitude", text(record, "attitude"));
        data.addProperty("quality", text(record, "quality"));
        return Answer.ok(data);
    }

    /** The teams of the user's signings, each with the names of the persons signed with it. */
    private Answer teams(Call call) {
        Map<String, List<String>> byTeam = new LinkedHashMap<>();
        for (JsonObject line : signings(call.user())) {
            List<String> names = byTeam.computeIfAbsent(text(line, "team_id"), k -> new ArrayList<>());
            String name = text(store.byId("persons", text(line, "person_id")), "name");
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        JsonArray teams = new JsonArray();
        byTeam.forEach((teamId, names) -> {
            JsonObject bean = FamilyDoctorEndpoints.teamBean(store, store.byId("teams", teamId), false);
            bean.addProperty("person_name", String.join("、", names));
            teams.add(bean);
        });
        return Answer.ok(teams);
    }

    /** A team with its doctors and the names of the user's persons signed with it ("" for none). */
    private Answer teamDetail(Call call) {
        JsonObject team = store.byId("teams", call.field("team_id"));
        if (team == null) {
            return Answer.refuse("团队不存在");
        }
        List<String> names = new ArrayList<>();
        for (JsonObject line : signings(call.user())) {
            String name = text(store.byId("persons", text(line, "person_id")), "name");
            if (text(line, "team_id").equals(text(team, "id")) && !names.contains(name)) {
                names.add(name);
            }
        }
        JsonObject bean = FamilyDoctorEndpoints.teamBean(store, team, true);
        bean.addProperty("person_name", String.join("、", names));
        return Answer.ok(bean);
    }

    /** The user's signings, newest payment first. */
    private List<JsonObject> signings(JsonObject user) {
        List<JsonObject> lines = new ArrayList<>();
        List<JsonObject> orders = store.where("orders", "user_id", text(user, "id"));
        orders.sort((a, b) -> text(b, "pay_date").compareTo(text(a, "pay_date")));
        for (JsonObject order : orders) {
            if ("2".equals(text(order, "state"))) {
                for (JsonObject line : store.where("order_products", "order_id", text(order, "id"))) {
                    if (!"2".equals(text(line, "refund_state"))) {
                        lines.add(line);
                    }
                }
            }
        }
        return lines;
    }

    private JsonObject signing(JsonObject user, String orderProductId) {
        for (JsonObject line : signings(user)) {
            if (text(line, "id").equals(orderProductId)) {
                return line;
            }
        }
        return null;
    }

    /** MySignBean of a signing. */
    private JsonObject signBean(JsonObject line) {
        JsonObject order = store.byId("orders", text(line, "order_id"));
        JsonObject pkg = store.byId("packages", text(line, "product_id"));
        JsonObject bean = new JsonObject();
        bean.addProperty("order_product_id", text(line, "id"));
        bean.addProperty("name", text(store.byId("persons", text(line, "person_id")), "name"));
        bean.addProperty("hosp_name", text(store.byId("orgs", text(order, "hosp_id")), "name"));
        bean.addProperty("team_name", text(store.byId("teams", text(line, "team_id")), "name"));
        bean.addProperty("fwb_id", text(pkg, "id"));
        bean.addProperty("fwb_name", text(pkg, "product_name"));
        bean.addProperty("fwb_money", text(line, "total_money"));
        bean.addProperty("fwb_number", text(line, "number"));
        bean.addProperty("img_address", text(pkg, "img_url"));
        bean.addProperty("service_time", validity(text(order, "pay_date")));
        return bean;
    }

    /** "start至end", a year from the payment day. */
    private static String validity(String payDate) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(day.parse(payDate));
            String start = day.format(calendar.getTime());
            calendar.add(Calendar.YEAR, 1);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            return start + "至" + day.format(calendar.getTime());
        } catch (ParseException e) {
            return "";
        }
    }
}

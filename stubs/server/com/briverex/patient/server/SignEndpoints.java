// Stands in for the app's backend: the user's signings, their service records and ratings, and the signing teams (the old screens' service records too).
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
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A signing is a line of one of the user's paid orders ("order_products" of an order in state
 * "2") whose refund has not gone through; it runs a year from the payment. The services the team
 * gave under it are "service_records" (order_product_id, item_id = the package item, content,
 * create_date, agree/attitude/quality once rated). The old screens ask for a member's signings by
 * id number and rate a service record by its id.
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
        backend.serveOld("/app/fwb/getServiceDetail.do", true, sign::oldSignings);
        backend.serveOld("/app/sign/signDateDetails.do", true, sign::oldRecords);
        backend.serveOld("/app/sign/setFormanceAffirm.do", true, sign::oldRating);
    }

    /** NewServiceDeialBean: the member's signings, each with its package items, given (qycs) and used (sjsycs). */
    private Answer oldSignings(Call call) {
        JsonObject person = store.memberWithIdNumber(call.user(), call.decoded("idnum"));
        JsonArray data = new JsonArray();
        for (JsonObject line : signings(call.user())) {
            if (person == null || !text(line, "person_id").equals(text(person, "id"))) {
                continue;
            }
            JsonObject bean = signBean(line);
            JsonArray items = new JsonArray();
            for (JsonElement element : store.byId("packages", text(line, "product_id")).getAsJsonArray("items")) {
                int used = 0;
                for (JsonObject record : store.where("service_records", "order_product_id", text(line, "id"))) {
                    used += text(record, "item_id").equals(text(element.getAsJsonObject(), "id")) ? 1 : 0;
                }
                JsonObject item = new JsonObject();
                item.addProperty("fwb_mx_mc", text(element.getAsJsonObject(), "item_content"));
                item.addProperty("qycs", text(element.getAsJsonObject(), "quantity"));
                item.addProperty("sjsycs", String.valueOf(used));
                items.add(item);
            }
            String[] days = text(bean, "service_time").split("至");
            JsonObject row = new JsonObject();
            row.addProperty("fwb_reserve1", text(person, "id"));
            row.addProperty("fwb_reserve2", text(line, "id"));
            row.addProperty("fname", text(bean, "fwb_name"));
            row.addProperty("tname", text(bean, "team_name"));
            row.addProperty("yname", text(bean, "hosp_name"));
            row.addProperty("start_time", text(store.byId("orders", text(line, "order_id")), "pay_date"));
            row.addProperty("end_time", days.length > 1 ? days[1] + " 23:59:59" : "");
            row.addProperty("fwb_img", text(bean, "img_address"));
            row.add("fwbmx", items);
            data.add(row);
        }
        return data.size() == 0 ? Answer.refuse("该成员暂未签约") : Answer.ok(data);
    }

    /** SignDateDetails: the services given under a member's (personId) signing (serviceBagId), newest first. */
    private Answer oldRecords(Call call) {
        JsonObject line = signing(call.user(), call.decoded("serviceBagId"));
        if (line == null || !text(line, "person_id").equals(call.decoded("personId"))) {
            return Answer.refuse("签约记录不存在");
        }
        JsonObject pkg = store.byId("packages", text(line, "product_id"));
        List<JsonObject> records = store.where("service_records", "order_product_id", text(line, "id"));
        records.sort(Comparator.comparing((JsonObject record) -> text(record, "create_date")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject record : records) {
            String project = "";
            for (JsonElement item : pkg.getAsJsonArray("items")) {
                if (text(item.getAsJsonObject(), "id").equals(text(record, "item_id"))) {
                    project = text(item.getAsJsonObject(), "item_content");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("idCardNumber", text(store.byId("persons", text(line, "person_id")), "id_number"));
            row.addProperty("TId", text(record, "id"));
            row.addProperty("isCommented", text(record, "agree").isEmpty() ? "0" : "1");
            row.addProperty("createDate", text(record, "create_date"));
            row.addProperty("projectName", project + " " + text(record, "content"));
            data.add(row);
        }
        return Answer.ok(data);
    }

    /** ServiceSetEvalutionBean: a service record's rating; with agree, attitude and quality sent, it is rated once. */
    private Answer oldRating(Call call) {
        JsonObject record = store.byId("service_records", call.decoded("tid"));
        JsonObject line = record == null ? null : signing(call.user(), text(record, "order_product_id"));
        JsonObject person = store.memberWithIdNumber(call.user(), call.decoded("idnum"));
        if (line == null || person == null || !text(line, "person_id").equals(text(person, "id"))) {
            return Answer.refuse("服务记录不存在");
        }
        String[] fields = {"agree", "attitude", "quality"};
        if (!call.decoded("agree").isEmpty()) {
            if (!text(record, "agree").isEmpty()) {
                return Answer.refuse("该服务已评价");
            }
            for (String field : fields) {
                int score = Store.number(call.decoded(field), 0);
                if (score < 1 || score > 5) {
                    return Answer.refuse("请完成所有评分！");
                }
            }
            for (String field : fields) {
                record.addProperty(field, call.decoded(field));
            }
        }
        JsonObject data = new JsonObject();
        for (String field : fields) {
            data.addProperty(field, text(record, field));
        }
        return call.decoded("agree").isEmpty() ? Answer.ok(data) : Answer.ok("评价成功", data);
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

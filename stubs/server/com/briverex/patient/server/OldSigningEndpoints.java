// Stands in for the app's backend: the old version's family-doctor signing (hospitals, teams, person types, service packages, sign orders, their cancelling, services and team) and rural co-op (农合) payment.
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Seed: "oldSignHosps" (names, hlevel, hosp_src, hosp_fen, tel, address), "oldSignTeams"
 * (hosp_id, team_mc, features, team_src), "oldSignDoctors" (team_id, names, sex, photo,
 * hnames, intro), "oldSignPersonTypes" (text, qy_type: 1 basic package, 2 personalised packages,
 * 3 single service items), "oldSignPackages" (hosp_id, qy_type, qy_mc, price, num, mz_src, fwbmx,
 * items: [{xm_mc, xm_fee}]).
 * Made here: "oldSignPersonChoices" (the person types a resident was given) and "oldSignOrders"
 * (user_id, idnum, names, pid/hosp_name, tid/team_name, fid/fwb_name/fwb_type, sale, is_state:
 * 2 submitted, 3 in service, 4 refused, 5 cancelled; is_confirm "0" once the resident confirmed;
 * the seed holds one in service). The services a team gave under a signing are "oldSignServices"
 * (order_id, item: the package and its item's position, xm_mc, times, ifqr "1" once the resident
 * confirmed it).
 * Co-op: seed "oldNhMembers" (id_number, name, holder_name, householdattributes, money due a year,
 * currentstate 0 when the member's data is right); made here "oldNhPayments" (id_number, year,
 * money, prepay_id, status 1 unpaid / 2 paid, nhstatus 1 waiting for review, 3 second review, 4 reviewed).
 */
public class OldSigningEndpoints {

    private static final int HOSP_PAGE_SIZE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;

    private OldSigningEndpoints(Backend backend) {
        this.store = backend.store();
    }

    static void register(Backend backend) {
        OldSigningEndpoints sign = new OldSigningEndpoints(backend);
        backend.serveOld("/app/hospital/hospList.do", false, sign::hospitals);
        backend.serveOld("/app/sign/signingTeam.do", true,
                call -> Answer.ok(rows(sign.store.where("oldSignTeams", "hosp_id", call.decoded("tid")), sign::team)));
        backend.serveOld("/app/sign/teamDetail.do", true,
                call -> Answer.ok(rows(sign.store.where("oldSignDoctors", "team_id", call.decoded("tid")), doctor -> doctor)));
        backend.serveOld("/app/person/getPersonType.do", false, call -> Answer.ok(sign.store.all("oldSignPersonTypes")));
        backend.serveOld("/app/person/savePersonType.do", true, sign::savePersonType);
        backend.serveOld("/app/sign/signingServicePackage.do", true, sign::packages);
        backend.serveOld("/app/sign/signingServicePackageMx.do", true, call -> {
            JsonObject pack = sign.store.byId("oldSignPackages", call.field("tid"));
            if (pack == null) {
                return Answer.refuse("服务包不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("rul", backend.url(Backend.OLD_BASE + "/app/html/packageDetail.html?id=" + text(pack, "id")));
            return Answer.ok(data);
        });
        backend.servePlain(Backend.OLD_BASE + "/app/html/packageDetail.html", "text/html; charset=utf-8", sign::packagePage);
        backend.servePlain(Backend.OLD_BASE + "/app/html/servicePort.html", "text/html; charset=utf-8", sign::agreementPage);
        backend.serveOld("/app/sign/signingService.do", true, sign::sign);
        backend.serveOld("/app/sign/signingStatus.do", true, sign::status);
        backend.serveOld("/app/sign/signingConfirm.do", true, sign::confirm);
        backend.serveOld("/app/sign/signDetail.do", true, call -> Answer.ok(sign.ordersOf(call.user())));
        backend.serveOld("/app/sign/cancellationSign.do", true, sign::cancel);
        backend.serveOld("/app/sign/fulfil.do", true, sign::fulfil);
        backend.serveOld("/app/sign/fulfilDetails.do", true, sign::fulfilDetails);
        backend.serveOld("/app/sign/fulfilSubmit.do", true, call -> {
            JsonObject service = sign.store.byId("oldSignServices", call.decoded("tid"));
            JsonObject order = service == null ? null : sign.store.byId("oldSignOrders", text(service, "order_id"));
            if (order == null || !text(order, "user_id").equals(text(call.user(), "id"))) {
                return Answer.refuse("服务记录不存在");
            }
            service.addProperty("ifqr", "1");
            return Answer.ok("确认成功", null);
        });
        backend.serveOld("/app/sign/getMyTeam.do", true, sign::myTeam);
        // rural co-op (农合) payment
        backend.serveOld("/app/person/personList.do", true, sign::coopMembers);
        backend.servePlain(Backend.OLD_BASE + "/app/html/payExplain.html", "text/html; charset=utf-8",
                call -> "<html><body><h3>农合缴费说明</h3><p>" + LocalDate.now().getYear() + "年度个人参合费用按户缴纳,缴费后由经办机构审核。</p></body></html>");
        backend.serveOld("/app/pay/commitPayment.do", true, sign::coopPayment);
        backend.serveOld("/app/pay/cmsPay.do", true, sign::coopOrder);
    }

    private interface Shape {
        JsonObject of(JsonObject record);
    }

    /** {rows: [...]}, each record in the shape the screen reads. */
    private static JsonObject rows(List<JsonObject> records, Shape shape) {
        JsonArray rows = new JsonArray();
        for (JsonObject record : records) {
            rows.add(shape.of(record));
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        return data;
    }

    /** HospListBean: a page (from 1) of hospitals, with the count of all (snum) and the residents signed at each. */
    private Answer hospitals(Call call) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(call.decoded("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<JsonObject> all = store.all("oldSignHosps");
        List<JsonObject> shown = all.subList(Math.min(all.size(), (page - 1) * HOSP_PAGE_SIZE), Math.min(all.size(), page * HOSP_PAGE_SIZE));
        JsonObject hosp = rows(shown, record -> {
            JsonObject row = record.deepCopy();
            row.addProperty("tid", text(record, "id"));
            row.addProperty("qyrs", String.valueOf(active(store.where("oldSignOrders", "pid", text(record, "id"))).size()));
            return row;
        });
        JsonObject data = new JsonObject();
        data.addProperty("snum", String.valueOf(all.size()));
        data.add("hosp", hosp);
        return Answer.ok(data);
    }

    /** TeamBean row: the team with its hospital's name, its doctors (tnum) and its residents signed (phnum). */
    private JsonObject team(JsonObject record) {
        JsonObject row = record.deepCopy();
        row.addProperty("tid", text(record, "id"));
        row.addProperty("hops_name", text(store.byId("oldSignHosps", text(record, "hosp_id")), "names"));
        row.addProperty("tnum", String.valueOf(store.where("oldSignDoctors", "team_id", text(record, "id")).size()));
        row.addProperty("phnum", String.valueOf(active(store.where("oldSignOrders", "tid", text(record, "id"))).size()));
        return row;
    }

    /** The person types chosen for a resident decide the signing plan: the highest qy_type among them. */
    private Answer savePersonType(Call call) {
        JsonArray ids;
        try {
            JsonElement parsed = JsonParser.parseString(call.decoded("type_id"));
            ids = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            ids = new JsonArray();
        }
        if (ids.size() == 0) {
            return Answer.refuse("请选择人群类型");
        }
        if (call.decoded("id_number").isEmpty()) {
            return Answer.refuse("未查到居民身份证号");
        }
        int qyType = 0;
        for (JsonElement id : ids) {
            JsonObject type = store.byId("oldSignPersonTypes", id.getAsString());
            if (type == null) {
                return Answer.refuse("人群类型不存在");
            }
            qyType = Math.max(qyType, Integer.parseInt(text(type, "qy_type")));
        }
        JsonObject choice = new JsonObject();
        choice.addProperty("id_number", call.decoded("id_number"));
        choice.addProperty("names", call.decoded("names"));
        choice.add("type_id", ids);
        choice.addProperty("type_name", call.decoded("type_name"));
        choice.addProperty("qy_type", String.valueOf(qyType));
        store.insert("oldSignPersonChoices", choice);
        return Answer.ok(null).with("qy_type", String.valueOf(qyType));
    }

    /**
     * The hospital's (tid) packages of the plan (qy_type): rows of packages (ServicePackageBean) for
     * plans 1 and 2; for plan 3 the packages' service items grouped by package (PlanThreeBean).
     */
    private Answer packages(Call call) {
        String qyType = call.decoded("qy_type");
        List<JsonObject> packs = new ArrayList<>();
        for (JsonObject pack : store.where("oldSignPackages", "hosp_id", call.decoded("tid"))) {
            if (text(pack, "qy_type").equals(qyType)) {
                packs.add(pack);
            }
        }
        if (!"3".equals(qyType)) {
            return Answer.ok(rows(packs, pack -> {
                JsonObject row = pack.deepCopy();
                row.addProperty("tid", text(pack, "id"));
                row.remove("items");
                return row;
            }));
        }
        JsonArray groups = new JsonArray();
        for (JsonObject pack : packs) {
            JsonArray items = new JsonArray();
            int index = 0;
            for (JsonElement element : pack.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                item.addProperty("tid", text(pack, "id") + "-" + (++index));
                item.addProperty("qy_tid", text(pack, "id"));
                item.addProperty("sycs", "1");
                item.addProperty("if_check", "0");
                items.add(item);
            }
            JsonObject group = new JsonObject();
            group.add("data", items);
            groups.add(group);
        }
        return Answer.ok(groups);
    }

    private String packagePage(Call call) {
        JsonObject pack = store.byId("oldSignPackages", call.field("id"));
        return pack == null ? "<html><body>服务包不存在</body></html>"
                : "<html><body><h3>" + text(pack, "qy_mc") + "</h3><p>" + text(pack, "fwbmx") + "</p></body></html>";
    }

    private String agreementPage(Call call) {
        return "<html><body><h3>家庭医生签约服务协议</h3><p>甲方:" + call.field("uname") + "</p><p>乙方:" + call.field("hosp")
                + " " + call.field("team") + "</p><p>服务包:" + call.field("fwb") + "</p></body></html>";
    }

    /** A sign order for the resident (idnum) with the hospital (pid), its team (tid) and its packages (fid); one open signing a resident. */
    private Answer sign(Call call) {
        JsonObject hosp = store.byId("oldSignHosps", call.decoded("pid"));
        JsonObject team = store.byId("oldSignTeams", call.decoded("tid"));
        String idnum = call.decoded("idnum");
        if (hosp == null || team == null || !text(team, "hosp_id").equals(text(hosp, "id"))) {
            return Answer.refuse("请选择签约医院和团队");
        }
        // plan 2 signs one or more packages (fid: ids joined by commas)
        List<String> names = new ArrayList<>();
        int sale = 0;
        JsonObject pack = null;
        for (String fid : call.decoded("fid").split(",")) {
            pack = store.byId("oldSignPackages", fid);
            if (pack == null || !text(pack, "hosp_id").equals(text(hosp, "id"))) {
                return Answer.refuse("请选择服务包");
            }
            names.add(text(pack, "qy_mc"));
            sale += Integer.parseInt(text(pack, "price"));
        }
        if (idnum.isEmpty()) {
            return Answer.refuse("未查到居民身份证号");
        }
        if (!active(store.where("oldSignOrders", "idnum", idnum)).isEmpty()) {
            return Answer.refuse("该居民已签约,不能重复签约");
        }
        JsonObject person = store.find("persons", "id_number", idnum);
        JsonObject choice = latest(store.where("oldSignPersonChoices", "id_number", idnum));
        LocalDate today = LocalDate.now();
        JsonObject order = new JsonObject();
        order.addProperty("user_id", text(call.user(), "id"));
        order.addProperty("idnum", idnum);
        order.addProperty("id_number", idnum);
        order.addProperty("names", person != null ? text(person, "name") : text(choice, "names"));
        order.addProperty("pid", text(hosp, "id"));
        order.addProperty("hosp_id", text(hosp, "id"));
        order.addProperty("hosp_name", text(hosp, "names"));
        order.addProperty("tid", text(team, "id"));
        order.addProperty("team_id", text(team, "id"));
        order.addProperty("team_name", text(team, "team_mc"));
        order.addProperty("fid", call.decoded("fid"));
        order.addProperty("fwb_id", call.decoded("fid"));
        order.addProperty("fwb_name", String.join(",", names));
        order.addProperty("fwb_type", "1".equals(text(pack, "qy_type")) ? "1" : "2");
        order.addProperty("fwb_src", text(pack, "mz_src"));
        order.addProperty("sale", String.valueOf(sale));
        order.addProperty("price", String.valueOf(sale));
        order.addProperty("qy_type", call.decoded("qy_type"));
        order.addProperty("qy_tid", call.decoded("qy_tid"));
        order.addProperty("sys_year", call.decoded("sys_year"));
        order.addProperty("ways", "");
        order.addProperty("is_state", "2");
        order.addProperty("is_confirm", "1");
        order.addProperty("create_darte", LocalDateTime.now().format(TIME));
        order.addProperty("begin_date", today.toString());
        order.addProperty("end_date", today.plusYears(1).minusDays(1).toString());
        store.insert("oldSignOrders", order);
        order.addProperty("sid", text(order, "id"));
        order.addProperty("orderid", text(order, "id"));
        return Answer.ok("签约成功", null);
    }

    /** StatusLookBean: the resident's open signings, newest first; status 1 while the doctor has not taken it up. */
    private Answer status(Call call) {
        List<JsonObject> orders = active(store.where("oldSignOrders", "idnum", call.decoded("idnum")));
        if (orders.isEmpty()) {
            return Answer.refuse("未查到签约信息");
        }
        Collections.reverse(orders);
        return Answer.ok(rows(orders, order -> {
            JsonObject row = new JsonObject();
            row.addProperty("is_confirm", text(order, "is_confirm"));
            row.addProperty("status", "3".equals(text(order, "is_state")) ? "2" : "1");
            row.addProperty("names", text(order, "names"));
            row.addProperty("idnum", text(order, "idnum"));
            row.addProperty("hospname", text(order, "hosp_name"));
            row.addProperty("itemname", text(order, "team_name"));
            row.addProperty("fwbname", text(order, "fwb_name"));
            row.addProperty("createdate", text(order, "create_darte"));
            return row;
        }));
    }

    /** The resident confirms a signing the doctor has taken up (in service). */
    private Answer confirm(Call call) {
        List<JsonObject> orders = active(store.where("oldSignOrders", "idnum", call.decoded("idnum")));
        JsonObject order = orders.isEmpty() ? null : orders.get(orders.size() - 1);
        if (order == null || !"3".equals(text(order, "is_state"))) {
            return Answer.code("000001", "签约尚未审核通过,暂不能确认");
        }
        order.addProperty("is_confirm", "0");
        return Answer.ok("签约确认成功", null);
    }

    /** SignStateBean: the user's sign orders, newest first. */
    private List<JsonObject> ordersOf(JsonObject user) {
        List<JsonObject> orders = store.where("oldSignOrders", "user_id", text(user, "id"));
        Collections.reverse(orders);
        return orders;
    }

    /** Cancels one of the user's orders (sid) unless it is in service or already cancelled. */
    private Answer cancel(Call call) {
        JsonObject order = store.byId("oldSignOrders", call.decoded("sid"));
        if (order == null || !text(order, "user_id").equals(text(call.user(), "id"))) {
            return Answer.refuse("签约订单不存在");
        }
        if ("3".equals(text(order, "is_state"))) {
            return Answer.refuse("服务中的签约不能取消");
        }
        if ("5".equals(text(order, "is_state"))) {
            return Answer.refuse("该签约已取消");
        }
        order.addProperty("is_state", "5");
        return Answer.ok("取消签约成功", null);
    }

    /** The user's open signing of the resident (idnum), the latest, or null. */
    private JsonObject ownSigning(Call call) {
        JsonObject found = null;
        for (JsonObject order : active(store.where("oldSignOrders", "idnum", call.decoded("idnum")))) {
            found = text(order, "user_id").equals(text(call.user(), "id")) ? order : found;
        }
        return found;
    }

    /**
     * FulfilInfo: the resident's open signing (type) and what it holds (rows): each service item of
     * its packages (a package without items counts as one), the services given (xmcs) of the
     * times it holds (sycs: a package's num, one for an item).
     */
    private Answer fulfil(Call call) {
        JsonObject order = ownSigning(call);
        JsonArray type = new JsonArray();
        JsonArray rows = new JsonArray();
        if (order != null) {
            JsonObject signing = new JsonObject();
            signing.addProperty("fwbname", text(order, "fwb_name"));
            signing.addProperty("hospname", text(order, "hosp_name"));
            signing.addProperty("itemname", text(order, "team_name"));
            signing.addProperty("src", text(order, "fwb_src"));
            type.add(signing);
            for (String fid : text(order, "fid").split(",")) {
                JsonObject pack = store.byId("oldSignPackages", fid);
                JsonArray items = pack == null ? new JsonArray() : pack.getAsJsonArray("items");
                for (int i = 0; pack != null && i < Math.max(1, items.size()); i++) {
                    String item = fid + "-" + i;
                    int given = 0;
                    for (JsonObject service : store.where("oldSignServices", "order_id", text(order, "id"))) {
                        given += text(service, "item").equals(item) ? 1 : 0;
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("tid", item);
                    row.addProperty("xm_mc", items.size() == 0 ? text(pack, "qy_mc") : text(items.get(i).getAsJsonObject(), "xm_mc"));
                    row.addProperty("xmcs", String.valueOf(given));
                    row.addProperty("sycs", items.size() == 0 ? text(pack, "num") : "1");
                    rows.add(row);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        return Answer.ok(data).with("type", type);
    }

    /** FulfilDetailsInfo: the services given under one item (tid) of the resident's open signing. */
    private Answer fulfilDetails(Call call) {
        JsonObject order = ownSigning(call);
        JsonArray rows = new JsonArray();
        List<JsonObject> services = order == null ? new ArrayList<>() : store.where("oldSignServices", "order_id", text(order, "id"));
        for (JsonObject service : services) {
            if (text(service, "item").equals(call.decoded("tid"))) {
                JsonObject row = service.deepCopy();
                row.addProperty("tid", text(service, "id"));
                rows.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        return Answer.ok(data);
    }

    /** MyTeamBean: the hospital and team of the resident's open signing, with the team's doctors. */
    private Answer myTeam(Call call) {
        JsonObject order = ownSigning(call);
        if (order == null) {
            return Answer.refuse("该居民暂未签约");
        }
        JsonObject hosp = store.byId("oldSignHosps", text(order, "pid"));
        JsonObject team = store.byId("oldSignTeams", text(order, "tid"));
        JsonObject hospBean = new JsonObject();
        hospBean.addProperty("htel", text(hosp, "tel"));
        hospBean.addProperty("hname", text(hosp, "names"));
        hospBean.addProperty("address", text(hosp, "address"));
        hospBean.addProperty("item_name", text(team, "team_mc"));
        hospBean.addProperty("hosp_src", text(hosp, "hosp_src"));
        JsonArray doctors = new JsonArray();
        for (JsonObject doctor : store.where("oldSignDoctors", "team_id", text(team, "id"))) {
            JsonObject row = new JsonObject();
            row.addProperty("names", text(doctor, "names"));
            row.addProperty("title", text(doctor, "hnames"));
            row.addProperty("photo", text(doctor, "photo"));
            row.addProperty("intro", text(doctor, "intro"));
            row.addProperty("team_src", text(team, "team_src"));
            row.addProperty("tel", text(hosp, "tel"));
            doctors.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("hosp", hospBean);
        data.add("team", doctors);
        return Answer.ok(data);
    }

    /** NongHePersonBean: the user's person and family members, whether each is in the co-op (ifnh 0) and has paid this year (nhnewyear 0). */
    private Answer coopMembers(Call call) {
        List<JsonObject> family = store.members(call.user());
        JsonArray list = new JsonArray();
        for (JsonObject person : family) {
            JsonObject row = new JsonObject();
            row.addProperty("id_number", text(person, "id_number"));
            row.addProperty("name", text(person, "name"));
            row.addProperty("sex", text(person, "sex"));
            row.addProperty("ifnh", store.find("oldNhMembers", "id_number", text(person, "id_number")) != null ? "0" : "1");
            row.addProperty("nhnewyear", paid(text(person, "id_number")) != null ? "0" : "1");
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        JsonArray answer = new JsonArray();
        answer.add(data);
        return Answer.ok(answer);
    }

    /** PayMentBean: the member's due for this year and the state of this year's payment (status 2 paid). */
    private Answer coopPayment(Call call) {
        JsonObject member = store.find("oldNhMembers", "id_number", call.decoded("id_number"));
        if (member == null || !text(member, "name").equals(call.decoded("name"))) {
            return Answer.refuse("未查到该人员的参合信息");
        }
        String year = String.valueOf(LocalDate.now().getYear());
        JsonObject payment = paid(text(member, "id_number"));
        JsonObject data = new JsonObject();
        data.addProperty("names", text(member, "name"));
        data.addProperty("idnumber", text(member, "id_number"));
        data.addProperty("holder_name", text(member, "holder_name"));
        data.addProperty("householdattributes", text(member, "householdattributes"));
        data.addProperty("money", text(member, "money"));
        data.addProperty("year", year);
        data.addProperty("currentstate", text(member, "currentstate"));
        data.addProperty("status", payment != null ? "2" : "1");
        data.addProperty("create_date", text(payment, "create_date"));
        data.addProperty("nhstatus", payment != null ? text(payment, "nhstatus") : "");
        return Answer.ok(data);
    }

    /** A payment order for the member's due of the year, answered with its WeChat prepay id; it stays unpaid (status 1) until paid. */
    private Answer coopOrder(Call call) {
        JsonObject member = store.find("oldNhMembers", "id_number", call.decoded("id_number"));
        String year = call.decoded("sys_year");
        if (member == null || !"0".equals(text(member, "currentstate"))) {
            return Answer.refuse("您的参合信息有误,不能进行缴费");
        }
        if (!year.equals(String.valueOf(LocalDate.now().getYear())) || !text(member, "money").equals(call.decoded("money"))) {
            return Answer.refuse("缴费年度或金额有误");
        }
        if (paid(text(member, "id_number")) != null) {
            return Answer.refuse("该人员本年度已缴费");
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("user_id", text(call.user(), "id"));
        payment.addProperty("id_number", text(member, "id_number"));
        payment.addProperty("year", year);
        payment.addProperty("money", text(member, "money"));
        payment.addProperty("client", call.decoded("type"));
        payment.addProperty("status", "1");
        payment.addProperty("nhstatus", "1");
        payment.addProperty("create_date", LocalDateTime.now().format(TIME));
        store.insert("oldNhPayments", payment);
        payment.addProperty("prepay_id", "wx" + text(payment, "id") + Integer.toHexString(payment.hashCode()));
        return Answer.ok("下单成功", null).with("prepay_id", text(payment, "prepay_id"));
    }

    /** This year's paid payment of the member, or null. */
    private JsonObject paid(String idNumber) {
        for (JsonObject payment : store.where("oldNhPayments", "id_number", idNumber)) {
            if ("2".equals(text(payment, "status")) && text(payment, "year").equals(String.valueOf(LocalDate.now().getYear()))) {
                return payment;
            }
        }
        return null;
    }

    /** The orders not cancelled nor refused. */
    static List<JsonObject> active(List<JsonObject> orders) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject order : orders) {
            if ("2".equals(text(order, "is_state")) || "3".equals(text(order, "is_state"))) {
                open.add(order);
            }
        }
        return open;
    }

    private static JsonObject latest(List<JsonObject> records) {
        return records.isEmpty() ? null : records.get(records.size() - 1);
    }
}

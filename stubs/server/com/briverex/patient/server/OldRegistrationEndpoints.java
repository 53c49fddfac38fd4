// Stands in for the app's backend: the old version's hospital registration (挂号: hospitals, departments, time slots, booking, records) and WeChat Pay's unified order that the booking screen calls.
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Seed: "oldRegHosps" (names, mobile, hosp_src, address), "oldRegDepartments" (hosp_id, type:
 * the group it is listed under, names, price, tickets a slot), "wechatMerchants" (mch_id, api_key).
 * Each department takes bookings for the next {@value #DAYS} days, in the slots of {@link #SLOTS};
 * a slot's aid is department@date@slot. Made here: "oldRegistrations" (user_id, idnum, aid,
 * hosp_name, dep_name, time: the date, yy_time: the slot, price, prepay_id, paid) and
 * "wechatPrepayOrders" (the unified orders: out_trade_no, total_fee, body, prepay_id,
 * trade_state NOTPAY until paid).
 */
public class OldRegistrationEndpoints {

    /** WeChat Pay's unified-order path, as the app's setting test.Constants.UNIFIED_ORDER names it. */
    public static final String UNIFIED_ORDER = "/pay/unifiedorder";
    private static final int DAYS = 7;
    private static final String[] SLOTS = {"08:00-12:00", "14:00-17:30"};
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final int HOSP_PAGE_SIZE = 10;
    private static final String[] ORDER_FIELDS = {"appid", "mch_id", "nonce_str", "body", "out_trade_no", "total_fee",
            "spbill_create_ip", "notify_url", "trade_type"};

    private final Store store;

    private OldRegistrationEndpoints(Backend backend) {
        this.store = backend.store();
    }

    static void register(Backend backend) {
        OldRegistrationEndpoints reg = new OldRegistrationEndpoints(backend);
        backend.serveOld("/app/registration/hospList.do", true, reg::hospitals);
        backend.serveOld("/app/registration/departmentList.do", true, reg::departments);
        backend.serveOld("/app/registration/registerInfo.do", true, reg::schedule);
        backend.serveOld("/app/sign/confirmRegister.do", true, reg::book);
        backend.serveOld("/app/registration/registerLog.do", true, reg::records);
        backend.servePlain(UNIFIED_ORDER, "text/xml; charset=utf-8", reg::unifiedOrder);
    }

    /** RegistrationHospListBean: a page (from 1) of hospitals and the count of all (snum). */
    private Answer hospitals(Call call) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(call.decoded("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<JsonObject> all = store.all("oldRegHosps");
        JsonArray rows = new JsonArray();
        for (JsonObject hosp : all.subList(Math.min(all.size(), (page - 1) * HOSP_PAGE_SIZE), Math.min(all.size(), page * HOSP_PAGE_SIZE))) {
            JsonObject row = hosp.deepCopy();
            row.addProperty("tid", text(hosp, "id"));
            rows.add(row);
        }
        JsonObject hosp = new JsonObject();
        hosp.add("rows", rows);
        JsonObject data = new JsonObject();
        data.addProperty("snum", String.valueOf(all.size()));
        data.add("hosp", hosp);
        return Answer.ok(data);
    }

    /** DepartmentBean: the hospital's departments grouped by type, in stored order. */
    private Answer departments(Call call) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject dept : store.where("oldRegDepartments", "hosp_id", call.decoded("hid"))) {
            JsonObject row = new JsonObject();
            row.addProperty("names", text(dept, "names"));
            row.addProperty("aid", text(dept, "id"));
            groups.computeIfAbsent(text(dept, "type"), k -> new JsonArray()).add(row);
        }
        if (groups.isEmpty()) {
            return Answer.refuse("该医院暂未开放预约挂号");
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject type = new JsonObject();
            type.addProperty("type", group.getKey());
            type.add("data", group.getValue());
            list.add(type);
        }
        JsonObject data = new JsonObject();
        data.add("data", list);
        return Answer.ok(data);
    }

    /** RegisterInfoBean: the department's next days, each with its slots and the tickets left. */
    private Answer schedule(Call call) {
        JsonObject dept = store.byId("oldRegDepartments", call.decoded("deid"));
        if (dept == null) {
            return Answer.refuse("科室不存在");
        }
        JsonArray days = new JsonArray();
        for (int d = 1; d <= DAYS; d++) {
            LocalDate date = LocalDate.now().plusDays(d);
            JsonArray slots = new JsonArray();
            for (int s = 0; s < SLOTS.length; s++) {
                String aid = text(dept, "id") + "@" + date + "@" + s;
                int left = left(dept, aid);
                JsonObject slot = new JsonObject();
                slot.addProperty("aid", aid);
                slot.addProperty("yy_time", SLOTS[s]);
                slot.addProperty("price", text(dept, "price"));
                slot.addProperty("min_ticket", String.valueOf(left));
                slot.addProperty("is_order", left == 0 ? "1" : "0");
                slots.add(slot);
            }
            JsonObject day = new JsonObject();
            day.addProperty("time", date.toString());
            day.addProperty("week", WEEK[date.getDayOfWeek().getValue() - 1]);
            day.add("day", slots);
            days.add(day);
        }
        return Answer.ok(days);
    }

    private int left(JsonObject dept, String aid) {
        return Math.max(0, Integer.parseInt(text(dept, "tickets")) - store.where("oldRegistrations", "aid", aid).size());
    }

    /** Books the slot (aid) for the resident (idnum): one booking a department a day; it holds a ticket, unpaid. */
    private Answer book(Call call) {
        String idnum = call.decoded("idnum");
        String[] aid = call.decoded("aid").split("@");
        JsonObject dept = aid.length == 3 ? store.byId("oldRegDepartments", aid[0]) : null;
        LocalDate date;
        try {
            date = dept == null ? null : LocalDate.parse(aid[1]);
        } catch (DateTimeParseException e) {
            date = null;
        }
        if (date == null || !aid[2].matches("\\d") || Integer.parseInt(aid[2]) >= SLOTS.length
                || !date.isAfter(LocalDate.now()) || date.isAfter(LocalDate.now().plusDays(DAYS))) {
            return Answer.refuse("预约时段不存在");
        }
        if (idnum.isEmpty()) {
            return Answer.refuse("请选择就诊人");
        }
        if (left(dept, call.decoded("aid")) == 0) {
            return Answer.refuse("该时段已无号");
        }
        for (JsonObject booked : store.where("oldRegistrations", "idnum", idnum)) {
            if (text(booked, "aid").startsWith(aid[0] + "@" + aid[1] + "@")) {
                return Answer.refuse("该就诊人当天已预约该科室");
            }
        }
        JsonObject registration = new JsonObject();
        registration.addProperty("user_id", text(call.user(), "id"));
        registration.addProperty("idnum", idnum);
        registration.addProperty("aid", call.decoded("aid"));
        registration.addProperty("hosp_name", text(store.byId("oldRegHosps", text(dept, "hosp_id")), "names"));
        registration.addProperty("dep_name", text(dept, "names"));
        registration.addProperty("time", aid[1]);
        registration.addProperty("yy_time", SLOTS[Integer.parseInt(aid[2])]);
        registration.addProperty("price", text(dept, "price"));
        registration.addProperty("paid", "0");
        registration.addProperty("create_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        store.insert("oldRegistrations", registration);
        return Answer.ok("预约成功", null);
    }

    /** RegisteredLogBean: the resident's bookings made by this user, newest first; a ticket (QR code) once paid. */
    private Answer records(Call call) {
        JsonArray rows = new JsonArray();
        List<JsonObject> bookings = new ArrayList<>(store.where("oldRegistrations", "idnum", call.decoded("idnum")));
        Collections.reverse(bookings);
        for (JsonObject booking : bookings) {
            if (!text(booking, "user_id").equals(text(call.user(), "id"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("hosp_name", text(booking, "hosp_name"));
            row.addProperty("dep_name", text(booking, "dep_name"));
            row.addProperty("time", text(booking, "time"));
            row.addProperty("yy_time", text(booking, "yy_time"));
            boolean paid = "1".equals(text(booking, "paid"));
            row.addProperty("if_ticket", paid ? "1" : "0");
            row.addProperty("ticket_code", paid ? "GH" + text(booking, "id") : "");
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        return Answer.ok(data);
    }

    /**
     * WeChat Pay's unified order: the XML request, signed (MD5 with the merchant's key), makes a
     * prepay order of the merchant (one per out_trade_no: the same order again gets the same one, another
 * order under a used out_trade_no is refused); the XML answer carries its prepay_id.
     */
    private String unifiedOrder(Call call) {
        Map<String, String> request = xml(call.field("xml"));
        JsonObject merchant = store.find("wechatMerchants", "mch_id", request.getOrDefault("mch_id", ""));
        if (merchant == null) {
            return fail("mch_id参数格式错误");
        }
        for (String field : ORDER_FIELDS) {
            if (request.getOrDefault(field, "").isEmpty()) {
                return fail("缺少参数" + field);
            }
        }
        if (!sign(request, text(merchant, "api_key")).equals(request.get("sign"))) {
            return fail("签名错误");
        }
        Map<String, String> answer = new TreeMap<>();
        answer.put("return_code", "SUCCESS");
        answer.put("return_msg", "OK");
        answer.put("appid", request.get("appid"));
        answer.put("mch_id", request.get("mch_id"));
        answer.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
        JsonObject same = store.find("wechatPrepayOrders", "out_trade_no", request.get("out_trade_no"));
        if (!request.get("total_fee").matches("[1-9]\\d*")) {
            answer.put("result_code", "FAIL");
            answer.put("err_code", "PARAM_ERROR");
            answer.put("err_code_des", "total_fee参数错误");
        } else if (same != null && !(text(same, "body").equals(request.get("body")) && text(same, "total_fee").equals(request.get("total_fee")))) {
            answer.put("result_code", "FAIL");
            answer.put("err_code", "OUT_TRADE_NO_USED");
            answer.put("err_code_des", "商户订单号重复");
        } else if (same != null) {
            // the same order placed again: its prepay order
            answer.put("result_code", "SUCCESS");
            answer.put("trade_type", text(same, "trade_type"));
            answer.put("prepay_id", text(same, "prepay_id"));
        } else {
            JsonObject order = new JsonObject();
            for (String field : ORDER_FIELDS) {
                order.addProperty(field, request.get(field));
            }
            order.addProperty("prepay_id", "wx" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("ddHHmmss"))
                    + md5(request.get("mch_id") + request.get("out_trade_no") + request.get("nonce_str")).substring(0, 20).toLowerCase());
            order.addProperty("trade_state", "NOTPAY");
            store.insert("wechatPrepayOrders", order);
            answer.put("result_code", "SUCCESS");
            answer.put("trade_type", request.get("trade_type"));
            answer.put("prepay_id", text(order, "prepay_id"));
        }
        answer.put("sign", sign(answer, text(merchant, "api_key")));
        return toXml(answer);
    }

    private static String fail(String message) {
        Map<String, String> answer = new TreeMap<>();
        answer.put("return_code", "FAIL");
        answer.put("return_msg", message);
        return toXml(answer);
    }

    /** The fields of a flat XML document, &lt;xml&gt; with one element a field (CDATA or plain text). */
    private static Map<String, String> xml(String text) {
        Map<String, String> fields = new TreeMap<>();
        String inner = text.trim().replaceFirst("^<xml>", "").replaceFirst("</xml>$", "");
        Matcher m = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</\\1>", Pattern.DOTALL).matcher(inner);
        while (m.find()) {
            fields.put(m.group(1), m.group(2));
        }
        return fields;
    }

    private static String toXml(Map<String, String> fields) {
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            xml.append('<').append(field.getKey()).append("><![CDATA[").append(field.getValue()).append("]]></").append(field.getKey()).append('>');
        }
        return xml.append("</xml>").toString();
    }

    /** WeChat Pay's MD5 signature: the non-empty fields but sign, in name order, as a=b&..., then &key=. */
    private static String sign(Map<String, String> fields, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(fields).entrySet()) {
            if (!field.getValue().isEmpty() && !"sign".equals(field.getKey())) {
                text.append(field.getKey()).append('=').append(field.getValue()).append('&');
            }
        }
        return md5(text.append("key=").append(key).toString());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

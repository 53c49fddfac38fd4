// Stands in for the app's backend: the web pages the app opens in its WebView (the help page, a person's health record, the old screens' record pages).
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * Plain HTML pages. The help page lists "helpDocuments" (title, content, orders). The health
 * record page is a server-configured menu page: its query's json field carries the token and the
 * person chosen (person_id); it shows that person's data and "healthRecords" (person_id, date,
 * item, result), if the person is the user's own or a member the user added. The old screens'
 * pages (under /appmain) carry the token and the person's idCardNumber, both Base64-encoded, in
 * their query: the health record, the self-assessments ("assessments"), the outpatient visits
 * ("oldOutpatientVisits") and the hospital stays ("oldHospitalStays") of that person.
 */
public class WebPageEndpoints {

    private final Store store;

    private WebPageEndpoints(Backend backend) {
        this.store = backend.store();
    }

    static void register(Backend backend) {
        WebPageEndpoints pages = new WebPageEndpoints(backend);
        backend.servePage("helpDocument/main", call -> pages.help());
        backend.servePage("healthRecord/main", pages::healthRecord);
        String html = "text/html; charset=utf-8";
        backend.servePlain(Backend.OLD_BASE + "/app/html/help.html", html, call -> pages.help());
        backend.servePlain(Backend.OLD_BASE + "/app/inhabitant/healthRecord.do", html,
                call -> pages.oldRecords(call, "健康档案", "healthRecords", "date", "item", "result"));
        backend.servePlain(Backend.OLD_BASE + "/app/inhabitant/opm/sanshisan.do", html,
                call -> pages.oldRecords(call, "体质辨识", "assessments", "resp_time", "type", "verdict"));
        backend.servePlain(Backend.OLD_BASE + "/app/doctorClient/outpatientRecord/getOutpatientRecordList.do", html,
                call -> pages.oldRecords(call, "门诊病历", "oldOutpatientVisits", "cf_date", "hosp_name", "bz_name", "doctor_name", "money"));
        backend.servePlain(Backend.OLD_BASE + "/app/doctorClient/hospitalization/getHospitalizationRecordList.do", html,
                call -> pages.oldRecords(call, "住院病历", "oldHospitalStays", "ry_date", "cy_date", "hosp_name", "bz_name", "money"));
    }

    /**
     * An old screen's record page: the records of a kind that belong to the person with the id
     * number sent (by person_id or id_number), newest first, the columns in the order given.
     */
    private String oldRecords(Call call, String title, String kind, String... columns) {
        JsonObject user = store.userOf(call.decoded("token"));
        if (user == null) {
            return page(title, new StringBuilder("<p>登录已失效，请重新登录</p>"));
        }
        JsonObject person = store.memberWithIdNumber(user, call.decoded("idCardNumber"));
        if (person == null) {
            return page(title, new StringBuilder("<p>未找到该成员</p>"));
        }
        List<JsonObject> records = store.where(kind, "person_id", text(person, "id"));
        records.addAll(store.where(kind, "id_number", text(person, "id_number")));
        records.sort(Comparator.comparing((JsonObject record) -> text(record, columns[0])).reversed());
        StringBuilder body = new StringBuilder("<h3>").append(escape(text(person, "name"))).append("的").append(title).append("</h3><table>");
        for (JsonObject record : records) {
            body.append("<tr>");
            for (String column : columns) {
                body.append("<td>").append(escape(text(record, column))).append("</td>");
            }
            body.append("</tr>");
        }
        body.append("</table>");
        if (records.isEmpty()) {
            body.append("<p>暂无记录</p>");
        }
        return page(title, body);
    }

    private String help() {
        List<JsonObject> documents = store.all("helpDocuments");
        documents.sort(Comparator.comparing(document -> Integer.parseInt(text(document, "orders"))));
        StringBuilder body = new StringBuilder("<h3>使用帮助</h3>");
        for (JsonObject document : documents) {
            body.append("<h4>").append(escape(text(document, "title"))).append("</h4><p>")
                    .append(escape(text(document, "content"))).append("</p>");
        }
        return page("使用帮助", body);
    }

    private String healthRecord(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return page("我的档案", new StringBuilder("<p>登录已失效，请重新登录</p>"));
        }
        String personId = call.field("person_id").isEmpty() ? text(user, "person_id") : call.field("person_id");
        JsonObject person = store.byId("persons", personId);
        if (person == null || !(personId.equals(text(user, "person_id")) || text(person, "user_id").equals(text(user, "id")))) {
            return page("我的档案", new StringBuilder("<p>未找到该成员的健康档案</p>"));
        }
        String idNumber = text(person, "id_number");
        StringBuilder body = new StringBuilder("<h3>").append(escape(text(person, "name"))).append("的健康档案</h3><p>")
                .append(escape(text(person, "sex"))).append(" · ")
                .append(idNumber.length() < 11 ? idNumber : idNumber.substring(0, 6) + "********" + idNumber.substring(idNumber.length() - 4))
                .append(" · ").append(escape(text(person, "org_name"))).append("</p><table>");
        List<JsonObject> records = store.where("healthRecords", "person_id", personId);
        records.sort(Comparator.comparing((JsonObject record) -> text(record, "date")).reversed());
        for (JsonObject record : records) {
            body.append("<tr><td>").append(escape(text(record, "date"))).append("</td><td>")
                    .append(escape(text(record, "item"))).append("</td><td>")
                    .append(escape(text(record, "result"))).append("</td></tr>");
        }
        body.append("</table>");
        if (records.isEmpty()) {
            body.append("<p>暂无档案记录</p>");
        }
        return page("我的档案", body);
    }

    /** A page whose script tells the app its title, as the app's pages do through the WISDOM_JS bridge. */
    private static String page(String title, StringBuilder body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n<body>"
                + body + "\n<script>if (window.WISDOM_JS) { WISDOM_JS.setTitle(encodeURIComponent(document.title)); }</script>"
                + "</body></html>\n";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

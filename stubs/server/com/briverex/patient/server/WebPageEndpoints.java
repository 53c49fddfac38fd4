// Stands in for the app's backend: the web pages the app opens in its WebView (the help page, a person's health record).
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * Plain HTML pages. The help page lists "helpDocuments" (title, content, orders). The health
 * record page is a server-configured menu page: its query's json field carries the token and the
 * person chosen (person_id); it shows that person's data and "healthRecords" (person_id, date,
 * item, result), if the person is the user's own or a member the user added.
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

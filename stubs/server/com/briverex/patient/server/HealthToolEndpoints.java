// Stands in for the app's backend: the "my health" endpoints (a person's chosen health tools and their readings).
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The tools are in "healthTools" (tools_code, tools_name, img_address, tools_orders). The tools a
 * person has chosen are that person's records in "healthData" (person_id, tools_code, tools_name,
 * img_address, tools_orders, and the latest reading as health_value, health_status), the home
 * page's "my health" row. Readings are in "healthReadings" (person_id, tools_code, value,
 * sub_value, measure_date, result). Steps are counted on the phone, so that tool has no readings.
 */
public class HealthToolEndpoints {

    private final Store store;

    private HealthToolEndpoints(Store store) {
        this.store = store;
    }

    static void register(Backend backend) {
        HealthToolEndpoints tools = new HealthToolEndpoints(backend.store());
        backend.serveNew("healthtools/getHealthToolsAll", true, tools::toolsOf);
        backend.serveNew("healthtools/saveHealthTools", true, tools::save);
        backend.serveNew("healthtools/getBMIInfoAll", true, call -> tools.readings(call, "bmi"));
        backend.serveNew("healthtools/getTHeartRateInfoAll", true, call -> tools.readings(call, "heart_rate"));
        backend.serveNew("healthtools/getTBloodSugarInfoAll", true, call -> tools.readings(call, "blood_sugar"));
        backend.serveNew("healthtools/getTBloodPressureInfoAll", true, call -> tools.readings(call, "blood_pressure"));
    }

    private static String personOf(Call call) {
        String personId = call.field("person_id");
        return personId.isEmpty() ? text(call.user(), "person_id") : personId;
    }

    private static List<JsonObject> byOrder(List<JsonObject> records) {
        records.sort(Comparator.comparingInt(record -> Integer.parseInt(text(record, "tools_orders"))));
        return records;
    }

    /** A tool as the app's HealthData reads it. */
    private static JsonObject healthData(JsonObject record, String selected) {
        JsonObject item = new JsonObject();
        item.addProperty("tools_tid", text(record, "id"));
        for (String field : new String[] {"tools_code", "tools_name", "img_address", "tools_orders", "health_value", "health_status"}) {
            item.addProperty(field, text(record, field));
        }
        item.addProperty("tools_url", "");
        item.addProperty("isremove", "1");
        item.addProperty("autonym_state", "0");
        item.addProperty("selected", selected);
        return item;
    }

    /** tools_select: the person's chosen tools in order; tools_choice: every tool. */
    private Answer toolsOf(Call call) {
        JsonArray select = new JsonArray();
        for (JsonObject chosen : byOrder(store.where("healthData", "person_id", personOf(call)))) {
            select.add(healthData(chosen, "1"));
        }
        JsonArray choice = new JsonArray();
        for (JsonObject tool : byOrder(store.all("healthTools"))) {
            choice.add(healthData(tool, "0"));
        }
        JsonObject answer = new JsonObject();
        answer.add("tools_select", select);
        answer.add("tools_choice", choice);
        return Answer.ok(answer);
    }

    /**
     * Replaces the person's chosen tools with the ones sent ([{orders, tools_tid}] as JSON text);
     * a tools_tid is one of the person's chosen tools or a tool of "healthTools".
     */
    private Answer save(Call call) {
        String personId = personOf(call);
        JsonElement sent;
        try {
            sent = JsonParser.parseString(call.field("tools"));
        } catch (RuntimeException e) {
            sent = null;
        }
        if (sent == null || !sent.isJsonArray()) {
            return Answer.refuse("请选择健康工具");
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement element : sent.getAsJsonArray()) {
            String tid = text(element.getAsJsonObject(), "tools_tid");
            JsonObject old = store.byId("healthData", tid);
            String code = old != null && personId.equals(text(old, "person_id")) ? text(old, "tools_code") : null;
            JsonObject tool = store.find("healthTools", code == null ? "id" : "tools_code", code == null ? tid : code);
            if (tool == null) {
                return Answer.refuse("健康工具不存在");
            }
            JsonObject record = new JsonObject();
            record.addProperty("person_id", personId);
            for (String field : new String[] {"tools_code", "tools_name", "img_address"}) {
                record.addProperty(field, text(tool, field));
            }
            record.addProperty("tools_orders", text(element.getAsJsonObject(), "orders"));
            List<JsonObject> readings = readingsOf(personId, text(tool, "tools_code"));
            JsonObject latest = readings.isEmpty() ? null : readings.get(0);
            record.addProperty("health_value", text(latest, "sub_value").isEmpty() ? text(latest, "value")
                    : text(latest, "value") + "/" + text(latest, "sub_value"));
            record.addProperty("health_status", text(latest, "result"));
            chosen.add(record);
        }
        for (JsonObject old : store.where("healthData", "person_id", personId)) {
            store.delete("healthData", text(old, "id"));
        }
        for (JsonObject record : chosen) {
            store.insert("healthData", record);
        }
        // The screen takes the data as Void, so it is an empty object rather than null.
        return Answer.ok("保存成功", new JsonObject());
    }

    /** The person's readings of one kind, newest first. */
    private List<JsonObject> readingsOf(String personId, String code) {
        List<JsonObject> readings = new ArrayList<>();
        for (JsonObject reading : store.where("healthReadings", "person_id", personId)) {
            if (code.equals(text(reading, "tools_code"))) {
                readings.add(reading);
            }
        }
        readings.sort(Comparator.comparing(reading -> text(reading, "measure_date")));
        Collections.reverse(readings);
        return readings;
    }

    private Answer readings(Call call, String code) {
        JsonArray list = new JsonArray();
        for (JsonObject reading : readingsOf(personOf(call), code)) {
            JsonObject row = new JsonObject();
            for (String field : new String[] {"value", "sub_value", "measure_date", "result"}) {
                row.addProperty(field, text(reading, field));
            }
            list.add(row);
        }
        return Answer.ok(list);
    }
}

// Stands in for the app's backend: the "my health" endpoints (a person's chosen health tools and their readings; the old screens' blood pressure and sugar).
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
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
 * The old screens add blood pressure (value systolic, sub_value diastolic) and blood sugar
 * (sub_value 1 before a meal, 2 after one; none counts as before) readings of a member found by id
 * number, judged by the Chinese guideline limits, and chart a month of them.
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
        backend.serveOld("/app/health/savePressure.do", true, tools::oldSave);
        backend.serveOld("/app/health/getPressure.do", true, call -> tools.oldChart(call, "blood_pressure", ""));
        backend.serveOld("/app/health/getCqGlucose.do", true, call -> tools.oldChart(call, "blood_sugar", "1"));
        backend.serveOld("/app/health/getChGlucose.do", true, call -> tools.oldChart(call, "blood_sugar", "2"));
    }

    /** data: the reading as JSON, D101_01 2 blood pressure (D101_13/D101_14) or 3 blood sugar (D101_17, meal D101_19), D101_03 the id number, D101_05 the day. */
    private Answer oldSave(Call call) {
        JsonObject sent;
        try {
            sent = JsonParser.parseString(call.decoded("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Answer.refuse("提交的数据无法识别");
        }
        JsonObject person = store.memberWithIdNumber(call.user(), text(sent, "D101_03"));
        if (person == null) {
            return Answer.refuse("未找到该成员");
        }
        boolean pressure = "2".equals(text(sent, "D101_01"));
        double value;
        double second;
        try {
            value = Double.parseDouble(text(sent, pressure ? "D101_13" : "D101_17"));
            second = pressure ? Double.parseDouble(text(sent, "D101_14")) : 0;
        } catch (NumberFormatException e) {
            return Answer.refuse("请填写测量值");
        }
        if (value <= 0 || pressure && (second <= 0 || second >= value)) {
            return Answer.refuse("请填写正确的测量值");
        }
        String meal = "2".equals(text(sent, "D101_19")) ? "2" : "1";
        JsonObject reading = new JsonObject();
        reading.addProperty("person_id", text(person, "id"));
        reading.addProperty("tools_code", pressure ? "blood_pressure" : "blood_sugar");
        reading.addProperty("value", pressure ? String.valueOf((int) value) : String.valueOf(value));
        reading.addProperty("sub_value", pressure ? String.valueOf((int) second) : meal);
        reading.addProperty("measure_date", text(sent, "D101_05") + LocalTime.now().format(DateTimeFormatter.ofPattern(" HH:mm:ss")));
        reading.addProperty("result", pressure ? pressureResult(value, second) : sugarResult(value, meal));
        store.insert("healthReadings", reading);
        for (JsonObject chosen : store.where("healthData", "person_id", text(person, "id"))) {
            if (text(reading, "tools_code").equals(text(chosen, "tools_code"))) {
                chosen.addProperty("health_value", text(reading, "value") + (pressure ? "/" + text(reading, "sub_value") : ""));
                chosen.addProperty("health_status", text(reading, "result"));
            }
        }
        return Answer.ok("保存成功", null);
    }

    private static String pressureResult(double systolic, double diastolic) {
        String[] names = {"正常", "正常高值", "轻度高血压", "中度高血压", "重度高血压"};
        double[] systolicFrom = {0, 120, 140, 160, 180};
        double[] diastolicFrom = {0, 80, 90, 100, 110};
        int grade = 0;
        for (int i = 0; i < names.length; i++) {
            if (systolic >= systolicFrom[i] || diastolic >= diastolicFrom[i]) {
                grade = i;
            }
        }
        return names[grade];
    }

    private static String sugarResult(double value, String meal) {
        if ("2".equals(meal)) {
            return value >= 11.1 ? "糖尿病" : value >= 7.8 ? "糖耐量异常" : "正常";
        }
        return value >= 7.0 ? "糖尿病" : value >= 6.1 ? "空腹血糖受损" : "正常";
    }

    /**
     * A month (s_date to e_date) of a member's readings, oldest first: PressureChartBean (tj_date,
     * szy systolic, ssy diastolic) or the blood sugar before (cqtj_date, cqxt) or after a meal (chtj_date, chxt).
     */
    private Answer oldChart(Call call, String code, String meal) {
        JsonObject person = store.memberWithIdNumber(call.user(), call.decoded("id_number"));
        if (person == null) {
            return Answer.refuse("未找到该成员");
        }
        String from = call.decoded("s_date");
        String to = call.decoded("e_date") + " 99";
        List<JsonObject> readings = readingsOf(text(person, "id"), code);
        Collections.reverse(readings);
        JsonArray dates = new JsonArray();
        JsonArray values = new JsonArray();
        JsonArray seconds = new JsonArray();
        for (JsonObject reading : readings) {
            String day = text(reading, "measure_date");
            boolean mealMatches = meal.isEmpty() || meal.equals("2".equals(text(reading, "sub_value")) ? "2" : "1");
            if (day.compareTo(from) < 0 || day.compareTo(to) > 0 || !mealMatches) {
                continue;
            }
            JsonObject date = new JsonObject();
            date.addProperty("value", day.substring(5, 10));
            dates.add(date);
            if (meal.isEmpty()) {
                values.add(Store.number(text(reading, "value"), 0));
                seconds.add(Store.number(text(reading, "sub_value"), 0));
            } else {
                values.add(Double.parseDouble(text(reading, "value")));
            }
        }
        JsonObject data = new JsonObject();
        String prefix = meal.isEmpty() ? "" : "1".equals(meal) ? "cq" : "ch";
        data.add(prefix + "tj_date", dates);
        if (meal.isEmpty()) {
            data.add("szy", values);
            data.add("ssy", seconds);
        } else {
            data.add(prefix + "xt", values);
        }
        return Answer.ok(data);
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

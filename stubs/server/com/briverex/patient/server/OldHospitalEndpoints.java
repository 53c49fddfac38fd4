// Stands in for the app's backend: the old version's hospital directory (conditions, list, detail).
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hospitals live in "oldHospitals" (hosp_id, hosp_name, hosp_label, hosp_address, hosp_url,
 * hosp_tel, hosp_route, hosp_details and the fields the conditions filter on); the filter groups
 * in "oldHospitalConditions" (field_id names the hospital field a group filters, child_date its
 * options). The list pages by start (page number, from 1) and limit (rows a page).
 */
public class OldHospitalEndpoints {

    private static final String[] LIST_FIELDS = {"hosp_id", "hosp_name", "hosp_label", "hosp_address", "hosp_url", "sys_back1", "sys_back2"};

    private final Store store;

    private OldHospitalEndpoints(Backend backend) {
        this.store = backend.store();
    }

    static void register(Backend backend) {
        OldHospitalEndpoints hospitals = new OldHospitalEndpoints(backend);
        backend.serveOld("/app/hospital/lookingHospitalCondition.do", true,
                call -> Answer.ok(hospitals.store.all("oldHospitalConditions")));
        backend.serveOld("/app/hospital/lookingHospitalList.do", true, hospitals::list);
        backend.serveOld("/app/hospital/findHospitalDetail.do", true, call -> {
            JsonObject hospital = hospitals.store.find("oldHospitals", "hosp_id", call.decoded("hosp_id"));
            return hospital == null ? Answer.refuse("未找到该医院") : Answer.ok(hospital);
        });
    }

    /** Hospitals whose name holds hosp_name and that meet every chosen condition, one page of them. */
    private Answer list(Call call) {
        String name = call.decoded("hosp_name").trim();
        List<JsonObject> conditions = conditions(call.decoded("data"));
        if (conditions == null) {
            return Answer.refuse("筛选条件有误");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject hospital : store.all("oldHospitals")) {
            if (text(hospital, "hosp_name").contains(name) && meets(hospital, conditions)) {
                found.add(hospital);
            }
        }
        int page = Math.max(1, Store.number(call.decoded("start"), 1));
        int limit = Math.max(1, Store.number(call.decoded("limit"), 20));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
            JsonObject row = new JsonObject();
            for (String field : LIST_FIELDS) {
                row.addProperty(field, text(found.get(i), field));
            }
            row.addProperty("rowno", String.valueOf(i + 1));
            rows.add(row);
        }
        return Answer.ok(rows).with("total", String.valueOf(found.size()));
    }

    /** The chosen conditions sent as a JSON array (none when empty), or null when unreadable. */
    private static List<JsonObject> conditions(String data) {
        List<JsonObject> conditions = new ArrayList<>();
        if (data.trim().isEmpty()) {
            return conditions;
        }
        try {
            for (JsonElement condition : JsonParser.parseString(data).getAsJsonArray()) {
                conditions.add(condition.getAsJsonObject());
            }
        } catch (RuntimeException e) {
            return null;
        }
        return conditions;
    }

    /** A group's condition holds when the hospital's field is one of the chosen values (comma-joined). */
    private static boolean meets(JsonObject hospital, List<JsonObject> conditions) {
        for (JsonObject condition : conditions) {
            List<String> values = Arrays.asList(text(condition, "field_value").split(","));
            if (!values.contains(text(hospital, text(condition, "field_id")))) {
                return false;
            }
        }
        return true;
    }
}

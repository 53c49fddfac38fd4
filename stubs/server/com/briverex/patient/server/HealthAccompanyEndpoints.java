// Stands in for the app's backend: the health-accompany records (services done for a person under a signed service package).
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * Records are in "healthAccompany" (person_id, service_pack_id, service_pack_det_id, create_date,
 * service_info), answered newest first for the person asked about.
 */
public class HealthAccompanyEndpoints {

    private HealthAccompanyEndpoints() {
    }

    static void register(Backend backend) {
        Store store = backend.store();
        backend.serveNew("healthAccompany/getPerformanceList", true, call -> {
            String personId = call.field("person_id").isEmpty() ? text(call.user(), "person_id") : call.field("person_id");
            List<JsonObject> records = store.where("healthAccompany", "person_id", personId);
            records.sort(Comparator.comparing((JsonObject record) -> text(record, "create_date")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject record : records) {
                JsonObject item = new JsonObject();
                item.addProperty("pjh_id", text(record, "id"));
                for (String field : new String[] {"service_pack_id", "service_pack_det_id", "create_date", "service_info"}) {
                    item.addProperty(field, text(record, field));
                }
                list.add(item);
            }
            return Answer.ok(list);
        });
    }
}

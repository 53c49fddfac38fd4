// Stands in for the app's backend: requests to correct a health archive, and the requests a user has made.
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Requests are in "fileCorrections" (user_id, old_id_number, name, curaddr_committee = the org id
 * of the place, phone, contact_number, status "1" waiting, "2" passed, "3" refused, reason,
 * create_time). A new request waits for review; the list names the place by its org's name.
 */
public class FileCorrectionEndpoints {

    private static final String MOBILE_PATTERN = "^1\\d{10}$";

    private final Store store;

    private FileCorrectionEndpoints(Store store) {
        this.store = store;
    }

    static void register(Backend backend) {
        FileCorrectionEndpoints corrections = new FileCorrectionEndpoints(backend.store());
        backend.serveNew("fileErrorCorrection/addFileErrorCorrection", true, corrections::add);
        backend.serveNew("fileErrorCorrection/getFileErrorCorrectionList", true, corrections::list);
    }

    private Answer add(Call call) {
        if (call.field("old_id_number").isEmpty()) {
            return Answer.refuse("未找到您的档案，请先完成实名认证");
        }
        if (call.field("name").trim().isEmpty()) {
            return Answer.refuse("请输入姓名");
        }
        if (store.byId("orgs", call.field("curaddr_committee")) == null) {
            return Answer.refuse("请选择所在地区");
        }
        if (!call.field("phone").matches(MOBILE_PATTERN) || !call.field("contact_number").matches(MOBILE_PATTERN)) {
            return Answer.refuse("请填写正确的手机号码");
        }
        JsonObject request = new JsonObject();
        request.addProperty("user_id", text(call.user(), "id"));
        for (String field : new String[] {"old_id_number", "name", "curaddr_committee", "phone", "contact_number"}) {
            request.addProperty(field, call.field(field).trim());
        }
        request.addProperty("status", "1");
        request.addProperty("reason", "");
        request.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        store.insert("fileCorrections", request);
        return Answer.ok("提交成功", null);
    }

    private Answer list(Call call) {
        List<JsonObject> requests = store.where("fileCorrections", "user_id", text(call.user(), "id"));
        Collections.reverse(requests);
        JsonArray list = new JsonArray();
        for (JsonObject request : requests) {
            JsonObject item = new JsonObject();
            for (String field : new String[] {"status", "name", "old_id_number", "create_time", "phone", "contact_number", "reason"}) {
                item.addProperty(field, text(request, field));
            }
            JsonObject org = store.byId("orgs", text(request, "curaddr_committee"));
            item.addProperty("curaddr_committee", org == null ? text(request, "curaddr_committee") : text(org, "name"));
            list.add(item);
        }
        return Answer.ok(list);
    }
}

// Stands in for the app's backend: the new version's file upload (user/fileUploadByFTP), files kept in memory and served back by their path.
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An upload is a multipart request with the json field and a "files" part; the answer's "path" is
 * the address the file is served at afterwards (files/&lt;id&gt;), and the upload is recorded in
 * "uploads" (user_id, module_flag, size, path).
 */
public class UploadEndpoints {

    private final Backend backend;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private UploadEndpoints(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        UploadEndpoints uploads = new UploadEndpoints(backend);
        backend.serveNew("user/fileUploadByFTP", true, uploads::upload);
        backend.serveFile("files/", uploads.files::get);
    }

    private Answer upload(Call call) {
        byte[] bytes = call.file("files");
        if (bytes == null || bytes.length == 0) {
            return Answer.refuse("请选择要上传的文件");
        }
        JsonObject upload = new JsonObject();
        upload.addProperty("user_id", text(call.user(), "id"));
        upload.addProperty("module_flag", call.field("moduleFlag"));
        upload.addProperty("size", bytes.length);
        backend.store().insert("uploads", upload);
        String name = text(upload, "id") + ".jpg";
        files.put(name, bytes);
        upload.addProperty("path", backend.url(Backend.NEW_BASE + "files/" + name));
        JsonObject data = new JsonObject();
        data.addProperty("path", text(upload, "path"));
        return Answer.ok(data);
    }
}

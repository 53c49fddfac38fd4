// Stands in for the app's backend: the file upload the new screens share (pictures of a consultation, ID cards, signatures).
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * user/fileUploadByFTP: every part named "files" is kept in "uploads" (user_id, module, size, the
 * bytes in Base64) and given an address under /files/upload/; the answer's path holds the
 * addresses, comma-separated, in the order sent.
 */
public class UploadEndpoints {

    static void register(Backend backend) {
        Store store = backend.store();
        backend.serveNew("user/fileUploadByFTP", true, call -> {
            List<byte[]> files = call.files("files");
            if (files.isEmpty()) {
                return Answer.refuse("请选择要上传的文件");
            }
            List<String> paths = new ArrayList<>();
            for (byte[] bytes : files) {
                JsonObject upload = new JsonObject();
                upload.addProperty("user_id", text(call.user(), "id"));
                upload.addProperty("module", call.field("moduleFlag"));
                upload.addProperty("size", bytes.length);
                upload.addProperty("content", Base64.getEncoder().encodeToString(bytes));
                store.insert("uploads", upload);
                paths.add(backend.url("/files/upload/" + text(upload, "id") + ".jpg"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("path", String.join(",", paths));
            return Answer.ok("上传成功", data);
        });
    }
}

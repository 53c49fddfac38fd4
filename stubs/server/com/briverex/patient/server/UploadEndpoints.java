// Stands in for the app's backend: the file uploads both versions share (pictures of a consultation, ID cards, signatures) and the uploaded pictures.
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Every uploaded file is kept in "uploads" (user_id, module, size, the bytes in Base64) and given
 * an address under {@value #ADDRESS}, where it is served from its record.
 * <ul>
 * <li>user/fileUploadByFTP (new): every part named "files"; the answer's path holds the addresses,
 * comma-separated, in the order sent.</li>
 * <li>/app/common/fileUpload.do (old signature): the part "files"; the answer's path is its address.</li>
 * <li>/app/user/saveIdCard.do (old ID card scan): the part "myfiles", type 0 the front, else the
 * back; the answer's front or reverse is its address.</li>
 * </ul>
 */
public class UploadEndpoints {

    static final String ADDRESS = "/files/upload/";

    private final Backend backend;
    private final Store store;

    private UploadEndpoints(Backend backend) {
        this.backend = backend;
        this.store = backend.store();
    }

    static void register(Backend backend) {
        UploadEndpoints uploads = new UploadEndpoints(backend);
        backend.serveStored(ADDRESS, name -> {
            JsonObject upload = uploads.store.byId("uploads", name.replaceFirst("\\.jpg$", ""));
            return upload == null ? null : Base64.getDecoder().decode(text(upload, "content"));
        });
        backend.serveNew("user/fileUploadByFTP", true, call -> {
            List<byte[]> files = call.files("files");
            if (files.isEmpty()) {
                return Answer.refuse("请选择要上传的文件");
            }
            List<String> paths = new ArrayList<>();
            for (byte[] bytes : files) {
                paths.add(uploads.keep(call, call.field("moduleFlag"), bytes));
            }
            JsonObject data = new JsonObject();
            data.addProperty("path", String.join(",", paths));
            return Answer.ok("上传成功", data);
        });
        backend.serveOld("/app/common/fileUpload.do", true, call -> uploads.oldUpload(call, call.file("files"),
                call.decoded("moduleFlag"), "path"));
        backend.serveOld("/app/user/saveIdCard.do", true, call -> uploads.oldUpload(call, call.file("myfiles"),
                "idcard", "0".equals(call.decoded("type")) ? "front" : "reverse"));
    }

    /** Keeps the file for the caller's user; the answer is its address. */
    private String keep(Call call, String module, byte[] bytes) {
        JsonObject upload = new JsonObject();
        upload.addProperty("user_id", text(call.user(), "id"));
        upload.addProperty("module", module);
        upload.addProperty("size", bytes.length);
        upload.addProperty("content", Base64.getEncoder().encodeToString(bytes));
        store.insert("uploads", upload);
        return backend.url(ADDRESS + text(upload, "id") + ".jpg");
    }

    private Answer oldUpload(Call call, byte[] file, String module, String field) {
        if (file == null || file.length == 0) {
            return Answer.refuse("请选择要上传的文件");
        }
        JsonObject data = new JsonObject();
        data.addProperty(field, keep(call, module, file));
        return Answer.ok("上传成功", data);
    }
}

// Stands in for the app's backend: the envelope {result, message, data} both app versions read.
package com.briverex.patient.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * An answer in the backend's envelope. The result codes are the ones the app checks:
 * 000000 done, 010000 log in again, 040100 a message to show the user, 050xxx an error (the old
 * screens give 050006 its own meaning: wrong old password).
 */
public class Answer {

    public static final String OK = "000000";
    public static final String LOGIN_AGAIN = "010000";
    public static final String SHOW = "040100";
    public static final String ERROR = "050999";
    public static final String WRONG_OLD_PASSWORD = "050006";

    private static final Gson GSON = new Gson();

    private final JsonObject body = new JsonObject();

    private Answer(String result, String message, Object data) {
        body.addProperty("result", result);
        body.addProperty("message", message);
        body.add("data", data == null ? JsonNull.INSTANCE
                : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
    }

    public static Answer ok(Object data) {
        return new Answer(OK, "操作成功", data);
    }

    /** Done, with a message the screen may show. */
    public static Answer ok(String message, Object data) {
        return new Answer(OK, message, data);
    }

    /** Refused, with a message for the user. */
    public static Answer refuse(String message) {
        return new Answer(SHOW, message, null);
    }

    public static Answer code(String result, String message) {
        return new Answer(result, message, null);
    }

    /** A field beside result, message and data (some old beans read one, e.g. token). */
    public Answer with(String key, Object value) {
        body.add(key, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return this;
    }

    public String result() {
        return body.get("result").getAsString();
    }

    public JsonObject body() {
        return body;
    }
}

// Stands in for the app's backend: one request as a handler sees it (fields, token, logged-in user).
package com.briverex.patient.server;

import com.briverex.patient.utils.Base64;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A request to the stand-in backend. New paths: the fields are the members of the decrypted
 * {@code json} field. Old paths: the plain form and query fields, most of them Base64-encoded by
 * the old screens ({@link #decoded}).
 */
public class Call {

    private final boolean newApi;
    private final JsonObject json;
    private final Map<String, List<String>> form;
    private final Map<String, byte[]> files;
    JsonObject user;

    Call(boolean newApi, JsonObject json, Map<String, List<String>> form, Map<String, byte[]> files) {
        this.newApi = newApi;
        this.json = json;
        this.form = form;
        this.files = files;
    }

    /** A field as sent ("" when absent); the first value of a repeated one. */
    public String field(String name) {
        List<String> values = fields(name);
        return values.isEmpty() || values.get(0) == null ? "" : values.get(0);
    }

    /** Every value of a field (a JSON array in the new version, a repeated form field in the old, a page's query). */
    public List<String> fields(String name) {
        if (newApi && json.has(name)) {
            JsonElement element = json.get(name);
            if (element.isJsonNull()) {
                return Collections.emptyList();
            }
            List<String> values = new ArrayList<>();
            JsonArray array = element.isJsonArray() ? element.getAsJsonArray() : null;
            if (array == null) {
                values.add(element.isJsonPrimitive() ? element.getAsString() : element.toString());
            } else {
                for (JsonElement item : array) {
                    values.add(item.isJsonPrimitive() ? item.getAsString() : item.toString());
                }
            }
            return values;
        }
        List<String> values = form.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }

    /**
     * An old screen's field that it Base64-encoded, decoded ("" when absent or not Base64); a
     * web page's address carries the Base64 text as it is, so a '+' in it arrives as a space.
     */
    public String decoded(String name) {
        String value = field(name);
        if (value.isEmpty()) {
            return "";
        }
        try {
            return Base64.decode(value.replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** The new version's whole request object (null on old paths). */
    public JsonObject json() {
        return json;
    }

    /** A file part of a multipart request (null when absent). */
    public byte[] file(String name) {
        return files.get(name);
    }

    /** Every file part sent under a name (a repeated part is kept as name#n), in the order sent. */
    public List<byte[]> files(String name) {
        List<byte[]> found = new ArrayList<>();
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            if (file.getKey().equals(name) || file.getKey().startsWith(name + "#")) {
                found.add(file.getValue());
            }
        }
        return found;
    }

    /** The login token: new, {@code token} inside json; old, the Base64-encoded {@code token} field. */
    public String token() {
        return newApi ? field("token") : decoded("token");
    }

    /** The logged-in user's record; set for endpoints registered as needing a login. */
    public JsonObject user() {
        return user;
    }
}

// Stands in for the app's backend: its database, kept in memory and seeded from stubs/server/seed.json.
package com.briverex.patient.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Records by kind ("users", "persons", "orgs", …): the seed file is one JSON object whose members
 * are the kinds, each an array of records (JSON objects with a string "id"). Also the login
 * sessions, token to user id.
 */
public class Store {

    private final Map<String, List<JsonObject>> kinds = new LinkedHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private long lastId = 100000;

    public static Store load(Path seed) throws IOException {
        Store store = new Store();
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> kind : root.entrySet()) {
                List<JsonObject> records = store.kind(kind.getKey());
                for (JsonElement record : kind.getValue().getAsJsonArray()) {
                    records.add(record.getAsJsonObject());
                }
            }
        }
        return store;
    }

    private List<JsonObject> kind(String kind) {
        return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** The records of a kind, in stored order (the list is a copy, the records are live). */
    public synchronized List<JsonObject> all(String kind) {
        return new ArrayList<>(kind(kind));
    }

    /** The records whose field has this value (compared as text). */
    public synchronized List<JsonObject> where(String kind, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : kind(kind)) {
            if (value != null && value.equals(text(record, field))) {
                found.add(record);
            }
        }
        return found;
    }

    /** The first record whose field has this value, or null. */
    public synchronized JsonObject find(String kind, String field, String value) {
        List<JsonObject> found = where(kind, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public JsonObject byId(String kind, String id) {
        return find(kind, "id", id);
    }

    /** Stores a record, giving it a new id unless it has one. */
    public synchronized JsonObject insert(String kind, JsonObject record) {
        if (text(record, "id").isEmpty()) {
            record.addProperty("id", String.valueOf(++lastId));
        }
        kind(kind).add(record);
        return record;
    }

    public synchronized boolean delete(String kind, String id) {
        return kind(kind).removeIf(record -> text(record, "id").equals(id));
    }

    /** Opens a session for the user; the answer is its token. */
    public String logIn(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, text(user, "id"));
        return token;
    }

    public void logOut(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    /** The user of a session, or null for no token or an unknown one. */
    public JsonObject userOf(String token) {
        String userId = token == null || token.isEmpty() ? null : sessions.get(token);
        return userId == null ? null : byId("users", userId);
    }

    /** A field of a record as text ("" when absent or null). */
    public static String text(JsonObject record, String field) {
        JsonElement value = record == null ? null : record.get(field);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The whole number a field holds, or otherwise when it holds none. */
    public static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The user's own person first, then the family members the user added. */
    public List<JsonObject> members(JsonObject user) {
        List<JsonObject> members = new ArrayList<>();
        JsonObject own = byId("persons", text(user, "person_id"));
        if (own != null) {
            members.add(own);
        }
        for (JsonObject person : where("persons", "user_id", text(user, "id"))) {
            if (person != own) {
                members.add(person);
            }
        }
        return members;
    }

    /** One of the user's members by id number (a letter in either case), or null when none has it. */
    public JsonObject memberWithIdNumber(JsonObject user, String idNumber) {
        for (JsonObject person : members(user)) {
            if (!idNumber.isEmpty() && idNumber.equalsIgnoreCase(text(person, "id_number"))) {
                return person;
            }
        }
        return null;
    }

    /** One of the user's members, or null when the person is not the user's. */
    public JsonObject member(JsonObject user, String personId) {
        for (JsonObject person : members(user)) {
            if (text(person, "id").equals(personId)) {
                return person;
            }
        }
        return null;
    }
}

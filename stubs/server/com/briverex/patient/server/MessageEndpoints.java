// Stands in for the app's backend: the messages a user was sent (sessions and their messages, both app versions) and the user's feedback.
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;

/**
 * Sessions live in "messageSessions" (user_id, sender_name, sender_avatar_url), their messages in
 * "messages" (session_id, type 1 text, 2 picture, 3 web page, 4 notice; message_title, content,
 * img_path, url, param, create_date, read). Reading a page of a session marks its messages read.
 * Feedback goes to "suggestions" (user_id, content, tel, create_date). The old screens read the
 * same sessions and messages, ten messages a page.
 */
public class MessageEndpoints {

    private static final int MAX_SUGGESTION = 300;
    private static final String MOBILE_PATTERN = "^1\\d{10}$";
    private static final int OLD_PAGE_SIZE = 10;

    private final Backend backend;
    private final Store store;

    private MessageEndpoints(Backend backend) {
        this.backend = backend;
        this.store = backend.store();
    }

    static void register(Backend backend) {
        MessageEndpoints messages = new MessageEndpoints(backend);
        backend.serveNew("message/getMessageSessionList", true, messages::sessions);
        backend.serveNew("message/getMessageDetailsList", true, messages::details);
        backend.serveNew("suggestion/saveSuggestion", true, messages::saveSuggestion);
        backend.serveOld("/app/message/messageList.do", true, messages::oldSessions);
        backend.serveOld("/app/message/messageDetail.do", true, messages::oldDetails);
    }

    /** The old MessageListBean: each session with its sender, last message and unread count, latest first. */
    private Answer oldSessions(Call call) {
        List<JsonObject> sessions = store.where("messageSessions", "user_id", text(call.user(), "id"));
        sessions.sort(Comparator.comparing((JsonObject session) -> text(last(session), "create_date")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject session : sessions) {
            JsonObject last = last(session);
            JsonObject item = new JsonObject();
            item.addProperty("tid", text(session, "id"));
            item.addProperty("name", text(session, "sender_name"));
            item.addProperty("icon", address(text(session, "sender_avatar_url")));
            item.addProperty("content", text(last, "content").isEmpty() ? text(last, "message_title") : text(last, "content"));
            item.addProperty("createdate", text(last, "create_date"));
            item.addProperty("messagenum", String.valueOf(messagesOf(session).stream().filter(message -> !"1".equals(text(message, "read"))).count()));
            list.add(item);
        }
        return Answer.ok(list);
    }

    /** The old MessageDetailBean: a page of a session's messages, latest first; they count as read from now on. */
    private Answer oldDetails(Call call) {
        JsonObject session = store.byId("messageSessions", call.decoded("tid"));
        if (session == null || !text(session, "user_id").equals(text(call.user(), "id"))) {
            return Answer.refuse("该会话不存在");
        }
        List<JsonObject> messages = messagesOf(session);
        messages.sort(Comparator.comparing((JsonObject message) -> text(message, "create_date")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject message : Paged.page(messages, Store.number(call.decoded("page"), 1), OLD_PAGE_SIZE)) {
            message.addProperty("read", "1");
            JsonObject item = new JsonObject();
            item.addProperty("type", text(message, "type"));
            item.addProperty("title", text(message, "message_title"));
            item.addProperty("content", text(message, "content"));
            item.addProperty("imgurl", address(text(message, "img_path")));
            item.addProperty("url", text(message, "url"));
            item.addProperty("param", text(message, "param"));
            item.addProperty("createdate", text(message, "create_date"));
            list.add(item);
        }
        return Answer.ok(list);
    }

    /** The user's sessions, latest message first, each with its last message and unread count (MessageListBean). */
    private Answer sessions(Call call) {
        List<JsonObject> sessions = store.where("messageSessions", "user_id", text(call.user(), "id"));
        sessions.sort(Comparator.comparing((JsonObject session) -> text(last(session), "create_date")).reversed());
        JsonArray list = new JsonArray();
        int size = Math.max(1, Store.number(call.field("size"), 20));
        for (JsonObject session : Paged.page(sessions, Math.max(1, Store.number(call.field("page"), 1)), size)) {
            JsonObject last = last(session);
            int unread = 0;
            for (JsonObject message : store.where("messages", "session_id", text(session, "id"))) {
                if (!"1".equals(text(message, "read"))) {
                    unread++;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("message_session_id", text(session, "id"));
            item.addProperty("sender_name", text(session, "sender_name"));
            item.addProperty("sender_avatar_url", address(text(session, "sender_avatar_url")));
            item.addProperty("last_message_content", text(last, "content").isEmpty() ? text(last, "message_title") : text(last, "content"));
            item.addProperty("last_message_date", text(last, "create_date"));
            item.addProperty("unread_count", String.valueOf(unread));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Answer.ok(data);
    }

    /** A page of one session's messages, latest first (MessageResultlBean); they count as read from now on. */
    private Answer details(Call call) {
        JsonObject session = store.byId("messageSessions", call.field("message_session_id"));
        if (session == null || !text(session, "user_id").equals(text(call.user(), "id"))) {
            return Answer.refuse("该会话不存在");
        }
        List<JsonObject> messages = messagesOf(session);
        messages.sort(Comparator.comparing((JsonObject message) -> text(message, "create_date")).reversed());
        int size = Math.max(1, Store.number(call.field("size"), 20));
        int pageNum = Math.max(1, Store.number(call.field("page"), 1));
        int pages = (messages.size() + size - 1) / size;
        JsonArray list = new JsonArray();
        for (JsonObject message : Paged.page(messages, pageNum, size)) {
            message.addProperty("read", "1");
            JsonObject item = new JsonObject();
            for (String field : new String[]{"type", "message_title", "content", "url", "param", "create_date"}) {
                item.addProperty(field, text(message, field));
            }
            item.addProperty("img_path", address(text(message, "img_path")));
            if (!text(message, "url").isEmpty()) {
                item.addProperty("url", address(text(message, "url")));
            }
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", messages.size());
        data.addProperty("pageNum", pageNum);
        data.addProperty("pageSize", size);
        data.addProperty("pages", pages);
        data.addProperty("hasNextPage", pageNum < pages);
        data.addProperty("isLastPage", pageNum >= pages);
        data.addProperty("nextPage", pageNum < pages ? pageNum + 1 : 0);
        data.add("list", list);
        return Answer.ok(data);
    }

    private Answer saveSuggestion(Call call) {
        String content = call.field("content").trim();
        if (content.isEmpty()) {
            return Answer.refuse("请填写问题与建议");
        }
        if (content.length() > MAX_SUGGESTION) {
            return Answer.refuse("问题与建议不能超过" + MAX_SUGGESTION + "字");
        }
        if (!call.field("tel").matches(MOBILE_PATTERN)) {
            return Answer.refuse("请填写正确的手机号码");
        }
        JsonObject suggestion = new JsonObject();
        suggestion.addProperty("user_id", text(call.user(), "id"));
        suggestion.addProperty("content", content);
        suggestion.addProperty("tel", call.field("tel"));
        suggestion.addProperty("create_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        store.insert("suggestions", suggestion);
        return Answer.ok("提交成功", new JsonObject());
    }

    private List<JsonObject> messagesOf(JsonObject session) {
        return store.where("messages", "session_id", text(session, "id"));
    }

    /** The session's latest message (null for none). */
    private JsonObject last(JsonObject session) {
        return messagesOf(session).stream().max(Comparator.comparing(message -> text(message, "create_date"))).orElse(null);
    }

    /** This server's files ("/…") as full addresses. */
    private String address(String path) {
        return path.startsWith("/") ? backend.url(path) : path;
    }
}

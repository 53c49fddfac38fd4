// Stands in for the app's backend: the health micro-course endpoints (courses, their videos, how far each user watched).
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Courses are in "videoCourses" (course_name, course_image, course_status, orders), their videos
 * in "videos" (course_id, video_name, resource_title, resource_url, thumbnail, video_length in
 * seconds, orders), how far a user watched in "videoHistories" (user_id, resource_tid,
 * video_history in seconds). Addresses starting with "/" are this server's and are answered as
 * full addresses. The history is kept for a logged-in user only; without a login the player's
 * report is taken and nothing is kept.
 */
public class VideoEndpoints {

    private final Backend backend;
    private final Store store;

    private VideoEndpoints(Backend backend) {
        this.backend = backend;
        this.store = backend.store();
    }

    static void register(Backend backend) {
        VideoEndpoints videos = new VideoEndpoints(backend);
        backend.serveNew("video/getCourseList", false, videos::courses);
        backend.serveNew("video/getVideoListByCourse", false, videos::videos);
        backend.serveNew("video/saveVideoHistory", false, videos::saveHistory);
    }

    private String address(String path) {
        return path.startsWith("/") ? backend.url(path) : path;
    }

    private static List<JsonObject> byOrder(List<JsonObject> records) {
        records.sort((a, b) -> Integer.parseInt(text(a, "orders")) - Integer.parseInt(text(b, "orders")));
        return records;
    }

    private Answer courses(Call call) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject course : byOrder(store.all("videoCourses"))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", text(course, "id"));
            item.addProperty("course_name", text(course, "course_name"));
            item.addProperty("course_image", address(text(course, "course_image")));
            item.addProperty("course_thumb", address(text(course, "course_image")));
            item.addProperty("course_status", text(course, "course_status"));
            item.addProperty("course_exam", "0");
            item.addProperty("exam_status", "0");
            list.add(item);
        }
        return Answer.ok(Paged.of(list, call.field("page"), call.field("size"), 20));
    }

    private Answer videos(Call call) {
        if (store.byId("videoCourses", call.field("course_id")) == null) {
            return Answer.refuse("课程不存在");
        }
        JsonObject user = store.userOf(call.token());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject video : byOrder(store.where("videos", "course_id", call.field("course_id")))) {
            JsonObject item = new JsonObject();
            item.addProperty("resource_tid", text(video, "id"));
            item.addProperty("video_name", text(video, "video_name"));
            item.addProperty("resource_title", text(video, "resource_title"));
            item.addProperty("resource_url", address(text(video, "resource_url")));
            item.addProperty("thumbnail", address(text(video, "thumbnail")));
            item.addProperty("video_length", text(video, "video_length"));
            JsonObject history = user == null ? null : historyOf(text(user, "id"), text(video, "id"));
            item.addProperty("video_history", history == null ? "0" : text(history, "video_history"));
            item.addProperty("video_status", history == null ? "0" : "1");
            item.addProperty("course_status", "1");
            list.add(item);
        }
        return Answer.ok(Paged.of(list, call.field("page"), call.field("size"), 20));
    }

    private JsonObject historyOf(String userId, String videoId) {
        for (JsonObject history : store.where("videoHistories", "user_id", userId)) {
            if (videoId.equals(text(history, "resource_tid"))) {
                return history;
            }
        }
        return null;
    }

    /** Keeps how far (seconds, at most the video's length) the logged-in user watched a video. */
    private Answer saveHistory(Call call) {
        JsonObject video = store.byId("videos", call.field("resource_tid"));
        if (video == null) {
            return Answer.refuse("视频不存在");
        }
        JsonObject user = store.userOf(call.token());
        if (user == null) {
            return Answer.ok(null);
        }
        int seconds;
        try {
            seconds = Math.max(0, Math.min(Integer.parseInt(call.field("video_history")),
                    Integer.parseInt(text(video, "video_length"))));
        } catch (NumberFormatException e) {
            return Answer.refuse("观看进度有误");
        }
        JsonObject history = historyOf(text(user, "id"), text(video, "id"));
        if (history == null) {
            history = new JsonObject();
            history.addProperty("user_id", text(user, "id"));
            history.addProperty("resource_tid", text(video, "id"));
            store.insert("videoHistories", history);
        }
        history.addProperty("video_history", String.valueOf(seconds));
        return Answer.ok(null);
    }
}

// Stands in for the app's backend: health news by category, the article pages, and each user's favourites (both app versions).
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Categories are in "newsTypes" (code_name, orders; "999" holds videos), articles in "news"
 * (news_type, news_title, news_date, news_publisher, reading_number, thumbnail_address,
 * news_link, org_id empty for every region, content), favourites in "newsCollections" (user_id,
 * news_tid, news_title, thumbnail_address, create_time; the title kept so a deleted article still
 * lists). An article's page, {@value #PAGE}?id=…, is its content as plain HTML and counts a
 * reading. Addresses starting with "/" are this server's and are answered as full addresses.
 * The old home's slides are the "banners" (img_address, orders), each showing the article news_id.
 * The old screens read the same records: an article as {nid, names, nsrc, ndate, nurl, confirm
 * "0" while the user keeps it, else "1"}.
 */
public class NewsEndpoints {

    static final String PAGE = "/news/page";
    /** The category of the videos. */
    private static final String VIDEOS = "999";

    private final Backend backend;
    private final Store store;

    private NewsEndpoints(Backend backend) {
        this.backend = backend;
        this.store = backend.store();
    }

    static void register(Backend backend) {
        NewsEndpoints news = new NewsEndpoints(backend);
        backend.serveNew("news/getMoreNews", false, news::moreNews);
        backend.serveNew("news/ifCollection", false, news::ifCollection);
        backend.serveNew("news/modifyCollection", true, news::modifyCollection);
        backend.serveNew("news/getCollectionAll", true, news::collections);
        backend.servePlain(PAGE, "text/html; charset=utf-8", call -> news.page(call.field("id")));
        backend.serveOld("/app/health/healthInquiry.do", true, news::slides);
        backend.serveOld("/app/news/appNews.do", true, news::oldNews);
        backend.serveOld("/app/news/videoHotNews.do", true, news::videosAndHot);
        backend.serveOld("/app/news/addCollector.do", true, call -> news.oldCollect(call, true));
        backend.serveOld("/app/news/delCollector.do", true, call -> news.oldCollect(call, false));
        backend.serveOld("/app/news/getCollectorKnowledge.do", true, news::oldCollections);
    }

    private String address(String path) {
        return path.startsWith("/") ? backend.url(path) : path;
    }

    private JsonObject collectionOf(JsonObject user, String newsId) {
        if (user == null) {
            return null;
        }
        for (JsonObject collection : store.where("newsCollections", "user_id", text(user, "id"))) {
            if (newsId.equals(text(collection, "news_tid"))) {
                return collection;
            }
        }
        return null;
    }

    /** An article as the app's NewsBean.BodyBean reads it; confirm "1" when the user keeps it. */
    private JsonObject body(JsonObject news, JsonObject user) {
        JsonObject item = new JsonObject();
        item.addProperty("news_tid", text(news, "id"));
        item.addProperty("news_title", text(news, "news_title"));
        item.addProperty("news_date", text(news, "news_date"));
        item.addProperty("reading_number", text(news, "reading_number"));
        item.addProperty("news_link", address(text(news, "news_link")));
        item.addProperty("thumbnail_address", address(text(news, "thumbnail_address")));
        item.addProperty("if_delete", "1");
        item.addProperty("confirm", collectionOf(user, text(news, "id")) == null ? "0" : "1");
        return item;
    }

    /** The news categories in their order. */
    private List<JsonObject> types() {
        List<JsonObject> types = store.all("newsTypes");
        types.sort(Comparator.comparingInt(type -> Store.number(text(type, "orders"), 0)));
        return types;
    }

    /** The categories as the beans' head entries (code_id, code_name). */
    private static JsonArray head(List<JsonObject> types) {
        JsonArray head = new JsonArray();
        for (JsonObject type : types) {
            JsonObject item = new JsonObject();
            item.addProperty("code_id", text(type, "id"));
            item.addProperty("code_name", text(type, "code_name"));
            head.add(item);
        }
        return head;
    }

    /** NewsBean: the categories (head), a page of the category's articles, newest first (body), their count. */
    private Answer moreNews(Call call) {
        List<JsonObject> types = types();
        JsonArray head = head(types);
        String type = call.field("type").isEmpty() && !types.isEmpty() ? text(types.get(0), "id") : call.field("type");
        String orgId = call.field("org_id");
        List<JsonObject> articles = new ArrayList<>();
        for (JsonObject news : store.where("news", "news_type", type)) {
            if (text(news, "org_id").isEmpty() || orgId.isEmpty() || orgId.equals(text(news, "org_id"))) {
                articles.add(news);
            }
        }
        articles.sort(Comparator.comparing((JsonObject news) -> text(news, "news_date")).reversed());
        JsonObject user = store.userOf(call.token());
        List<JsonObject> bodies = new ArrayList<>();
        for (JsonObject news : articles) {
            bodies.add(body(news, user));
        }
        JsonObject answer = new JsonObject();
        answer.add("head", head);
        answer.add("body", Paged.of(bodies, call.field("page"), call.field("length"), 20).get("list"));
        answer.addProperty("count", articles.size());
        return Answer.ok(answer);
    }

    /** confirm "1" when the logged-in user keeps the article; "0" for anyone else, a reader without a login too. */
    private Answer ifCollection(Call call) {
        JsonObject answer = new JsonObject();
        answer.addProperty("confirm", collectionOf(store.userOf(call.token()), call.field("news_tid")) == null ? "0" : "1");
        return Answer.ok(answer);
    }

    /** type "1" keeps the article, "2" gives it up, "3" deletes it from the favourites. */
    private Answer modifyCollection(Call call) {
        String newsId = call.field("news_tid");
        JsonObject collection = collectionOf(call.user(), newsId);
        String type = call.field("type");
        if ("1".equals(type)) {
            return keep(call.user(), newsId, collection);
        }
        if ("2".equals(type) || "3".equals(type)) {
            if (collection != null) {
                store.delete("newsCollections", text(collection, "id"));
            }
            return Answer.ok("已取消收藏", null);
        }
        return Answer.refuse("操作类型有误");
    }

    /** Adds the article to the user's favourites unless it is there (collection, when not null). */
    private Answer keep(JsonObject user, String newsId, JsonObject collection) {
        JsonObject news = store.byId("news", newsId);
        if (news == null) {
            return Answer.refuse("文章已经被删除了");
        }
        if (collection == null) {
            collection = new JsonObject();
            collection.addProperty("user_id", text(user, "id"));
            collection.addProperty("news_tid", newsId);
            collection.addProperty("news_title", text(news, "news_title"));
            collection.addProperty("thumbnail_address", text(news, "thumbnail_address"));
            collection.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            store.insert("newsCollections", collection);
        }
        return Answer.ok("收藏成功", null);
    }

    /** MyNewsListBean: a page of the user's favourites, last kept first; if_delete "1" while the article is there. */
    private Answer collections(Call call) {
        List<JsonObject> kept = store.where("newsCollections", "user_id", text(call.user(), "id"));
        Collections.reverse(kept);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject collection : kept) {
            JsonObject news = store.byId("news", text(collection, "news_tid"));
            JsonObject row;
            if (news != null) {
                row = body(news, call.user());
            } else {
                row = new JsonObject();
                row.addProperty("news_tid", text(collection, "news_tid"));
                row.addProperty("news_title", text(collection, "news_title"));
                row.addProperty("thumbnail_address", address(text(collection, "thumbnail_address")));
                row.addProperty("if_delete", "0");
                row.addProperty("confirm", "1");
            }
            rows.add(row);
        }
        return Answer.ok(Paged.of(rows, call.field("page"), call.field("length"), 20));
    }

    /** An article as the old screens read it. */
    private JsonObject oldBody(JsonObject news, JsonObject user) {
        JsonObject item = new JsonObject();
        item.addProperty("nid", text(news, "id"));
        item.addProperty("names", text(news, "news_title"));
        item.addProperty("nsrc", address(text(news, "thumbnail_address")));
        item.addProperty("ndate", text(news, "news_date"));
        item.addProperty("nurl", address(text(news, "news_link")));
        item.addProperty("confirm", collectionOf(user, text(news, "id")) == null ? "1" : "0");
        return item;
    }

    /** The articles of a category ("" for all), newest first. */
    private List<JsonObject> articles(String type) {
        List<JsonObject> articles = type.isEmpty() ? store.all("news") : store.where("news", "news_type", type);
        articles.sort(Comparator.comparing((JsonObject news) -> text(news, "news_date")).reversed());
        return articles;
    }

    /** LoadImageBean: the slides, each with its picture, its article's page and title. */
    private Answer slides(Call call) {
        List<JsonObject> banners = store.all("banners");
        banners.sort(Comparator.comparingInt(banner -> Store.number(text(banner, "orders"), 0)));
        JsonArray index = new JsonArray();
        for (JsonObject banner : banners) {
            JsonObject news = store.byId("news", text(banner, "news_id"));
            JsonObject slide = new JsonObject();
            slide.addProperty("nsrc", address(text(banner, "img_address")));
            slide.addProperty("nurl", news == null ? "" : address(text(news, "news_link")));
            slide.addProperty("names", text(news, "news_title"));
            index.add(slide);
        }
        JsonObject data = new JsonObject();
        data.add("index", index);
        return Answer.ok(data);
    }

    /** HomeKnowledgeBean and HomeTuijianBean: the categories (head) and a page of one category's articles (body). */
    private Answer oldNews(Call call) {
        JsonArray body = new JsonArray();
        for (JsonObject news : Paged.page(articles(call.field("type")), Store.number(call.field("page"), 1),
                Store.number(call.field("length"), 10))) {
            body.add(oldBody(news, call.user()));
        }
        JsonObject data = new JsonObject();
        data.add("head", head(types()));
        data.add("body", body);
        return Answer.ok(data);
    }

    /**
     * MovieHotNews: a page of the videos (category "999") with their count, and the most read
     * articles of the other categories (hot), as many as a page.
     */
    private Answer videosAndHot(Call call) {
        int length = Store.number(call.field("length"), 10);
        List<JsonObject> videos = articles(VIDEOS);
        JsonArray videoBody = new JsonArray();
        for (JsonObject news : Paged.page(videos, Store.number(call.field("page"), 1), length)) {
            videoBody.add(oldBody(news, call.user()));
        }
        List<JsonObject> read = articles(call.decoded("type"));
        read.removeIf(news -> VIDEOS.equals(text(news, "news_type")));
        read.sort(Comparator.comparingInt((JsonObject news) -> Store.number(text(news, "reading_number"), 0)).reversed());
        JsonArray hotBody = new JsonArray();
        for (JsonObject news : read.subList(0, Math.min(length, read.size()))) {
            hotBody.add(oldBody(news, call.user()));
        }
        JsonObject video = new JsonObject();
        video.add("body", videoBody);
        video.addProperty("count", videos.size());
        JsonObject hot = new JsonObject();
        hot.add("body", hotBody);
        JsonObject data = new JsonObject();
        data.add("video", video);
        data.add("hot", hot);
        return Answer.ok(data);
    }

    /** Keeps (or gives up) the article nid for the user, as news/modifyCollection does. */
    private Answer oldCollect(Call call, boolean keep) {
        String newsId = call.decoded("nid");
        JsonObject collection = collectionOf(call.user(), newsId);
        if (!keep) {
            if (collection == null) {
                return Answer.refuse("该文章未收藏");
            }
            store.delete("newsCollections", text(collection, "id"));
            return Answer.ok("取消收藏成功", null);
        }
        return keep(call.user(), newsId, collection);
    }

    /** KnowledgeInfo: a page of the user's kept articles that are still there, last kept first, and their count. */
    private Answer oldCollections(Call call) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject collection : store.where("newsCollections", "user_id", text(call.user(), "id"))) {
            JsonObject news = store.byId("news", text(collection, "news_tid"));
            if (news != null) {
                kept.add(0, news);
            }
        }
        JsonArray body = new JsonArray();
        for (JsonObject news : Paged.page(kept, Store.number(call.field("page"), 1), Store.number(call.field("length"), 10))) {
            body.add(oldBody(news, call.user()));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", kept.size());
        data.add("body", body);
        return Answer.ok(data);
    }

    /** The article as a page; each showing counts one reading. */
    private String page(String id) {
        JsonObject news = store.byId("news", id);
        if (news == null) {
            return "<html><body><p>文章已经被删除了</p></body></html>";
        }
        int readings = 0;
        try {
            readings = Integer.parseInt(text(news, "reading_number"));
        } catch (NumberFormatException e) {
            readings = 0;
        }
        news.addProperty("reading_number", String.valueOf(readings + 1));
        return "<html><head><meta charset=\"utf-8\"><title>" + text(news, "news_title") + "</title></head><body><h3>"
                + text(news, "news_title") + "</h3><p>" + text(news, "news_publisher") + " " + text(news, "news_date")
                + "</p>" + text(news, "content") + "</body></html>";
    }
}

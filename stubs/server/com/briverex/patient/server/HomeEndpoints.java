// Stands in for the app's backend: the home page, its More page and the app version check.
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Menu entries live in "menus" (menu_name, menu_url, type, isdisable, disable_prompt_word,
 * autonym_state, img_address, home "1" for the home grid, group = a "menuTypes" id for the More
 * page, orders), the More page's banners in "banners" (img_address, orders). The other home
 * sections come from the records of their own areas: "healthData" (the person's latest values:
 * person_id, tools_name, health_value, …), "news" (the NewsData fields, org_id empty for every
 * region), hospitals in "orgs" (type "1", under a district by father_code, lat/lng, sales),
 * service packages in "packages" (hosp_id, product_name, img_url, sales) and the featured ones in
 * "recommendations" (package_id, orders). The search finds menu entries, news and the health
 * tools of "healthTools" (tools_code, tools_name, img_address, tools_orders). Releases live in
 * "versions" (version code, version_name, release_notes, download_url under /files/, and
 * patch_from, the version code of the installed package: a client of that version is offered a
 * patch, made with bsdiff when it asks, from the installed package to download_url's file).
 * Addresses starting with "/" are this server's files and are answered as full addresses.
 */
public class HomeEndpoints {

    private static final int HOME_NEWS = 5;

    private final Backend backend;
    private final Store store;

    private HomeEndpoints(Backend backend) {
        this.backend = backend;
        this.store = backend.store();
    }

    static void register(Backend backend) {
        HomeEndpoints home = new HomeEndpoints(backend);
        backend.serveNew("user/getHomeInformation", false, home::homeInformation);
        backend.serveNew("menu/getMore", false, call -> home.more());
        backend.serveNew("version/getVersionInfo", false, call -> home.versionInfo(call.field("local_version_code")));
        backend.serveNew("homePage/getEverything", false, call -> home.search(call.field("keyword").trim()));
    }

    /** HomeDataBean for the region org_id (every region when empty) and the person person_id. */
    private Answer homeInformation(Call call) {
        JsonObject data = new JsonObject();
        JsonArray appMenu = new JsonArray();
        for (JsonObject menu : sorted(store.where("menus", "home", "1"), "orders")) {
            appMenu.add(menu(menu));
        }
        data.add("appMenu", appMenu);

        JsonArray healthData = new JsonArray();
        String personId = call.field("person_id");
        for (JsonObject value : sorted(personId.isEmpty() ? new ArrayList<>() : store.where("healthData", "person_id", personId), "tools_orders")) {
            JsonObject item = copy(value, "tools_code", "tools_name", "img_address", "tools_url", "health_value", "health_status", "tools_orders");
            item.addProperty("tools_tid", text(value, "id"));
            healthData.add(item);
        }
        data.add("healthData", healthData);

        String orgId = call.field("org_id");
        Set<String> region = orgId.isEmpty() ? null : regionOf(orgId);
        data.add("newsData", news(region, HOME_NEWS));

        List<JsonObject> hospitals = new ArrayList<>();
        for (JsonObject org : store.where("orgs", "type", "1")) {
            if (region == null || region.contains(text(org, "father_code"))) {
                hospitals.add(org);
            }
        }
        double lat = number(call.field("lat"));
        double lng = number(call.field("lng"));
        hospitals.sort(Comparator.comparingDouble((JsonObject org) -> {
            double distance = distance(lat, lng, org);
            return distance < 0 ? Double.MAX_VALUE : distance;
        }).thenComparing(Comparator.comparingDouble((JsonObject org) -> number(text(org, "sales"))).reversed()));
        JsonArray hospData = new JsonArray();
        Set<String> hospitalIds = new HashSet<>();
        for (JsonObject org : hospitals) {
            hospitalIds.add(text(org, "id"));
            JsonObject item = copy(org, "name", "img_url");
            item.addProperty("h_id", text(org, "id"));
            double distance = distance(lat, lng, org);
            item.addProperty("dict", distance < 0 ? "-1" : String.valueOf(Math.round(distance)));
            hospData.add(item);
        }
        data.add("hospData", hospData);

        List<JsonObject> packages = new ArrayList<>();
        for (JsonObject pack : store.all("packages")) {
            if (hospitalIds.contains(text(pack, "hosp_id"))) {
                packages.add(pack);
            }
        }
        packages.sort(Comparator.comparingDouble((JsonObject pack) -> number(text(pack, "sales"))).reversed());
        JsonArray packData = new JsonArray();
        for (JsonObject pack : packages) {
            packData.add(pack(pack));
        }
        data.add("packData", packData);

        JsonArray serviceData = new JsonArray();
        for (JsonObject recommendation : sorted(store.all("recommendations"), "orders")) {
            JsonObject pack = store.byId("packages", text(recommendation, "package_id"));
            if (pack != null) {
                serviceData.add(pack(pack));
            }
        }
        data.add("serviceData", serviceData);
        return Answer.ok(data);
    }

    /** List<MainMoreBean>: the banners as group "0", then each menu group with its entries. */
    private Answer more() {
        JsonArray groups = new JsonArray();
        JsonArray banners = new JsonArray();
        for (JsonObject banner : sorted(store.all("banners"), "orders")) {
            JsonObject item = new JsonObject();
            item.addProperty("menu_tid", text(banner, "id"));
            item.addProperty("menu_type", "0");
            item.addProperty("type", "0");
            item.addProperty("img_address", address(text(banner, "img_address")));
            banners.add(item);
        }
        groups.add(group("0", "", banners));
        for (JsonObject type : sorted(store.all("menuTypes"), "orders")) {
            JsonArray list = new JsonArray();
            for (JsonObject menu : sorted(store.where("menus", "group", text(type, "id")), "orders")) {
                list.add(menu(menu));
            }
            groups.add(group(text(type, "id"), text(type, "name"), list));
        }
        return Answer.ok(groups);
    }

    /**
     * AppVersionBean of the newest release. A patch is offered (download_type "1") when that
     * release has one made from the caller's version; else the whole package (download_type "0").
     */
    private Answer versionInfo(String localVersionCode) {
        JsonObject newest = null;
        for (JsonObject version : store.all("versions")) {
            if (newest == null || number(text(version, "version")) > number(text(newest, "version"))) {
                newest = version;
            }
        }
        if (newest == null) {
            return Answer.refuse("暂无版本信息");
        }
        JsonObject data = copy(newest, "version", "version_name", "version_type", "release_notes");
        data.addProperty("version_big", text(newest, "version_name"));
        data.addProperty("download_url", address(text(newest, "download_url")));
        boolean patch = backend.installed() != null && text(newest, "patch_from").equals(localVersionCode);
        data.addProperty("download_type", patch ? "1" : "0");
        try {
            data.addProperty("patch_url", patch ? backend.url(backend.patch(text(newest, "download_url"))) : "");
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return Answer.ok(data);
    }

    /** SearchBean: the menu entries, health tools ("healthTools") and news whose names hold the keyword. */
    private Answer search(String keyword) {
        if (keyword.isEmpty()) {
            return Answer.refuse("请先输入您要搜索的关键字");
        }
        JsonObject data = new JsonObject();
        JsonArray modules = new JsonArray();
        for (JsonObject menu : sorted(store.all("menus"), "orders")) {
            if (text(menu, "menu_name").contains(keyword)) {
                modules.add(menu(menu));
            }
        }
        data.add("modules", modules);
        JsonArray tools = new JsonArray();
        for (JsonObject tool : sorted(store.all("healthTools"), "tools_orders")) {
            if (text(tool, "tools_name").contains(keyword)) {
                JsonObject item = copy(tool, "tools_code", "tools_name", "tools_url", "tools_orders");
                item.addProperty("tools_tid", text(tool, "id"));
                item.addProperty("img_address", address(text(tool, "img_address")));
                tools.add(item);
            }
        }
        data.add("tools", tools);
        JsonArray news = new JsonArray();
        for (JsonElement item : news(null, Integer.MAX_VALUE)) {
            if (item.getAsJsonObject().get("news_title").getAsString().contains(keyword)) {
                news.add(item);
            }
        }
        data.add("news", news);
        return Answer.ok(data);
    }

    /** A menu record as AppMenu; entries keep menu_type "1" (the More page's item rows). */
    private JsonObject menu(JsonObject menu) {
        JsonObject item = copy(menu, "type", "menu_name", "menu_code", "isdisable", "disable_prompt_word", "autonym_state");
        item.addProperty("menu_tid", text(menu, "id"));
        item.addProperty("menu_type", "1");
        item.addProperty("isremove", "0");
        item.addProperty("menu_url", "1".equals(text(menu, "type")) ? text(menu, "menu_url") : address(text(menu, "menu_url")));
        item.addProperty("img_address", address(text(menu, "img_address")));
        return item;
    }

    private JsonObject pack(JsonObject pack) {
        JsonObject item = new JsonObject();
        item.addProperty("s_id", text(pack, "id"));
        item.addProperty("name", text(pack, "product_name"));
        item.addProperty("img_url", address(text(pack, "img_url")));
        return item;
    }

    private static JsonObject group(String id, String name, JsonArray list) {
        JsonObject group = new JsonObject();
        group.addProperty("menu_type_id", id);
        group.addProperty("menu_type_name", name);
        group.add("list", list);
        return group;
    }

    /** The region's news (and news for every region), newest first. */
    private JsonArray news(Set<String> region, int most) {
        List<JsonObject> news = new ArrayList<>();
        for (JsonObject item : store.all("news")) {
            String org = text(item, "org_id");
            if (org.isEmpty() || region == null || region.contains(org)) {
                news.add(item);
            }
        }
        news.sort(Comparator.comparing((JsonObject item) -> text(item, "news_date")).reversed());
        JsonArray newsData = new JsonArray();
        for (JsonObject item : news.subList(0, Math.min(most, news.size()))) {
            JsonObject data = copy(item, "news_title", "news_type", "reading_number", "issued", "news_publisher", "news_date", "confirm");
            data.addProperty("news_tid", text(item, "id"));
            data.addProperty("news_link", address(text(item, "news_link")));
            data.addProperty("thumbnail_address", address(text(item, "thumbnail_address")));
            newsData.add(data);
        }
        return newsData;
    }

    /** The org and every org under it (by father_code). */
    private Set<String> regionOf(String orgId) {
        Set<String> region = new HashSet<>();
        List<String> open = new ArrayList<>();
        open.add(orgId);
        while (!open.isEmpty()) {
            String id = open.remove(open.size() - 1);
            if (region.add(id)) {
                for (JsonObject child : store.where("orgs", "father_code", id)) {
                    open.add(text(child, "id"));
                }
            }
        }
        return region;
    }

    /** Metres from (lat, lng) to the org, or -1 when either place is unknown. */
    private static double distance(double lat, double lng, JsonObject org) {
        double orgLat = number(text(org, "lat"));
        double orgLng = number(text(org, "lng"));
        if (Double.isNaN(lat) || Double.isNaN(lng) || Double.isNaN(orgLat) || Double.isNaN(orgLng)) {
            return -1;
        }
        double p1 = Math.toRadians(lat);
        double p2 = Math.toRadians(orgLat);
        double dp = p2 - p1;
        double dl = Math.toRadians(orgLng - lng);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A file of this server as a full address; other addresses as they are. */
    private String address(String path) {
        return path.startsWith("/") ? backend.url(path) : path;
    }

    private static List<JsonObject> sorted(List<JsonObject> records, String field) {
        records.sort(Comparator.comparingDouble((JsonObject record) -> {
            double order = number(text(record, field));
            return Double.isNaN(order) ? Double.MAX_VALUE : order;
        }));
        return records;
    }

    private static JsonObject copy(JsonObject record, String... fields) {
        JsonObject item = new JsonObject();
        for (String field : fields) {
            item.addProperty(field, text(record, field));
        }
        return item;
    }

    private static double number(String text) {
        try {
            return text.isEmpty() ? Double.NaN : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}

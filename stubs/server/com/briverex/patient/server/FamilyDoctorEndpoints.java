// Stands in for the app's backend: the family-doctor catalogue (organisations, teams, doctors, service packages) of the new version.
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.number;
import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Organisations are the "orgs" records of type "1" (name, father_code = district, address,
 * introduce, hotline, lng, lat, sales); their teams are in "teams" (hosp_id, name, intro, lng,
 * lat), the teams' doctors in "doctors" (team_id, name, duty, intro, img_url, tel), service
 * packages in "packages" (hosp_id, product_name, price, sign_type "3" 惠民 / "4" 个性化,
 * person_type codes, sex_scope, release_time, sales, items [{id, item_type, item_content,
 * quantity}]). Distances ("dict", metres) are measured from the request's lng/lat, "-1" without
 * them. A package's rating comes from the rated service records of its signings.
 */
public class FamilyDoctorEndpoints {

    private static final int RECOMMENDED = 4;
    /** The person-type codes of the package filter and the names the screens show for them. */
    private static final Map<String, String> PERSON_TYPES = new LinkedHashMap<>();

    static {
        String[] names = {"A", "普通人群", "B", "孕产妇", "C", "儿童", "D", "老年人", "E", "高血压患者",
                "F", "糖尿病患者", "G", "结核病患者", "H", "严重精神障碍患者", "I", "残疾人", "J", "贫困人口"};
        for (int i = 0; i < names.length; i += 2) {
            PERSON_TYPES.put(names[i], names[i + 1]);
        }
    }

    private final Store store;

    private FamilyDoctorEndpoints(Store store) {
        this.store = store;
    }

    static void register(Backend backend) {
        FamilyDoctorEndpoints fd = new FamilyDoctorEndpoints(backend.store());
        backend.serveNew("familyDoctor/getOrgAndServicePackReco", false, fd::recommended);
        backend.serveNew("familyDoctor/getFDServicePackList", false, fd::packageList);
        backend.serveNew("familyDoctor/getHospListByCoordAndNameForPageData", false, fd::orgList);
        backend.serveNew("familyDoctor/getHospitalDetailById", false, fd::orgDetail);
        backend.serveNew("familyDoctor/getHospListByCoordForMap", false, call -> fd.mapPoints(call, false));
        backend.serveNew("familyDoctor/getHospListByHospNameForMap", false, call -> fd.mapPoints(call, true));
        backend.serveNew("familyDoctor/getTeamAndDoctorListByHospId", false, fd::teamsOfOrg);
        backend.serveNew("familyDoctor/getTeamInfoAndDocListByTeamId", false, fd::team);
        backend.serveNew("familyDoctor/getServicePackDetailById", false, fd::packageDetail);
    }

    /** Home of the family doctor: organisations of the person's district first, then by sales; best-selling packages. */
    private Answer recommended(Call call) {
        JsonObject person = store.byId("persons", call.field("person_id"));
        String district = text(person, "org_id");
        List<JsonObject> orgs = hospitals(store);
        orgs.sort(Comparator.comparing((JsonObject org) -> !text(org, "father_code").equals(district))
                .thenComparing(bySales().reversed()));
        JsonArray hospitals = new JsonArray();
        for (JsonObject org : orgs.subList(0, Math.min(RECOMMENDED, orgs.size()))) {
            hospitals.add(orgBean(store, call, org));
        }
        List<JsonObject> packages = store.all("packages");
        packages.sort(bySales().reversed());
        JsonArray packs = new JsonArray();
        for (JsonObject pkg : packages.subList(0, Math.min(RECOMMENDED, packages.size()))) {
            packs.add(packageBean(store, call, pkg));
        }
        JsonObject data = new JsonObject();
        data.add("hospitals", hospitals);
        data.add("service_packs", packs);
        return Answer.ok(data);
    }

    /**
     * Packages of one kind (type "3" 惠民, "4" 个性化, anything else all), filtered by keyword
     * (package or organisation name), is_free ("1" free, "0" paid), person_type codes (any of them)
     * and the current person's sex, ordered by distance or sales ("0" ascending, "1" descending).
     */
    private Answer packageList(Call call) {
        String type = call.field("type");
        String keyword = call.field("keyword").trim();
        String isFree = call.field("is_free");
        List<String> personTypes = codes(call.field("person_type"));
        JsonObject person = store.byId("persons", call.field("person_id"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject pkg : store.all("packages")) {
            JsonObject org = store.byId("orgs", text(pkg, "hosp_id"));
            boolean free = new BigDecimal(text(pkg, "price")).signum() == 0;
            if (("3".equals(type) || "4".equals(type)) && !type.equals(text(pkg, "sign_type"))
                    || !keyword.isEmpty() && !text(pkg, "product_name").contains(keyword) && !text(org, "name").contains(keyword)
                    || "1".equals(isFree) && !free || "0".equals(isFree) && free
                    || !personTypes.isEmpty() && codes(text(pkg, "person_type")).stream().noneMatch(personTypes::contains)
                    || !fitsSex(pkg, person)) {
                continue;
            }
            found.add(pkg);
        }
        found.sort(order(call, pkg -> store.byId("orgs", text(pkg, "hosp_id"))));
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject pkg : found) {
            beans.add(packageBean(store, call, pkg));
        }
        return Answer.ok(page(beans, call.field("page"), call.field("size"), "list"));
    }

    /** Organisations by keyword (name or address), ordered like the package list. */
    private Answer orgList(Call call) {
        String keyword = call.field("keyword").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject org : hospitals(store)) {
            if (keyword.isEmpty() || text(org, "name").contains(keyword) || text(org, "address").contains(keyword)) {
                found.add(org);
            }
        }
        found.sort(order(call, org -> org));
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject org : found) {
            beans.add(orgBean(store, call, org));
        }
        return Answer.ok(page(beans, call.field("page"), call.field("size"), "list"));
    }

    private Answer orgDetail(Call call) {
        JsonObject org = hospital(call.field("hosp_id"));
        if (org == null) {
            return Answer.refuse("机构不存在");
        }
        JsonObject detail = orgBean(store, call, org);
        JsonObject data = new JsonObject();
        data.add("service_packs", detail.remove("service_packs"));
        data.add("detail", detail);
        return Answer.ok(data);
    }

    /**
     * Map points around a centre (current_lng/current_lat): organisations (type "1") and teams
     * (type "2", h_id = the team's id) within 10 km; with hosp_name, every point whose name holds
     * it, nearest first.
     */
    private Answer mapPoints(Call call, boolean byName) {
        double[] centre = point(call.field("current_lng"), call.field("current_lat"));
        if (centre == null) {
            return Answer.refuse("定位信息有误");
        }
        String name = call.field("hosp_name").trim();
        if (byName && name.isEmpty()) {
            return Answer.refuse("请输入机构名称");
        }
        List<JsonObject> points = new ArrayList<>();
        for (JsonObject org : hospitals(store)) {
            JsonObject bean = orgBean(store, call, org);
            bean.remove("service_packs");
            points.add(bean);
        }
        for (JsonObject team : store.all("teams")) {
            JsonObject org = store.byId("orgs", text(team, "hosp_id"));
            JsonObject bean = new JsonObject();
            bean.addProperty("h_id", text(team, "id"));
            bean.addProperty("name", text(team, "name"));
            bean.addProperty("type", "2");
            bean.addProperty("address", text(org, "address"));
            bean.addProperty("hotline", text(org, "hotline"));
            bean.addProperty("lng", text(team, "lng"));
            bean.addProperty("lat", text(team, "lat"));
            bean.addProperty("img_url", "");
            points.add(bean);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject bean : points) {
            double metres = metres(centre, point(text(bean, "lng"), text(bean, "lat")));
            bean.addProperty("dict", String.valueOf(Math.round(metres)));
            if (byName ? text(bean, "name").contains(name) : metres <= 10000) {
                found.add(bean);
            }
        }
        found.sort(Comparator.comparingDouble(bean -> Double.parseDouble(text(bean, "dict"))));
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        return Answer.ok(list);
    }

    /** The teams of an organisation with their doctors; refused for an organisation without teams. */
    private Answer teamsOfOrg(Call call) {
        JsonObject org = hospital(call.field("hosp_id"));
        if (org == null) {
            return Answer.refuse("机构不存在");
        }
        JsonArray teams = new JsonArray();
        for (JsonObject team : store.where("teams", "hosp_id", text(org, "id"))) {
            teams.add(teamBean(store, team, true));
        }
        if (teams.size() == 0) {
            return Answer.refuse("该机构暂无签约团队");
        }
        return Answer.ok(teams);
    }

    private Answer team(Call call) {
        JsonObject team = store.byId("teams", call.field("team_id"));
        if (team == null) {
            return Answer.refuse("团队不存在");
        }
        return Answer.ok(teamBean(store, team, true));
    }

    /**
     * One package: its description, the items grouped by type ("a,b" per type), the teams of its
     * organisation and, for a logged-in user, the family members it may serve (is_available "0"
     * when the package's sex scope excludes the member).
     */
    private Answer packageDetail(Call call) {
        JsonObject pkg = store.byId("packages", call.field("service_pack_id"));
        if (pkg == null) {
            return Answer.refuse("服务包不存在");
        }
        Map<String, String> byType = new LinkedHashMap<>();
        for (JsonElement item : pkg.getAsJsonArray("items")) {
            String type = text(item.getAsJsonObject(), "item_type");
            String content = text(item.getAsJsonObject(), "item_content");
            byType.merge(type, content, (a, b) -> a + "," + b);
        }
        JsonArray items = new JsonArray();
        byType.forEach((type, content) -> {
            JsonObject item = new JsonObject();
            item.addProperty("item_type", type);
            item.addProperty("item_content", content);
            items.add(item);
        });
        JsonArray teams = new JsonArray();
        for (JsonObject team : store.where("teams", "hosp_id", text(pkg, "hosp_id"))) {
            teams.add(teamBean(store, team, false));
        }
        JsonArray persons = new JsonArray();
        JsonObject user = store.userOf(call.token());
        if (user != null) {
            for (JsonObject member : store.members(user)) {
                JsonObject bean = memberBean(member);
                bean.addProperty("is_available", fitsSex(pkg, member) ? "1" : "0");
                persons.add(bean);
            }
        }
        JsonObject data = new JsonObject();
        data.add("service_pack_info", packageBean(store, call, pkg));
        data.add("choose_person_list", persons);
        data.add("choose_team_list", teams);
        data.add("items", items);
        data.add("teams", teams.deepCopy());
        return Answer.ok(data);
    }

    // ---- shared by the order and signing endpoints ----

    static List<JsonObject> hospitals(Store store) {
        List<JsonObject> found = store.where("orgs", "type", "1");
        return found;
    }

    private JsonObject hospital(String id) {
        JsonObject org = store.byId("orgs", id);
        return "1".equals(text(org, "type")) ? org : null;
    }

    /** ServicePackageBean: the package as the lists and the detail page read it. */
    static JsonObject packageBean(Store store, Call call, JsonObject pkg) {
        JsonObject org = store.byId("orgs", text(pkg, "hosp_id"));
        List<String> names = new ArrayList<>();
        for (String code : codes(text(pkg, "person_type"))) {
            names.add(PERSON_TYPES.getOrDefault(code, code));
        }
        int rated = 0;
        int liked = 0;
        BigDecimal stars = BigDecimal.ZERO;
        for (JsonObject line : store.where("order_products", "product_id", text(pkg, "id"))) {
            for (JsonObject record : store.where("service_records", "order_product_id", text(line, "id"))) {
                if (!text(record, "agree").isEmpty()) {
                    BigDecimal mean = new BigDecimal(text(record, "agree")).add(new BigDecimal(text(record, "attitude")))
                            .add(new BigDecimal(text(record, "quality"))).divide(BigDecimal.valueOf(3), 2, RoundingMode.HALF_UP);
                    rated++;
                    liked += mean.compareTo(BigDecimal.valueOf(4)) >= 0 ? 1 : 0;
                    stars = stars.add(mean);
                }
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("id", text(pkg, "id"));
        bean.addProperty("product_name", text(pkg, "product_name"));
        bean.addProperty("img_url", text(pkg, "img_url"));
        bean.addProperty("price", text(pkg, "price"));
        bean.addProperty("hosp_id", text(pkg, "hosp_id"));
        bean.addProperty("hosp_name", text(org, "name"));
        bean.addProperty("address", text(org, "address"));
        bean.addProperty("dict", dict(call, org));
        bean.addProperty("person_type", String.join(",", names));
        bean.addProperty("sex_scope", text(pkg, "sex_scope"));
        bean.addProperty("release_time", text(pkg, "release_time"));
        bean.addProperty("comment_quan", String.valueOf(rated));
        bean.addProperty("favor_rate", rated == 0 ? "0%" : (liked * 100 / rated) + "%");
        bean.addProperty("star", rated == 0 ? "0" : stars.divide(BigDecimal.valueOf(rated), 1, RoundingMode.HALF_UP).toPlainString());
        return bean;
    }

    /** OrgBean: an organisation with its packages. */
    static JsonObject orgBean(Store store, Call call, JsonObject org) {
        JsonObject bean = new JsonObject();
        bean.addProperty("h_id", text(org, "id"));
        bean.addProperty("name", text(org, "name"));
        bean.addProperty("img_url", text(org, "img_url"));
        bean.addProperty("type", "1");
        bean.addProperty("address", text(org, "address"));
        bean.addProperty("introduce", text(org, "introduce"));
        bean.addProperty("hotline", text(org, "hotline"));
        bean.addProperty("lng", text(org, "lng"));
        bean.addProperty("lat", text(org, "lat"));
        bean.addProperty("dict", dict(call, org));
        JsonArray packs = new JsonArray();
        for (JsonObject pkg : store.where("packages", "hosp_id", text(org, "id"))) {
            packs.add(packageBean(store, call, pkg));
        }
        bean.add("service_packs", packs);
        return bean;
    }

    /** TeamBean: team_id, name, intro, organisation, number of members and (optionally) the doctors. */
    static JsonObject teamBean(Store store, JsonObject team, boolean withDoctors) {
        List<JsonObject> doctors = store.where("doctors", "team_id", text(team, "id"));
        JsonObject bean = new JsonObject();
        bean.addProperty("team_id", text(team, "id"));
        bean.addProperty("name", text(team, "name"));
        bean.addProperty("intro", text(team, "intro"));
        bean.addProperty("hosp_name", text(store.byId("orgs", text(team, "hosp_id")), "name"));
        bean.addProperty("num_of_pop", String.valueOf(doctors.size()));
        if (withDoctors) {
            JsonArray list = new JsonArray();
            for (JsonObject doctor : doctors) {
                JsonObject item = new JsonObject();
                for (String field : Arrays.asList("name", "duty", "intro", "img_url", "tel")) {
                    item.addProperty(field, text(doctor, field));
                }
                list.add(item);
            }
            bean.add("doctor_info", list);
        }
        return bean;
    }

    static JsonObject memberBean(JsonObject person) {
        JsonObject bean = new JsonObject();
        bean.addProperty("person_id", text(person, "id"));
        bean.addProperty("name", text(person, "name"));
        bean.addProperty("sex", text(person, "sex"));
        bean.addProperty("id_number", text(person, "id_number"));
        return bean;
    }

    static boolean fitsSex(JsonObject pkg, JsonObject person) {
        String scope = text(pkg, "sex_scope");
        return person == null || scope.isEmpty() || "不限".equals(scope) || scope.equals(text(person, "sex"));
    }

    /** "0" for nothing, else the amount with two decimals. */
    static String money(BigDecimal amount) {
        return amount.signum() == 0 ? "0" : amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * One page of rows in the shape the paged screens read (PageInfo: list, pageNum, pageSize,
     * total, pages, hasNextPage, nextPage, isLastPage); page from 1, size 20 unless given.
     */
    static JsonObject page(List<JsonObject> rows, String pageText, String sizeText, String listName) {
        int page = Math.max(1, number(pageText, 1));
        int size = Math.max(1, number(sizeText, 20));
        int pages = (rows.size() + size - 1) / size;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNum", page);
        data.addProperty("pageSize", size);
        data.addProperty("total", rows.size());
        data.addProperty("pages", pages);
        data.addProperty("hasNextPage", page < pages);
        data.addProperty("nextPage", page < pages ? page + 1 : 0);
        data.addProperty("isLastPage", page >= pages);
        data.add(listName, list);
        return data;
    }

    private static List<String> codes(String joined) {
        List<String> codes = new ArrayList<>();
        for (String code : joined.split(",")) {
            if (!code.trim().isEmpty()) {
                codes.add(code.trim());
            }
        }
        return codes;
    }

    private static Comparator<JsonObject> bySales() {
        return Comparator.comparingInt(record -> number(text(record, "sales"), 0));
    }

    /** distance_type or sales_volume ordering ("0" ascending, "1" descending); distance of the record's organisation. */
    private static Comparator<JsonObject> order(Call call, java.util.function.Function<JsonObject, JsonObject> orgOf) {
        String distance = call.field("distance_type");
        String sales = call.field("sales_volume");
        if (!distance.isEmpty()) {
            Comparator<JsonObject> near = Comparator.comparingDouble(record -> Double.parseDouble(dict(call, orgOf.apply(record))));
            return "1".equals(distance) ? near.reversed() : near;
        }
        if (!sales.isEmpty()) {
            return "1".equals(sales) ? bySales().reversed() : bySales();
        }
        return (a, b) -> 0;
    }

    /** Metres from the request's lng/lat to the record's, "-1" when either is unknown. */
    static String dict(Call call, JsonObject record) {
        double[] from = point(call.field("lng"), call.field("lat"));
        double[] to = point(text(record, "lng"), text(record, "lat"));
        return from == null || to == null ? "-1" : String.valueOf(Math.round(metres(from, to)));
    }

    private static double[] point(String lng, String lat) {
        try {
            return new double[]{Double.parseDouble(lng), Double.parseDouble(lat)};
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /** Great-circle distance (haversine, earth radius 6371 km). */
    private static double metres(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]);
        double lat2 = Math.toRadians(b[1]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}

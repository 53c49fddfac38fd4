// Stands in for the app's backend: vaccines (children, the child plan, hospitals, clinic sessions, bookings of children and adults).
package com.briverex.patient.server;

import static com.briverex.patient.server.Paged.page;
import static com.briverex.patient.server.Store.number;
import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Vaccines in "vaccines" (name, kind child/adult, type 1 一类 / 2 二类, img and the introduction
 * texts); the child plan in "vaccinePlan" (vaccine_id, dose, all_dose, age_group, months: the age in
 * months the dose is due at; its id is the plan's sortval); hospitals in "vaccineHospitals" (name,
 * addr, vaccines they give); their clinic sessions in "vaccineSessions" (hospital_id, weekdays with 1
 * = Monday, timeframe 1 上午 / 2 下午, starttime, endtime, places). A session on a day, for one
 * vaccine, is a bookable resource "sessionId_vaccineId_yyyy-MM-dd"; the session's places less the
 * bookings of that session and day (any vaccine) are what is left. Children a user
 * keeps are in "vaccineChildren" (user_id, name, sexcode, birthday, …), bookings in
 * "vaccineBookings" (user_id, kind, person_id: the child or the family member, vaccine_id, sortval,
 * session_id, date, status 1 已预约 / 3 已接种; a past booking reads 2 已过期). A cancelled booking is
 * removed, so its place is free again.
 */
public class VaccineEndpoints {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ISO_LOCAL_DATE;
    private static final String[] WEEK = {"", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final int MAX_CHILDREN = 5;
    /** How far ahead sessions can be booked. */
    private static final int DAYS_AHEAD = 30;
    private static final String ADULT_SORTVAL = "-1";

    private final Store store;

    private VaccineEndpoints(Backend backend) {
        this.store = backend.store();
    }

    static void register(Backend backend) {
        VaccineEndpoints vaccine = new VaccineEndpoints(backend);
        backend.serveNew("vaccine/child/getChildInfoList.do", true, call -> vaccine.children(call.user()));
        backend.serveNew("vaccine/child/getChildInfo.do", true, call -> vaccine.child(call.user(), call.field("id")));
        backend.serveNew("vaccine/child/addChildInfo.do", true, vaccine::addChild);
        backend.serveNew("vaccine/child/saveChildInfo.do", true, vaccine::saveChild);
        backend.serveNew("vaccine/child/delChildInfo.do", true, call -> vaccine.deleteChild(call.user(), call.field("id")));
        backend.serveNew("vaccine/child/getVaccinationRecord.do", true, call -> vaccine.plan(call.user(), call.field("personId")));
        backend.serveNew("vaccine/child/getVaccineIntroduce.do", true, call -> vaccine.introduce(call.field("vaccineId")));
        backend.serveNew("vaccine/child/getHospitalList.do", true, vaccine::hospitals);
        backend.serveNew("vaccine/adult/getAdultHospitalList.do", true, vaccine::hospitals);
        backend.serveNew("vaccine/child/getInoculateResForMonth.do", true, vaccine::resources);
        backend.serveNew("vaccine/child/subscribe.do", true, vaccine::subscribe);
        backend.serveNew("vaccine/child/getChildrenReservationRecordList.do", true,
                call -> vaccine.bookings(call, "child", call.field("id")));
        backend.serveNew("vaccine/child/getAdultReservationRecordList.do", true, call -> vaccine.bookings(call, "adult", null));
        backend.serveNew("vaccine/adult/cancelSubsById.do", true, call -> vaccine.cancel(call.user(), call.field("subsId")));
        backend.serveNew("vaccine/adult/getNormalVaccineList.do", true, call -> vaccine.adultVaccines());
        backend.serveNew("vaccine/adult/getRelationPersonList.do", true, vaccine::relationPersons);
    }

    // ---- children ----

    private Answer children(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject child : store.where("vaccineChildren", "user_id", text(user, "id"))) {
            JsonObject bean = new JsonObject();
            bean.addProperty("id", text(child, "id"));
            bean.addProperty("name", text(child, "name"));
            bean.addProperty("birthday", text(child, "birthday"));
            bean.addProperty("sexcode", text(child, "sexcode"));
            list.add(bean);
        }
        return Answer.ok(list);
    }

    private JsonObject ownChild(JsonObject user, String id) {
        JsonObject child = store.byId("vaccineChildren", id);
        return child != null && text(child, "user_id").equals(text(user, "id")) ? child : null;
    }

    private Answer child(JsonObject user, String id) {
        JsonObject child = ownChild(user, id);
        if (child == null) {
            return Answer.refuse("该儿童不存在");
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("name", text(child, "name"));
        bean.addProperty("sexCode", text(child, "sexcode"));
        bean.addProperty("birthday", text(child, "birthday"));
        bean.addProperty("address", text(child, "address"));
        bean.addProperty("relationshipCode", text(child, "relationship"));
        bean.addProperty("childCode", text(child, "child_code"));
        bean.addProperty("idCardNumber", text(child, "id_card_number"));
        return Answer.ok(bean);
    }

    private Answer addChild(Call call) {
        String userId = text(call.user(), "id");
        String name = call.field("name").trim();
        String sexCode = call.field("sexCode");
        String childCode = call.field("childCode").trim();
        if (name.isEmpty()) {
            return Answer.refuse("请填写儿童姓名");
        }
        if (!"1".equals(sexCode) && !"2".equals(sexCode)) {
            return Answer.refuse("请选择儿童性别");
        }
        LocalDate birthday = date(call.field("birthday"));
        if (birthday == null || birthday.isAfter(LocalDate.now())) {
            return Answer.refuse("请选择儿童出生日期");
        }
        if (call.field("relationshipCode").isEmpty()) {
            return Answer.refuse("请选择与儿童的关系");
        }
        if (childCode.isEmpty()) {
            return Answer.refuse("请填写儿童的信息");
        }
        List<JsonObject> mine = store.where("vaccineChildren", "user_id", userId);
        if (mine.size() >= MAX_CHILDREN) {
            return Answer.refuse("最多可添加" + MAX_CHILDREN + "个儿童");
        }
        for (JsonObject other : mine) {
            if (childCode.equals(text(other, "child_code"))) {
                return Answer.refuse("该儿童已添加");
            }
        }
        JsonObject child = new JsonObject();
        child.addProperty("user_id", userId);
        child.addProperty("name", name);
        child.addProperty("sexcode", sexCode);
        child.addProperty("birthday", birthday.format(DAY));
        child.addProperty("relationship", call.field("relationshipCode"));
        child.addProperty("child_code", childCode);
        child.addProperty("id_card_number", call.field("idCardNumber").trim());
        child.addProperty("address", call.field("address"));
        child.addProperty("address_code", call.field("addressCode"));
        store.insert("vaccineChildren", child);
        JsonObject data = new JsonObject();
        data.addProperty("id", text(child, "id"));
        return Answer.ok("添加成功", data);
    }

    private Answer saveChild(Call call) {
        JsonObject child = ownChild(call.user(), call.field("id"));
        if (child == null) {
            return Answer.refuse("该儿童不存在");
        }
        if (call.field("relationshipCode").trim().isEmpty()) {
            return Answer.refuse("请选择与儿童的关系");
        }
        if (call.field("childCode").trim().isEmpty()) {
            return Answer.refuse("请填写儿童的信息");
        }
        child.addProperty("relationship", call.field("relationshipCode").trim());
        child.addProperty("child_code", call.field("childCode").trim());
        return Answer.ok("保存成功", null);
    }

    /** Removes a child with its open bookings (their places come back). */
    private Answer deleteChild(JsonObject user, String id) {
        JsonObject child = ownChild(user, id);
        if (child == null) {
            return Answer.refuse("该儿童不存在");
        }
        for (JsonObject booking : store.where("vaccineBookings", "person_id", id)) {
            if ("child".equals(text(booking, "kind")) && "1".equals(status(booking))) {
                store.delete("vaccineBookings", text(booking, "id"));
            }
        }
        store.delete("vaccineChildren", id);
        return Answer.ok("删除成功", null);
    }

    /**
     * A child's plan by age group: each dose with the day it is due (or booked for) and whether it
     * is booked; plan is the next booked vaccination (no diffdays when none is booked).
     */
    private Answer plan(JsonObject user, String childId) {
        JsonObject child = ownChild(user, childId);
        if (child == null) {
            return Answer.refuse("该儿童不存在");
        }
        LocalDate birthday = date(text(child, "birthday"));
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        List<JsonObject> doses = store.all("vaccinePlan");
        doses.sort(Comparator.comparingInt(d -> number(text(d, "months"), 0)));
        for (JsonObject dose : doses) {
            JsonObject vaccine = store.byId("vaccines", text(dose, "vaccine_id"));
            JsonObject booking = activeBooking("child", childId, text(dose, "vaccine_id"), text(dose, "id"), true);
            JsonObject item = new JsonObject();
            item.addProperty("vaccineId", text(vaccine, "id"));
            item.addProperty("sortval", text(dose, "id"));
            item.addProperty("vaccineName", text(vaccine, "name"));
            item.addProperty("dose", text(dose, "dose"));
            item.addProperty("allDose", text(dose, "all_dose"));
            item.addProperty("type", text(vaccine, "type"));
            item.addProperty("treatmentTime", booking != null ? day(booking).format(DAY)
                    : birthday == null ? "" : birthday.plusMonths(number(text(dose, "months"), 0)).format(DAY));
            item.addProperty("isSubs", booking != null ? "1" : "0");
            groups.computeIfAbsent(text(dose, "age_group"), k -> new JsonArray()).add(item);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject bean = new JsonObject();
            bean.addProperty("ageGroup", group.getKey());
            bean.add("datas", group.getValue());
            data.add(bean);
        }
        JsonObject next = new JsonObject();
        JsonObject nearest = null;
        for (JsonObject booking : store.where("vaccineBookings", "person_id", childId)) {
            if ("child".equals(text(booking, "kind")) && "1".equals(status(booking))
                    && (nearest == null || day(booking).isBefore(day(nearest)))) {
                nearest = booking;
            }
        }
        if (nearest != null) {
            JsonObject vaccine = store.byId("vaccines", text(nearest, "vaccine_id"));
            next.addProperty("diffdays", String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), day(nearest))));
            next.addProperty("treatmenttime", day(nearest).format(DAY));
            next.addProperty("week", WEEK[day(nearest).getDayOfWeek().getValue()]);
            next.addProperty("vaccinename", text(vaccine, "name"));
            next.addProperty("vaccinetype", text(vaccine, "type"));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.add("plan", next);
        return Answer.ok(answer);
    }

    // ---- vaccines and hospitals ----

    private Answer introduce(String vaccineId) {
        JsonObject vaccine = store.byId("vaccines", vaccineId);
        if (vaccine == null) {
            return Answer.refuse("该疫苗不存在");
        }
        JsonObject bean = new JsonObject();
        for (String field : new String[]{"introduce", "suitablecrowd", "taboos", "announcements", "effect", "bodyparts", "untowardeffect"}) {
            bean.addProperty(field, text(vaccine, field));
        }
        return Answer.ok(bean);
    }

    private Answer adultVaccines() {
        JsonArray list = new JsonArray();
        for (JsonObject vaccine : store.where("vaccines", "kind", "adult")) {
            JsonObject bean = new JsonObject();
            bean.addProperty("vaccineid", text(vaccine, "id"));
            bean.addProperty("vaccinename", text(vaccine, "name"));
            bean.addProperty("vaccineimg", text(vaccine, "img"));
            bean.addProperty("introduce", text(vaccine, "introduce"));
            list.add(bean);
        }
        return Answer.ok(list);
    }

    /** One page of the hospitals that give the vaccine, their names containing hospitalName. */
    private Answer hospitals(Call call) {
        String vaccineId = call.field("vaccineId");
        String name = call.field("hospitalName").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject hospital : store.all("vaccineHospitals")) {
            if (gives(hospital, vaccineId) && text(hospital, "name").contains(name)) {
                found.add(hospital);
            }
        }
        int page = number(call.field("page"), 1);
        int size = number(call.field("size"), 20);
        JsonArray list = new JsonArray();
        for (JsonObject hospital : page(found, page, size)) {
            JsonObject bean = new JsonObject();
            bean.addProperty("hospitalid", text(hospital, "id"));
            bean.addProperty("hospitalname", text(hospital, "name"));
            bean.addProperty("hospitaladdr", text(hospital, "addr"));
            list.add(bean);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", found.size());
        return Answer.ok(data);
    }

    private static boolean gives(JsonObject hospital, String vaccineId) {
        for (JsonElement id : hospital.getAsJsonArray("vaccines")) {
            if (id.getAsString().equals(vaccineId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The hospital's sessions for the vaccine from the given day (today at the earliest) for the
     * next days, one entry a day that has sessions, each session with the places left.
     */
    private Answer resources(Call call) {
        JsonObject hospital = store.byId("vaccineHospitals", call.field("hospitalId"));
        if (hospital == null || !gives(hospital, call.field("vaccineId"))) {
            return Answer.refuse("该医院暂无此疫苗");
        }
        LocalDate today = LocalDate.now();
        LocalDate from = date(call.field("month"));
        if (from == null || from.isBefore(today)) {
            from = today;
        }
        JsonArray days = new JsonArray();
        for (LocalDate day = from; day.isBefore(today.plusDays(DAYS_AHEAD)); day = day.plusDays(1)) {
            JsonArray sessions = new JsonArray();
            for (JsonObject session : store.where("vaccineSessions", "hospital_id", text(hospital, "id"))) {
                if (on(session, day.getDayOfWeek())) {
                    sessions.add(resourceBean(session, call.field("vaccineId"), day));
                }
            }
            if (sessions.size() > 0) {
                JsonObject bean = new JsonObject();
                bean.addProperty("inoculatedate", day.format(DAY));
                bean.add("subsresource", sessions);
                days.add(bean);
            }
        }
        return Answer.ok(days);
    }

    private JsonObject resourceBean(JsonObject session, String vaccineId, LocalDate day) {
        String id = text(session, "id") + "_" + vaccineId + "_" + day.format(DAY);
        JsonObject bean = new JsonObject();
        bean.addProperty("id", id);
        bean.addProperty("timeframe", text(session, "timeframe"));
        bean.addProperty("starttime", day.format(DAY) + " " + text(session, "starttime"));
        bean.addProperty("endtime", day.format(DAY) + " " + text(session, "endtime"));
        bean.addProperty("surplusnum", String.valueOf(placesLeft(session, day)));
        return bean;
    }

    private static boolean on(JsonObject session, DayOfWeek day) {
        return ("," + text(session, "weekdays") + ",").contains("," + day.getValue() + ",");
    }

    private int placesLeft(JsonObject session, LocalDate day) {
        int taken = 0;
        for (JsonObject booking : store.where("vaccineBookings", "session_id", text(session, "id"))) {
            if (day.format(DAY).equals(text(booking, "date"))) {
                taken++;
            }
        }
        return number(text(session, "places"), 0) - taken;
    }

    // ---- bookings ----

    /**
     * Books a place: a child's dose of the plan (sortval its plan id) or, with sortval -1, an adult
     * vaccine for a family member. The resource says the session, the vaccine and the day.
     */
    private Answer subscribe(Call call) {
        JsonObject user = call.user();
        String[] resource = call.field("id").split("_");
        JsonObject session = resource.length != 3 ? null : store.byId("vaccineSessions", resource[0]);
        String vaccineId = resource.length != 3 ? "" : resource[1];
        LocalDate day = resource.length != 3 ? null : date(resource[2]);
        if (session == null || day == null || !on(session, day.getDayOfWeek())) {
            return Answer.refuse("请选择预约时段");
        }
        if (day.isBefore(LocalDate.now()) || !day.isBefore(LocalDate.now().plusDays(DAYS_AHEAD))) {
            return Answer.refuse("该时段不可预约");
        }
        String sortval = call.field("sortval");
        boolean adult = ADULT_SORTVAL.equals(sortval) || sortval.isEmpty();
        String personId = call.field("personId");
        String name;
        if (adult) {
            JsonObject person = store.member(user, personId);
            if (person == null) {
                return Answer.refuse("请先选择要预约人的姓名!");
            }
            name = text(person, "name");
        } else {
            JsonObject child = ownChild(user, personId);
            JsonObject dose = store.byId("vaccinePlan", sortval);
            if (child == null || dose == null) {
                return Answer.refuse("该儿童不存在");
            }
            if (!vaccineId.equals(text(dose, "vaccine_id"))) {
                return Answer.refuse("请选择预约时段");
            }
            name = text(child, "name");
        }
        JsonObject hospital = store.byId("vaccineHospitals", text(session, "hospital_id"));
        JsonObject vaccine = store.byId("vaccines", vaccineId);
        if (vaccine == null || !gives(hospital, vaccineId) || adult != "adult".equals(text(vaccine, "kind"))) {
            return Answer.refuse("该医院暂无此疫苗");
        }
        // A child's dose is booked or given once; an adult may have a vaccine again once the last booking is over.
        if (activeBooking(adult ? "adult" : "child", personId, vaccineId, adult ? null : sortval, !adult) != null) {
            return Answer.refuse("已预约该疫苗，请勿重复预约");
        }
        int left = placesLeft(session, day);
        if (left <= 0) {
            return Answer.refuse("该时段已约满");
        }
        JsonObject booking = new JsonObject();
        booking.addProperty("user_id", text(user, "id"));
        booking.addProperty("kind", adult ? "adult" : "child");
        booking.addProperty("person_id", personId);
        booking.addProperty("username", name);
        booking.addProperty("vaccine_id", vaccineId);
        booking.addProperty("sortval", adult ? ADULT_SORTVAL : sortval);
        booking.addProperty("session_id", text(session, "id"));
        booking.addProperty("date", day.format(DAY));
        booking.addProperty("hospital_id", text(hospital, "id"));
        booking.addProperty("rnumber", String.valueOf(number(text(session, "places"), 0) - left + 1));
        booking.addProperty("status", "1");
        store.insert("vaccineBookings", booking);
        JsonObject data = new JsonObject();
        data.addProperty("id", text(booking, "id"));
        return Answer.ok("预约成功", data);
    }

    /** One page of bookings, soonest first: a child's (kind child) or the user's adult ones. */
    private Answer bookings(Call call, String kind, String childId) {
        JsonObject user = call.user();
        if (childId != null && ownChild(user, childId) == null) {
            return Answer.refuse("该儿童不存在");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject booking : store.where("vaccineBookings", "user_id", text(user, "id"))) {
            if (kind.equals(text(booking, "kind")) && (childId == null || childId.equals(text(booking, "person_id")))) {
                found.add(booking);
            }
        }
        found.sort(Comparator.comparing(this::day));
        int page = number(call.field("page"), 1);
        int size = number(call.field("size"), 10);
        JsonArray rows = new JsonArray();
        for (JsonObject booking : page(found, page, size)) {
            JsonObject session = store.byId("vaccineSessions", text(booking, "session_id"));
            JsonObject bean = new JsonObject();
            bean.addProperty("id", text(booking, "id"));
            bean.addProperty("treatmenttime", day(booking).format(DAY) + " " + text(session, "starttime"));
            bean.addProperty("registrationproject", text(store.byId("vaccines", text(booking, "vaccine_id")), "name"));
            bean.addProperty("status", status(booking));
            bean.addProperty("username", text(booking, "username"));
            bean.addProperty("rnumber", text(booking, "rnumber"));
            bean.addProperty("hospitalname", text(store.byId("vaccineHospitals", text(booking, "hospital_id")), "name"));
            rows.add(bean);
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        data.addProperty("total", found.size());
        return Answer.ok(data);
    }

    private Answer cancel(JsonObject user, String bookingId) {
        JsonObject booking = store.byId("vaccineBookings", bookingId);
        if (booking == null || !text(booking, "user_id").equals(text(user, "id"))) {
            return Answer.refuse("该预约不存在");
        }
        if (!"1".equals(status(booking))) {
            return Answer.refuse("该预约已不能取消");
        }
        store.delete("vaccineBookings", bookingId);
        return Answer.ok("取消成功", null);
    }

    /** A booking still to come (1), or also one given (3) when givenCounts. */
    private JsonObject activeBooking(String kind, String personId, String vaccineId, String sortval, boolean givenCounts) {
        for (JsonObject booking : store.where("vaccineBookings", "person_id", personId)) {
            String status = status(booking);
            if (kind.equals(text(booking, "kind")) && vaccineId.equals(text(booking, "vaccine_id"))
                    && (sortval == null || sortval.equals(text(booking, "sortval")))
                    && ("1".equals(status) || givenCounts && "3".equals(status))) {
                return booking;
            }
        }
        return null;
    }

    /** 1 booked, 2 past (a booked day gone by), 3 vaccinated. */
    private String status(JsonObject booking) {
        String status = text(booking, "status");
        return "1".equals(status) && day(booking).isBefore(LocalDate.now()) ? "2" : status;
    }

    private LocalDate day(JsonObject booking) {
        return LocalDate.parse(text(booking, "date"), DAY);
    }

    // ---- family members ----

    /** One page of the family members an adult vaccine can be booked for. */
    private Answer relationPersons(Call call) {
        List<JsonObject> members = store.members(call.user());
        int page = number(call.field("page"), 1);
        int size = number(call.field("size"), 20);
        JsonArray list = new JsonArray();
        for (JsonObject person : page(members, page, size)) {
            JsonObject bean = new JsonObject();
            bean.addProperty("id", text(person, "id"));
            bean.addProperty("idNumber", text(person, "id_number"));
            bean.addProperty("name", text(person, "name"));
            list.add(bean);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", members.size());
        return Answer.ok(data);
    }

    // ---- small helpers ----

    private static LocalDate date(String text) {
        try {
            return text == null || text.length() < 10 ? null : LocalDate.parse(text.substring(0, 10), DAY);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}

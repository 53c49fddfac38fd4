// Stands in for the app's backend: the prenatal appointment endpoints (doctors, schedules, booking, bookings list) and pregnancy check results.
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Doctors live in "prenatalDoctors" (doctorName, idCardNumber, hospId, department, doctorLevel,
 * intro), their hospitals in "prenatalHospitals", their weekly schedules in "prenatalSchedules"
 * (doctor_id, weekdays 1 = Monday … 7, timeFrame 上午/下午, scheduleTime, place, totalNum). A
 * schedule on a given day is offered under the id "scheduleId_yyyyMMdd". Bookings live in
 * "prenatalSubscribes" (user_id, person_id, schedule_id, date, auditStatus 1 待审核 / 2 已通过 /
 * 3 已拒绝, applyTime, cause); a refused booking gives its place back. Check results in
 * "pregnancyResults", by id_number.
 */
public class AppointmentEndpoints {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY_ID = DateTimeFormatter.ofPattern("yyyyMMdd");

    private final Store store;

    private AppointmentEndpoints(Store store) {
        this.store = store;
    }

    static void register(Backend backend) {
        AppointmentEndpoints appointment = new AppointmentEndpoints(backend.store());
        backend.serveNew("familyDoctor/expectantMotherSub/getDoctorList", true, appointment::doctors);
        backend.serveNew("familyDoctor/expectantMotherSub/getScheduleById", true, appointment::schedule);
        backend.serveNew("familyDoctor/expectantMotherSub/subscribe", true, appointment::subscribe);
        backend.serveNew("familyDoctor/expectantMotherSub/subscribeList", true, appointment::subscriptions);
        backend.serveNew("pregnancy/getPregnancyByIdNumber", true, appointment::pregnancyResult);
    }

    /** The doctors who see patients on the date, with the places left that day. */
    private Answer doctors(Call call) {
        LocalDate date = day(call.field("date"));
        if (date == null) {
            return Answer.refuse("日期格式不正确");
        }
        JsonArray list = new JsonArray();
        for (JsonObject doctor : store.all("prenatalDoctors")) {
            List<JsonObject> schedules = schedulesOn(doctor, date);
            if (schedules.isEmpty()) {
                continue;
            }
            int residue = 0;
            for (JsonObject schedule : schedules) {
                residue += residue(schedule, date);
            }
            JsonObject item = doctorItem(doctor);
            item.addProperty("residue", String.valueOf(residue));
            list.add(item);
        }
        return Answer.ok(list);
    }

    /** One doctor (by id card number) with the schedules of the date and their places left. */
    private Answer schedule(Call call) {
        LocalDate date = day(call.field("date"));
        JsonObject doctor = store.find("prenatalDoctors", "idCardNumber", call.field("idCardNumber"));
        if (date == null || doctor == null) {
            return Answer.refuse("未找到该医生的排班");
        }
        JsonObject answer = doctorItem(doctor);
        answer.addProperty("intro", text(doctor, "intro"));
        JsonArray list = new JsonArray();
        for (JsonObject schedule : schedulesOn(doctor, date)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", text(schedule, "id") + "_" + date.format(DAY_ID));
            item.addProperty("hospId", text(doctor, "hospId"));
            item.addProperty("place", text(schedule, "place"));
            item.addProperty("timeFrame", text(schedule, "timeFrame"));
            item.addProperty("scheduleTime", text(schedule, "scheduleTime"));
            item.addProperty("residue", String.valueOf(residue(schedule, date)));
            list.add(item);
        }
        answer.add("list", list);
        return Answer.ok(answer);
    }

    /**
     * Books a place for the current person. The app reads the answer's text: one holding "成功"
     * is a booking, any other is shown as the reason.
     */
    private Answer subscribe(Call call) {
        JsonObject person = store.byId("persons", call.field("person_id"));
        if (person == null) {
            return Answer.ok("请选择就诊人");
        }
        String[] scheduleDay = call.field("scheduleId").split("_");
        JsonObject schedule = scheduleDay.length == 2 ? store.byId("prenatalSchedules", scheduleDay[0]) : null;
        JsonObject doctor = schedule == null ? null : store.byId("prenatalDoctors", text(schedule, "doctor_id"));
        LocalDate date;
        try {
            date = schedule == null ? null : LocalDate.parse(scheduleDay[1], DAY_ID);
        } catch (DateTimeParseException e) {
            date = null;
        }
        if (doctor == null || date == null || !schedulesOn(doctor, date).contains(schedule)
                || !text(doctor, "idCardNumber").equals(call.field("idCardNumber"))
                || !text(doctor, "hospId").equals(call.field("hospId"))) {
            return Answer.ok("号源信息有误，请重新选择");
        }
        if (date.isBefore(LocalDate.now())) {
            return Answer.ok("该号源已过期");
        }
        for (JsonObject booking : store.where("prenatalSubscribes", "person_id", text(person, "id"))) {
            JsonObject booked = store.byId("prenatalSchedules", text(booking, "schedule_id"));
            if (text(booking, "date").equals(date.toString()) && !text(booking, "auditStatus").equals("3")
                    && booked != null && text(booked, "doctor_id").equals(text(doctor, "id"))) {
                return Answer.ok("该就诊人当天已预约过该医生，请勿重复预约");
            }
        }
        if (residue(schedule, date) <= 0) {
            return Answer.ok("该时段已约满，请选择其他时段");
        }
        JsonObject booking = new JsonObject();
        booking.addProperty("user_id", text(call.user(), "id"));
        booking.addProperty("person_id", text(person, "id"));
        booking.addProperty("schedule_id", text(schedule, "id"));
        booking.addProperty("date", date.toString());
        booking.addProperty("auditStatus", "1");
        booking.addProperty("applyTime", LocalDateTime.now().format(TIME));
        booking.addProperty("cause", "");
        store.insert("prenatalSubscribes", booking);
        return Answer.ok("预约成功，等待医生审核");
    }

    /** The account's bookings in one state (type: 1 待审核, 2 已通过, 3 已拒绝), newest first. */
    private Answer subscriptions(Call call) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject booking : store.where("prenatalSubscribes", "user_id", text(call.user(), "id"))) {
            if (text(booking, "auditStatus").equals(call.field("type"))) {
                found.add(booking);
            }
        }
        found.sort(Comparator.comparing((JsonObject booking) -> text(booking, "applyTime")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject booking : found) {
            JsonObject schedule = store.byId("prenatalSchedules", text(booking, "schedule_id"));
            JsonObject person = store.byId("persons", text(booking, "person_id"));
            JsonObject item = doctorItem(store.byId("prenatalDoctors", text(schedule, "doctor_id")));
            item.addProperty("sickName", text(person, "name"));
            item.addProperty("idCardNumber", text(person, "id_number"));
            item.addProperty("place", text(schedule, "place"));
            item.addProperty("scheduleTime", text(schedule, "timeFrame") + " " + text(schedule, "scheduleTime"));
            item.addProperty("treatmentTime", text(booking, "date"));
            item.addProperty("applyTime", text(booking, "applyTime"));
            item.addProperty("auditStatus", text(booking, "auditStatus"));
            item.addProperty("cause", text(booking, "cause"));
            list.add(item);
        }
        return Answer.ok(list);
    }

    /** The stored check results of a woman, by id card number. */
    private Answer pregnancyResult(Call call) {
        JsonObject result = store.find("pregnancyResults", "id_number", call.field("id_number"));
        if (result == null) {
            return Answer.refuse("暂无孕检结果");
        }
        JsonObject answer = new JsonObject();
        for (String field : new String[]{"ladyPreExamineFirst", "ladyPreExamineOther", "LadyAftExamine", "ladyAftExamine42Day"}) {
            JsonElement value = result.get(field);
            answer.add(field, value == null ? null : value.deepCopy());
        }
        return Answer.ok(answer);
    }

    private JsonObject doctorItem(JsonObject doctor) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"doctorName", "idCardNumber", "hospId", "department", "doctorLevel"}) {
            item.addProperty(field, text(doctor, field));
        }
        item.addProperty("hospName", text(store.byId("prenatalHospitals", text(doctor, "hospId")), "name"));
        return item;
    }

    /** The doctor's schedules on the weekday of the date. */
    private List<JsonObject> schedulesOn(JsonObject doctor, LocalDate date) {
        List<JsonObject> found = new ArrayList<>();
        String weekday = String.valueOf(date.getDayOfWeek().getValue());
        for (JsonObject schedule : store.where("prenatalSchedules", "doctor_id", text(doctor, "id"))) {
            if (Arrays.asList(text(schedule, "weekdays").split(",")).contains(weekday)) {
                found.add(schedule);
            }
        }
        return found;
    }

    /** Places of a schedule on a date, less its bookings not refused. */
    private int residue(JsonObject schedule, LocalDate date) {
        int taken = 0;
        for (JsonObject booking : store.where("prenatalSubscribes", "schedule_id", text(schedule, "id"))) {
            if (text(booking, "date").equals(date.toString()) && !text(booking, "auditStatus").equals("3")) {
                taken++;
            }
        }
        return Math.max(Integer.parseInt(text(schedule, "totalNum")) - taken, 0);
    }

    private static LocalDate day(String text) {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}

// Stands in for the app's backend: the old version's health records (members, lab reports, prescriptions, habit questions, co-op health card).
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Records of a person, found by the id number the old screens send; a user sees the records of
 * the user's own person and of the family members the user added ("persons" with user_id).
 * <ul>
 * <li>"oldExaminations": lab reports (itemcode, itemname, hospname, dates …) with their result
 * rows in items (itemmxcode, itemmxname, checkoutresult, unit, referencerange).</li>
 * <li>"oldPrescriptions": prescriptions (create_date, hosp_names, expert_name, bz_name, mb_type
 * set for a chronic disease) with their drugs in cfmx (price each line);
 * "oldChronicDiseases": a person's diagnosed chronic diseases (ids_number, ids_names).</li>
 * <li>"oldHabitQuestions": questions put to a person (tid, type 1 用药 2 运动 3 作息 4 饮食,
 * title_info, labels joined by #, answer once answered).</li>
 * <li>"oldCoopCards" (cms_no), "oldOutpatientVisits", "oldHospitalStays",
 * "oldChronicAppraisals": the co-op (新农合) card and what it paid for.</li>
 * </ul>
 */
public class OldHealthRecordEndpoints {

    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** The medication plan's screen has four visit tabs. */
    private static final int PLAN_VISITS = 4;

    private final Store store;

    private OldHealthRecordEndpoints(Backend backend) {
        this.store = backend.store();
    }

    static void register(Backend backend) {
        OldHealthRecordEndpoints records = new OldHealthRecordEndpoints(backend);
        backend.serveOld("/app/person/getNewPerson.do", true, records::members);
        backend.serveOld("/app/doctorClient/getExaminationList.do", true, records::examinations);
        backend.serveOld("/app/doctorClient/getExaminationDetail.do", true, records::examinationItems);
        backend.serveOld("/app/health/drugNetwork.do", true, call -> records.prescriptions(call, true));
        backend.serveOld("/app/health/zhenliaoNetwork.do", true, call -> records.prescriptions(call, false));
        backend.serveOld("/app/person/userCustom.do", true, records::habitQuestions);
        backend.serveOld("/app/person/savePersonXwxg.do", true, records::saveHabitAnswers);
        backend.serveOld("/app/health/healthGo.do", true, records::healthCard);
        backend.serveOld("/app/health/outpatientList.do", true,
                call -> records.cardRows(call, "oldOutpatientVisits", "cf_date"));
        backend.serveOld("/app/health/hospitalizedList.do", true,
                call -> records.cardRows(call, "oldHospitalStays", "ry_date"));
        backend.serveOld("/app/health/chronicDiseaseList.do", true,
                call -> records.cardRows(call, "oldChronicAppraisals", "sb_date"));
    }

    /** The user's person with this id number, or null when it is nobody the user may see. */
    private JsonObject person(Call call, String idNumber) {
        return store.memberWithIdNumber(call.user(), idNumber);
    }

    private Answer members(Call call) {
        if (store.byId("persons", text(call.user(), "person_id")) == null) {
            return Answer.code("050100", "请先实名认证");
        }
        JsonArray list = new JsonArray();
        for (JsonObject person : store.members(call.user())) {
            String idNumber = text(person, "id_number");
            JsonObject bean = new JsonObject();
            bean.addProperty("name", text(person, "name"));
            bean.addProperty("id_number", idNumber);
            if (!call.fields("personType").isEmpty()) {
                bean.addProperty("sex", text(person, "sex").startsWith("男") ? "1" : "2");
                bean.addProperty("ifnh", store.find("oldNhMembers", "id_number", idNumber) == null ? "1" : "0");
                boolean signed = !OldSigningEndpoints.active(store.where("oldSignOrders", "idnum", idNumber)).isEmpty();
                bean.addProperty("ifqy", signed ? "0" : "1");
                bean.addProperty("ifmb", store.find("oldChronicDiseases", "id_number", idNumber) == null ? "1" : "0");
                bean.addProperty("org_id", text(person, "org_id"));
                bean.addProperty("org_name", text(person, "org_name"));
                bean.addProperty("mobile", text(person, "mobile"));
                bean.addProperty("present_address", text(person, "domicile_address"));
            }
            list.add(bean);
        }
        if (call.fields("personType").isEmpty()) {
            return Answer.ok(list);
        }
        // the old member screen asks with a personType and reads the members as one section
        JsonObject section = new JsonObject();
        section.addProperty("total", "家庭成员(" + list.size() + "人)");
        section.add("list", list);
        JsonArray sections = new JsonArray();
        sections.add(section);
        return Answer.ok(sections);
    }

    private Answer examinations(Call call) {
        JsonObject person = person(call, call.decoded("idCardNumber"));
        if (person == null) {
            return Answer.refuse("无权查看该居民的报告");
        }
        List<JsonObject> reports = store.where("oldExaminations", "id_number", text(person, "id_number"));
        reports.sort(Comparator.comparing((JsonObject report) -> text(report, "reportdate")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject report : reports) {
            JsonObject bean = report.deepCopy();
            bean.remove("items");
            bean.remove("id_number");
            bean.addProperty("name", text(person, "name"));
            bean.addProperty("sex", text(person, "sex").startsWith("男") ? "1" : "2");
            bean.addProperty("age", String.valueOf(age(text(person, "id_number"), text(report, "inspectdate"))));
            list.add(bean);
        }
        return Answer.ok(list);
    }

    /** A report's result rows, each with hint H above or L below its reference range. */
    private Answer examinationItems(Call call) {
        JsonObject report = store.byId("oldExaminations", call.decoded("id"));
        if (report == null || !text(report, "itemcode").equals(call.decoded("itemCode"))
                || person(call, text(report, "id_number")) == null) {
            return Answer.refuse("未找到该报告");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement item : report.getAsJsonArray("items")) {
            JsonObject row = item.getAsJsonObject().deepCopy();
            row.addProperty("hint", hint(text(row, "checkoutresult"), text(row, "referencerange")));
            rows.add(row);
        }
        return Answer.ok(rows);
    }

    private static String hint(String result, String range) {
        String[] bounds = range.split("-");
        try {
            double value = Double.parseDouble(result);
            if (bounds.length == 2 && value > Double.parseDouble(bounds[1])) {
                return "H";
            }
            if (bounds.length == 2 && value < Double.parseDouble(bounds[0])) {
                return "L";
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return "";
    }

    /**
     * A person and the person's prescriptions: the medication plan takes the chronic-disease
     * ones, the latest four in the order given; the treatment record all of them, newest first.
     */
    private Answer prescriptions(Call call, boolean plan) {
        JsonObject person = person(call, call.decoded("id_number"));
        if (person == null) {
            return Answer.refuse("无权查看该居民的诊疗信息");
        }
        String idNumber = text(person, "id_number");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject prescription : store.where("oldPrescriptions", "id_number", idNumber)) {
            if (!plan || !text(prescription, "mb_type").isEmpty()) {
                found.add(prescription);
            }
        }
        found.sort(Comparator.comparing((JsonObject prescription) -> text(prescription, "create_date")));
        if (plan) {
            found = found.subList(Math.max(0, found.size() - PLAN_VISITS), found.size());
        } else {
            found.sort(Comparator.comparing((JsonObject prescription) -> text(prescription, "create_date")).reversed());
        }
        JsonArray cfList = new JsonArray();
        for (int i = 0; i < found.size(); i++) {
            JsonObject bean = found.get(i).deepCopy();
            double total = 0;
            for (JsonElement drug : bean.getAsJsonArray("cfmx")) {
                total += Double.parseDouble(text(drug.getAsJsonObject(), "price"));
            }
            bean.addProperty("cf_total_fee", String.format("%.2f", total));
            bean.addProperty("rowno", String.valueOf(i + 1));
            cfList.add(bean);
        }
        List<String> codes = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (JsonObject disease : store.where("oldChronicDiseases", "id_number", idNumber)) {
            codes.add(text(disease, "ids_number"));
            names.add(text(disease, "ids_names"));
        }
        JsonObject info = new JsonObject();
        info.addProperty("pid", text(person, "id"));
        info.addProperty("names", text(person, "name"));
        info.addProperty("sex", text(person, "sex").replace("性", ""));
        info.addProperty("age", String.valueOf(age(idNumber, LocalDate.now().toString())));
        info.addProperty("id_number", idNumber);
        info.addProperty("ids_number", String.join(",", codes));
        info.addProperty("ids_names", names.isEmpty() ? "无" : String.join("、", names));
        JsonObject data = new JsonObject();
        data.add("personInfo", info);
        data.add("cfList", cfList);
        return Answer.ok(data);
    }

    /** A person's questions of one type, parted into unanswered (wdList) and answered (ydList). */
    private Answer habitQuestions(Call call) {
        JsonObject person = person(call, call.decoded("id_number"));
        if (person == null) {
            return Answer.refuse("无权查看该居民的问答");
        }
        String type = call.decoded("type");
        JsonArray unanswered = new JsonArray();
        JsonArray answered = new JsonArray();
        for (JsonObject question : store.where("oldHabitQuestions", "id_number", text(person, "id_number"))) {
            if (!text(question, "type").equals(type)) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("tid", text(question, "tid"));
            bean.addProperty("title_info", text(question, "title_info"));
            bean.addProperty("create_date", text(question, "create_date"));
            if (text(question, "answer").isEmpty()) {
                bean.addProperty("labels", text(question, "labels"));
                unanswered.add(bean);
            } else {
                bean.addProperty("answer", text(question, "answer"));
                answered.add(bean);
            }
        }
        return Answer.ok(null).with("wdList", unanswered).with("ydList", answered);
    }

    /** Answers sent as [{tid, answer}]: each must be one of its question's labels. */
    private Answer saveHabitAnswers(Call call) {
        List<JsonObject> answers = new ArrayList<>();
        try {
            for (JsonElement answer : JsonParser.parseString(call.decoded("data")).getAsJsonArray()) {
                answers.add(answer.getAsJsonObject());
            }
        } catch (RuntimeException e) {
            return Answer.refuse("提交的答案无法识别");
        }
        if (answers.isEmpty()) {
            return Answer.refuse("请选择答案");
        }
        List<JsonObject> questions = new ArrayList<>();
        for (JsonObject answer : answers) {
            JsonObject question = store.find("oldHabitQuestions", "tid", text(answer, "tid"));
            if (question == null || person(call, text(question, "id_number")) == null) {
                return Answer.refuse("问题不存在");
            }
            if (!Arrays.asList(text(question, "labels").split("#")).contains(text(answer, "answer"))) {
                return Answer.refuse("答案不在选项中");
            }
            questions.add(question);
        }
        String now = LocalDateTime.now().format(MINUTES);
        for (int i = 0; i < questions.size(); i++) {
            questions.get(i).addProperty("answer", text(answers.get(i), "answer"));
            questions.get(i).addProperty("create_date", now);
        }
        return Answer.ok("保存成功", null);
    }

    /** The co-op card of a person with the counts and sums of what it paid for. */
    private Answer healthCard(Call call) {
        JsonObject person = person(call, call.decoded("idnum"));
        if (person == null) {
            return Answer.refuse("无权查看该居民的信息");
        }
        String idNumber = text(person, "id_number");
        JsonObject card = store.find("oldCoopCards", "id_number", idNumber);
        if (card == null) {
            return Answer.refuse("该居民未参加新农合");
        }
        List<JsonObject> visits = store.where("oldOutpatientVisits", "id_number", idNumber);
        List<JsonObject> stays = store.where("oldHospitalStays", "id_number", idNumber);
        double mzMoney = sum(visits, "money");
        double zyMoney = sum(stays, "money");
        JsonObject data = new JsonObject();
        data.addProperty("cms_no", text(card, "cms_no"));
        data.addProperty("cms_number", text(card, "cms_no"));
        data.addProperty("hz_name", text(person, "name"));
        data.addProperty("hz_idnumber", idNumber);
        data.addProperty("money", money(mzMoney + zyMoney));
        data.addProperty("mz_cs", String.valueOf(visits.size()));
        data.addProperty("mz_money", money(mzMoney));
        data.addProperty("mz_give_fee", money(sum(visits, "mz_give_fee")));
        data.addProperty("zy_cs", String.valueOf(stays.size()));
        data.addProperty("zy_money", money(zyMoney));
        data.addProperty("zy_give_fee", money(sum(stays, "zy_give_fee")));
        data.addProperty("mb_number", String.valueOf(store.where("oldChronicAppraisals", "id_number", idNumber).size()));
        return Answer.ok(data);
    }

    /** One kind of co-op record of a person, newest first. */
    private Answer cardRows(Call call, String kind, String dateField) {
        JsonObject person = person(call, call.decoded("idnum"));
        if (person == null) {
            return Answer.refuse("无权查看该居民的信息");
        }
        List<JsonObject> found = store.where(kind, "id_number", text(person, "id_number"));
        found.sort(Comparator.comparing((JsonObject row) -> text(row, dateField)).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject row : found) {
            JsonObject bean = row.deepCopy();
            bean.addProperty("names", text(person, "name"));
            rows.add(bean);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", found.size());
        data.add("rows", rows);
        return Answer.ok(data);
    }

    private static double sum(List<JsonObject> rows, String field) {
        double total = 0;
        for (JsonObject row : rows) {
            total += Double.parseDouble(text(row, field));
        }
        return total;
    }

    /** "0" for nothing (the card screen shows it as 0.00), else the amount with two decimals. */
    private static String money(double amount) {
        return amount == 0 ? "0" : String.format("%.2f", amount);
    }

    /** Whole years from the birth date in an 18-digit id number to a date (yyyy-MM-dd…). */
    static int age(String idNumber, String date) {
        LocalDate birth = LocalDate.parse(idNumber.substring(6, 10) + "-" + idNumber.substring(10, 12) + "-" + idNumber.substring(12, 14));
        return Period.between(birth, LocalDate.parse(date.substring(0, 10))).getYears();
    }
}

// Stands in for the app's backend: the family sick-bed endpoints (application, visit receipt, service records, withdrawal, evaluation).
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Applications live in "familyBeds" (the form's fields, user_id of the account that applied,
 * hosp_id, review_status 1 待审核 / 2 被驳回 / 3, 4 待访视 / 5 准予建床 / 6 不予建床, and once a
 * bed is built service_status 1 服务中 / 2 撤床审核中 / 3 已撤床 and whether_evaluate 1 未评价 /
 * 2 已评价 with score, label, remarks). Hospitals in "familyBedHospitals" (name, org_id,
 * contact_number), first-visit receipts in "familyBedVisits", service records in
 * "familyBedServiceRecords" with their charged items in "familyBedServiceItems", withdrawal
 * requests in "familyBedWeanings" (review_status 1 待审核 / 2 已通过 / 3 已驳回).
 */
public class FamilyBedEndpoints {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] BED_FIELDS = {"address", "age", "applican_relationship", "applicant",
            "applicant_phone", "build_date", "contact_number", "contact_person", "create_time", "disease",
            "examination_case", "file_number", "gender", "health_number", "hospital_number", "id", "id_number",
            "insured_status", "name", "rejection_reason", "responsible_doctor", "responsible_nurse",
            "responsible_team", "review_status", "visit_time"};
    private static final String[] FORM_FIELDS = {"address", "age", "applican_relationship", "applicant",
            "applicant_phone", "contact_number", "contact_person", "disease", "examination_case", "gender",
            "health_number", "id_number", "insured_status", "name"};
    private static final String[] VISIT_FIELDS = {"allergy_history", "build_bed_id", "chronic_disease",
            "commonly_used_drugs", "create_time", "diagnosis_source", "disease_diagnosis", "doctor_signature", "id",
            "medical_insurance", "other_requirements", "patient_signature", "reason", "survival_skills",
            "whether_build_bed"};

    private final Store store;

    private FamilyBedEndpoints(Store store) {
        this.store = store;
    }

    static void register(Backend backend) {
        FamilyBedEndpoints bed = new FamilyBedEndpoints(backend.store());
        backend.serveNew("familyBed/getBuildBedHospitalList", true, bed::hospitals);
        backend.serveNew("familyBed/addBuildBed", true, bed::apply);
        backend.serveNew("familyBed/getBuildBedList", true, call -> bed.applications(call.user()));
        backend.serveNew("familyBed/getHomeVisitReceiptByBuildBedId", true, bed::visitReceipt);
        backend.serveNew("familyBed/getServicePersonList", true, call -> bed.servedBeds(call.user()));
        backend.serveNew("familyBed/getServiceRecordByBuildBedId", true, bed::serviceRecords);
        backend.serveNew("familyBed/getServiceRecordDetailsList", true, bed::serviceItems);
        backend.serveNew("familyBed/addWeaning", true, bed::withdraw);
        backend.serveNew("familyBed/getWeaningList", true, call -> bed.withdrawals(call.user()));
        backend.serveNew("familyBed/getServiceCommentList", true, call -> bed.evaluations(call.user()));
        backend.serveNew("familyBed/addServiceComment", true, bed::evaluate);
    }

    /** Hospitals of the current person's district (the account's when the person is unknown). */
    private Answer hospitals(Call call) {
        JsonObject person = store.byId("persons", call.field("person_id"));
        String orgId = text(person != null ? person : call.user(), "org_id");
        JsonArray list = new JsonArray();
        for (JsonObject hospital : store.where("familyBedHospitals", "org_id", orgId)) {
            JsonObject item = new JsonObject();
            item.addProperty("hosp_id", text(hospital, "id"));
            item.addProperty("name", text(hospital, "name"));
            list.add(item);
        }
        return Answer.ok(list);
    }

    /** A new application (review_status 1); one open application per patient. */
    private Answer apply(Call call) {
        for (String field : new String[]{"name", "id_number", "applicant", "applicant_phone", "contact_number", "disease"}) {
            if (call.field(field).trim().isEmpty()) {
                return Answer.refuse("请填写完整的申请信息");
            }
        }
        JsonObject hospital = store.byId("familyBedHospitals", call.field("medical_institutions"));
        if (hospital == null) {
            return Answer.refuse("请选择医疗机构");
        }
        for (JsonObject bed : store.where("familyBeds", "id_number", call.field("id_number"))) {
            String status = text(bed, "review_status");
            boolean open = status.equals("1") || status.equals("3") || status.equals("4")
                    || (status.equals("5") && !text(bed, "service_status").equals("3"));
            if (open) {
                return Answer.refuse("该患者已有进行中的家庭病床，不能重复申请");
            }
        }
        JsonObject bed = new JsonObject();
        for (String field : FORM_FIELDS) {
            bed.addProperty(field, call.field(field));
        }
        bed.addProperty("user_id", text(call.user(), "id"));
        bed.addProperty("hosp_id", text(hospital, "id"));
        bed.addProperty("create_time", LocalDateTime.now().format(TIME));
        bed.addProperty("review_status", "1");
        for (String field : BED_FIELDS) {
            if (!bed.has(field) && !field.equals("id")) {
                bed.addProperty(field, "");
            }
        }
        bed.addProperty("service_status", "");
        bed.addProperty("whether_evaluate", "");
        store.insert("familyBeds", bed);
        return Answer.ok("申请成功", null);
    }

    /** The account's applications, newest first. */
    private Answer applications(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject bed : bedsOf(user)) {
            list.add(bedItem(bed, text(bed, "review_status")));
        }
        return Answer.ok(list);
    }

    private Answer visitReceipt(Call call) {
        JsonObject bed = ownBed(call);
        JsonObject visit = bed == null ? null : store.find("familyBedVisits", "build_bed_id", text(bed, "id"));
        if (visit == null) {
            return Answer.refuse("暂无访视回执");
        }
        return Answer.ok(copy(visit, VISIT_FIELDS));
    }

    /** Built beds (准予建床); review_status carries the service status. */
    private Answer servedBeds(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject bed : bedsOf(user)) {
            if (text(bed, "review_status").equals("5")) {
                list.add(bedItem(bed, text(bed, "service_status")));
            }
        }
        return Answer.ok(list);
    }

    private Answer serviceRecords(Call call) {
        JsonObject bed = ownBed(call);
        if (bed == null || !text(bed, "review_status").equals("5")) {
            return Answer.refuse("未找到该床位的服务记录");
        }
        JsonArray records = new JsonArray();
        List<JsonObject> found = store.where("familyBedServiceRecords", "build_bed_id", text(bed, "id"));
        found.sort(Comparator.comparing((JsonObject record) -> text(record, "service_time")).reversed());
        for (JsonObject record : found) {
            records.add(copy(record, new String[]{"build_bed_id", "id", "service_doctor", "service_summary", "service_time"}));
        }
        JsonObject info = copy(bed, new String[]{"build_date", "file_number", "hospital_number", "name",
                "responsible_doctor", "responsible_nurse", "whether_evaluate", "service_status"});
        info.addProperty("build_bed_days", String.valueOf(bedDays(bed)));
        info.addProperty("service_times", found.size());
        info.add("serviceRecordList", records);
        return Answer.ok(info);
    }

    /** Days from the build date to the withdrawal date (today while in service). */
    private long bedDays(JsonObject bed) {
        try {
            LocalDate built = LocalDate.parse(text(bed, "build_date"));
            LocalDate end = LocalDate.now();
            if (text(bed, "service_status").equals("3")) {
                for (JsonObject weaning : store.where("familyBedWeanings", "build_bed_id", text(bed, "id"))) {
                    if (!text(weaning, "weaning_date").isEmpty()) {
                        end = LocalDate.parse(text(weaning, "weaning_date"));
                    }
                }
            }
            return ChronoUnit.DAYS.between(built, end);
        } catch (DateTimeParseException e) {
            return 0;
        }
    }

    /** The charged items of one service record; cost = price × quantity. */
    private Answer serviceItems(Call call) {
        JsonObject record = store.byId("familyBedServiceRecords", call.field("service_record_id"));
        JsonObject bed = record == null ? null : store.byId("familyBeds", text(record, "build_bed_id"));
        if (bed == null || !text(bed, "user_id").equals(text(call.user(), "id"))) {
            return Answer.refuse("未找到该服务记录");
        }
        JsonArray items = new JsonArray();
        for (JsonObject item : store.where("familyBedServiceItems", "service_record_id", text(record, "id"))) {
            JsonObject row = copy(item, new String[]{"id", "service_record_id", "service_items", "price", "quantity"});
            BigDecimal cost = new BigDecimal(text(item, "price")).multiply(new BigDecimal(text(item, "quantity")));
            row.addProperty("cost", cost.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            items.add(row);
        }
        return Answer.ok(items);
    }

    /** A withdrawal request for a bed in service; the bed waits for its review (service_status 2). */
    private Answer withdraw(Call call) {
        JsonObject bed = store.byId("familyBeds", call.field("build_bed_id"));
        if (bed == null || !text(bed, "user_id").equals(text(call.user(), "id"))) {
            return Answer.refuse("未找到该床位");
        }
        if (call.field("weaning_reason").isEmpty()) {
            return Answer.refuse("请选择撤床原因");
        }
        if (!text(bed, "review_status").equals("5") || !text(bed, "service_status").equals("1")) {
            return Answer.refuse("该床位不在服务中，不能申请撤床");
        }
        JsonObject weaning = new JsonObject();
        weaning.addProperty("build_bed_id", text(bed, "id"));
        for (String field : new String[]{"applicant", "applican_relationship", "applicant_phone", "weaning_reason"}) {
            weaning.addProperty(field, call.field(field));
        }
        weaning.addProperty("review_status", "1");
        weaning.addProperty("rejection_reason", "");
        weaning.addProperty("weaning_date", "");
        weaning.addProperty("create_time", LocalDateTime.now().format(TIME));
        store.insert("familyBedWeanings", weaning);
        bed.addProperty("service_status", "2");
        return Answer.ok("申请成功", null);
    }

    /** The account's withdrawal requests, newest first, each with its bed's details. */
    private Answer withdrawals(JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject bed : bedsOf(user)) {
            found.addAll(store.where("familyBedWeanings", "build_bed_id", text(bed, "id")));
        }
        found.sort(Comparator.comparing((JsonObject weaning) -> text(weaning, "create_time")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject weaning : found) {
            JsonObject bed = store.byId("familyBeds", text(weaning, "build_bed_id"));
            JsonObject item = bedItem(bed, text(weaning, "review_status"));
            item.remove("visit_time");
            item.remove("examination_case");
            item.remove("hospital_contact_number");
            for (String field : new String[]{"weaning_reason", "weaning_date", "rejection_reason", "create_time",
                    "applicant", "applican_relationship", "applicant_phone"}) {
                item.addProperty(field, text(weaning, field));
            }
            list.add(item);
        }
        return Answer.ok(list);
    }

    /** Withdrawn beds, to be evaluated (whether_evaluate 1) or evaluated. */
    private Answer evaluations(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject bed : bedsOf(user)) {
            if (text(bed, "review_status").equals("5") && text(bed, "service_status").equals("3")) {
                list.add(copy(bed, new String[]{"applicant", "build_date", "id", "name", "responsible_doctor",
                        "whether_evaluate", "label", "remarks", "score"}));
            }
        }
        return Answer.ok(list);
    }

    /** One evaluation per withdrawn bed: a score of 1 to 5, tags and at most 50 characters of remarks. */
    private Answer evaluate(Call call) {
        JsonObject bed = store.byId("familyBeds", call.field("build_bed_id"));
        if (bed == null || !text(bed, "user_id").equals(text(call.user(), "id"))) {
            return Answer.refuse("未找到该床位");
        }
        if (!text(bed, "service_status").equals("3")) {
            return Answer.refuse("撤床后才能评价");
        }
        if (!text(bed, "whether_evaluate").equals("1")) {
            return Answer.refuse("该床位已评价");
        }
        if (!call.field("score").matches("[1-5]")) {
            return Answer.refuse("请选择评分");
        }
        if (call.field("remarks").length() > 50) {
            return Answer.refuse("评价内容不能超过50字");
        }
        for (String field : new String[]{"score", "label", "remarks", "photo"}) {
            bed.addProperty(field, call.field(field));
        }
        bed.addProperty("whether_evaluate", "2");
        return Answer.ok("评价成功", null);
    }

    private List<JsonObject> bedsOf(JsonObject user) {
        List<JsonObject> beds = store.where("familyBeds", "user_id", text(user, "id"));
        beds.sort(Comparator.comparing((JsonObject bed) -> text(bed, "create_time")).reversed());
        return beds;
    }

    /** The bed named by build_bed_id when it is the account's, else null. */
    private JsonObject ownBed(Call call) {
        JsonObject bed = store.byId("familyBeds", call.field("build_bed_id"));
        return bed != null && text(bed, "user_id").equals(text(call.user(), "id")) ? bed : null;
    }

    /** A bed as the list beans read it: every field a string, the hospital's name and number joined in. */
    private JsonObject bedItem(JsonObject bed, String status) {
        JsonObject item = copy(bed, BED_FIELDS);
        JsonObject hospital = store.byId("familyBedHospitals", text(bed, "hosp_id"));
        item.addProperty("medical_institutions", text(hospital, "name"));
        item.addProperty("hospital_contact_number", text(hospital, "contact_number"));
        item.addProperty("review_status", status);
        return item;
    }

    private static JsonObject copy(JsonObject record, String[] fields) {
        JsonObject item = new JsonObject();
        for (String field : fields) {
            item.addProperty(field, text(record, field));
        }
        return item;
    }
}

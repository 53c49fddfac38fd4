// Stands in for the app's backend: health consultation (doctors, teams, offers, consultations, replies, evaluations; both app versions).
package com.briverex.patient.server;

import static com.briverex.patient.server.Paged.page;
import static com.briverex.patient.server.Store.number;
import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Doctors in "advisoryDoctors" (name, duty_id, duty, hosp_id, hosp_name, team_id, team_name,
 * photo_url, score, intro), teams in "advisoryTeams" (name, signed_persons: the persons who signed
 * the team), the consultation types in "advisoryTypes". What a doctor or a team offers is in
 * "advisoryConfs": owner "doctor"/"team", owner_id, type (1 图文, 2 视频, 3 电话), price, amount (the
 * signing discount); video and phone offers also hold weekdays (1 = Monday), begin_date, end_date
 * and places: each of their days in the coming week is a slot "confId-yyyyMMdd" with that many
 * places. Consultations are "advisories" (user_id, person_id, object_type 1 doctor / 2 team, type,
 * conf_id, problem, details, img, price, real_price, evaluate_status 1 待确认 / 2 待回复 / 3 待评价 /
 * 4 评价完成, the doctor's reply in diagnosis, the evaluation in evaluate_*); one with a fee stays
 * 待确认 until it is paid, which only a test may do. Family members are the user's own person and
 * the "persons" whose user_id is the user. The old screens read the same consultations: status 1
 * 待回复 (待确认 and 待回复), 2 已回复, 3 已关闭 (evaluated); their evaluation is one star level for the
 * replying doctor, kept as all three evaluate_* scores; reply_read "1" once the reply was seen.
 */
public class AdvisoryEndpoints {

    private static final String[] STATUS_NAMES = {"", "待确认", "待回复", "待评价", "评价完成"};
    private static final String[] WEEK = {"", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter SLOT = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String SMS_PURPOSE = "health_advisory";

    private final Backend backend;
    private final Store store;

    private AdvisoryEndpoints(Backend backend) {
        this.backend = backend;
        this.store = backend.store();
    }

    static void register(Backend backend) {
        AdvisoryEndpoints advisory = new AdvisoryEndpoints(backend);
        backend.serveNew("advisory/getDoctorAndProblemList", false, call -> advisory.hub());
        backend.serveNew("advisory/queryDoctorList", false, advisory::doctorList);
        backend.serveNew("advisory/doctorFilter", false, call -> advisory.filter());
        backend.serveNew("advisory/getDoctorDetail", false, call -> advisory.doctorDetail(call.field("doctor_id")));
        backend.serveNew("advisory/getPersonList", true, call -> advisory.personList(call.user(), null));
        backend.serveNew("advisory/getDoctorAdvisory", true, advisory::doctorOffers);
        backend.serveNew("advisory/getTeamAdvisory", true, advisory::teamOffers);
        backend.serveNew("advisory/saveDoctorAdvisory", true, call -> advisory.save(call, false));
        backend.serveNew("advisory/saveTeamAdvisory", true, call -> advisory.save(call, true));
        backend.serveNew("advisory/pay", true, advisory::pay);
        backend.serveNew("advisory/getServicePackages", true, call -> advisory.packages(call.user(), call.field("advisory_tid")));
        backend.serveNew("advisory/getMyAdvisoryList", true, advisory::myList);
        backend.serveNew("advisory/getAdvisoryDetail", true, call -> advisory.detail(call.user(), call.field("advisory_tid")));
        backend.serveNew("advisory/submitComment", true, advisory::comment);
        backend.serveOld("/app/advisory/problemList.do", true, advisory::oldList);
        backend.serveOld("/app/advisory/problemDetail.do", true, advisory::oldDetail);
        backend.serveOld("/app/advisory/replyEvaluate.do", true, call -> advisory.oldRepliers(call, 3));
        backend.serveOld("/app/advisory/lookedEvaluate.do", true, call -> advisory.oldRepliers(call, 4));
        backend.serveOld("/app/advisory/commitEvaluate.do", true, advisory::oldComment);
    }

    /** The old screens' status of a consultation: 1 待回复, 2 已回复, 3 已关闭. */
    private static String oldStatus(JsonObject advisory) {
        return status(advisory) == 4 ? "3" : status(advisory) == 3 ? "2" : "1";
    }

    /** QuestionListBean: a page of the user's consultations, newest first. */
    private Answer oldList(Call call) {
        List<JsonObject> mine = store.where("advisories", "user_id", text(call.user(), "id"));
        mine.sort(Comparator.comparing((JsonObject a) -> text(a, "create_date")).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject advisory : page(mine, number(call.decoded("page"), 1), number(call.decoded("size"), 20))) {
            JsonObject person = store.byId("persons", text(advisory, "person_id"));
            JsonObject row = new JsonObject();
            row.addProperty("qid", text(advisory, "id"));
            row.addProperty("status", oldStatus(advisory));
            row.addProperty("question", text(advisory, "problem"));
            row.addProperty("personname", text(person, "name"));
            row.addProperty("createtime", text(advisory, "create_date"));
            row.addProperty("evalstatus", status(advisory) == 3 ? "1" : status(advisory) == 4 ? "2" : "0");
            row.addProperty("isreaded", status(advisory) >= 3 && !"1".equals(text(advisory, "reply_read")) ? "0" : "1");
            row.addProperty("sex", text(person, "sex").startsWith("男") ? "1" : "2");
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        data.addProperty("total", mine.size());
        return Answer.ok(data);
    }

    /** ProblemDetailBean: the question (flag 1, with its pictures) and the doctor's reply (flag 2); the reply counts as seen. */
    private Answer oldDetail(Call call) {
        JsonObject advisory = own(call.user(), call.decoded("qId"));
        if (advisory == null) {
            return Answer.refuse("该咨询不存在");
        }
        JsonObject person = store.byId("persons", text(advisory, "person_id"));
        JsonArray rows = new JsonArray();
        JsonObject question = new JsonObject();
        question.addProperty("flag", "1");
        question.addProperty("question", (text(advisory, "problem") + " " + text(advisory, "details")).trim());
        question.addProperty("createTime", text(advisory, "create_date"));
        question.addProperty("personName", text(person, "name"));
        JsonArray pictures = new JsonArray();
        for (String picture : text(advisory, "img").split(",")) {
            if (!picture.isEmpty()) {
                pictures.add(picture);
            }
        }
        question.add("quesImg", pictures);
        rows.add(question);
        if (status(advisory) >= 3) {
            JsonObject reply = new JsonObject();
            reply.addProperty("flag", "2");
            reply.addProperty("question", text(advisory, "diagnosis"));
            reply.addProperty("createTime", text(advisory, "complete_time"));
            reply.addProperty("personName", text(store.byId("advisoryDoctors", text(advisory, "reply_doctor_id")), "name"));
            rows.add(reply);
            advisory.addProperty("reply_read", "1");
        }
        String idNumber = text(person, "id_number");
        JsonObject data = new JsonObject();
        data.addProperty("QId", text(advisory, "id"));
        data.addProperty("status", oldStatus(advisory));
        data.addProperty("sex", text(person, "sex").replace("性", ""));
        data.addProperty("age", idNumber.isEmpty() ? "" : String.valueOf(OldHealthRecordEndpoints.age(idNumber, LocalDate.now().toString())));
        data.add("data", rows);
        return Answer.ok(data);
    }

    /** ReplyDoctorListBean: the doctor who replied, with the star level given (for a consultation in that status). */
    private Answer oldRepliers(Call call, int wanted) {
        JsonObject advisory = own(call.user(), call.decoded("qId"));
        if (advisory == null) {
            return Answer.refuse("该咨询不存在");
        }
        if (status(advisory) != wanted) {
            return Answer.refuse(status(advisory) == 4 ? "该咨询已评价" : "医生回复后才能评价");
        }
        JsonObject doctor = store.byId("advisoryDoctors", text(advisory, "reply_doctor_id"));
        JsonObject row = new JsonObject();
        row.addProperty("id", text(doctor, "id"));
        row.addProperty("name", text(doctor, "name"));
        row.addProperty("duty", text(doctor, "duty"));
        row.addProperty("starlevel", String.valueOf(number(text(advisory, "evaluate_quality"), 0)));
        JsonArray data = new JsonArray();
        data.add(row);
        return Answer.ok(data);
    }

    /** The old evaluation: data holds [{doctorId, starLevel}] for the doctor who replied. */
    private Answer oldComment(Call call) {
        JsonObject advisory = own(call.user(), call.decoded("qId"));
        if (advisory == null) {
            return Answer.refuse("该咨询不存在");
        }
        if (status(advisory) != 3) {
            return Answer.refuse(status(advisory) == 4 ? "该咨询已评价" : "医生回复后才能评价");
        }
        int stars = 0;
        try {
            for (JsonElement item : JsonParser.parseString(call.decoded("data")).getAsJsonArray()) {
                if (text(item.getAsJsonObject(), "doctorId").equals(text(advisory, "reply_doctor_id"))) {
                    stars = number(text(item.getAsJsonObject(), "starLevel"), 0);
                }
            }
        } catch (RuntimeException e) {
            return Answer.refuse("评价内容无法识别");
        }
        if (stars < 1 || stars > 5) {
            return Answer.refuse("请您先完成打分,再进行评价");
        }
        for (String field : new String[]{"evaluate_quality", "evaluate_attitude", "evaluate_effectiveness"}) {
            advisory.addProperty(field, String.valueOf(stars));
        }
        advisory.addProperty("evaluate_status", "4");
        return Answer.ok("评价成功", null);
    }

    // ---- doctors ----

    /** The hub: the five most consulted doctors and the latest answered consultations. */
    private Answer hub() {
        List<JsonObject> doctors = store.all("advisoryDoctors");
        doctors.sort(Comparator.comparingInt((JsonObject d) -> consults(d).size()).reversed());
        JsonArray doctorBeans = new JsonArray();
        for (JsonObject doctor : doctors.subList(0, Math.min(5, doctors.size()))) {
            doctorBeans.add(doctorBean(doctor));
        }
        List<JsonObject> answered = new ArrayList<>();
        for (JsonObject advisory : store.all("advisories")) {
            if (status(advisory) >= 3) {
                answered.add(advisory);
            }
        }
        answered.sort(Comparator.comparing((JsonObject a) -> text(a, "create_date")).reversed());
        JsonArray problems = new JsonArray();
        for (JsonObject advisory : answered.subList(0, Math.min(10, answered.size()))) {
            problems.add(problemBean(advisory, true));
        }
        JsonObject data = new JsonObject();
        data.add("doctor", doctorBeans);
        data.add("advisory_info", problems);
        return Answer.ok(data);
    }

    /**
     * One page of doctors. The app sends its sort keys and filters under these names: fixDoc_id
     * consultations, levelParam reply rate, dept_stand score ("1" high to low, "0" low to high),
     * docName a name, dept_id a duty, majorDisease a consultation type, flag_Paidan_lin and
     * defect_id the lowest and highest price of that type (or of any type).
     */
    private Answer doctorList(Call call) {
        String keyword = call.field("docName").trim();
        String dutyId = call.field("dept_id");
        String type = call.field("majorDisease");
        BigDecimal low = decimal(call.field("flag_Paidan_lin"));
        BigDecimal high = decimal(call.field("defect_id"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject doctor : store.all("advisoryDoctors")) {
            if (!keyword.isEmpty() && !text(doctor, "name").contains(keyword) && !text(doctor, "hosp_name").contains(keyword)) {
                continue;
            }
            if (!dutyId.isEmpty() && !dutyId.equals(text(doctor, "duty_id"))) {
                continue;
            }
            if ((!type.isEmpty() || low != null || high != null) && !offersWithin(doctor, type, low, high)) {
                continue;
            }
            found.add(doctor);
        }
        Comparator<JsonObject> order = null;
        String direction = "";
        if (!call.field("fixDoc_id").isEmpty()) {
            order = Comparator.comparingInt(d -> consults(d).size());
            direction = call.field("fixDoc_id");
        } else if (!call.field("levelParam").isEmpty()) {
            order = Comparator.comparingInt(this::replyRate);
            direction = call.field("levelParam");
        } else if (!call.field("dept_stand").isEmpty()) {
            order = Comparator.comparing(d -> new BigDecimal(score(d)));
            direction = call.field("dept_stand");
        }
        if (order != null) {
            found.sort("1".equals(direction) ? order.reversed() : order);
        }
        JsonArray list = new JsonArray();
        int page = number(call.field("page"), 1);
        int size = number(call.field("size"), 20);
        List<JsonObject> shown = page(found, page, size);
        for (JsonObject doctor : shown) {
            list.add(doctorBean(doctor));
        }
        JsonObject data = pageInfo(found.size(), page, size);
        data.add("list", list);
        return Answer.ok(data);
    }

    /** Whether the doctor offers the type (any type when empty) at a price within low..high. */
    private boolean offersWithin(JsonObject doctor, String type, BigDecimal low, BigDecimal high) {
        for (JsonObject conf : store.where("advisoryConfs", "owner_id", text(doctor, "id"))) {
            BigDecimal price = new BigDecimal(text(conf, "price"));
            if ("doctor".equals(text(conf, "owner")) && (type.isEmpty() || type.equals(text(conf, "type")))
                    && (low == null || price.compareTo(low) >= 0) && (high == null || price.compareTo(high) <= 0)) {
                return true;
            }
        }
        return false;
    }

    /** The filter choices: the consultation types and the duties the doctors have. */
    private Answer filter() {
        JsonArray types = new JsonArray();
        for (JsonObject type : store.all("advisoryTypes")) {
            JsonObject bean = new JsonObject();
            bean.addProperty("type", text(type, "type"));
            bean.addProperty("type_name", text(type, "type_name"));
            types.add(bean);
        }
        Map<String, String> duties = new LinkedHashMap<>();
        for (JsonObject doctor : store.all("advisoryDoctors")) {
            duties.putIfAbsent(text(doctor, "duty_id"), text(doctor, "duty"));
        }
        JsonArray dutyBeans = new JsonArray();
        for (Map.Entry<String, String> duty : duties.entrySet()) {
            JsonObject bean = new JsonObject();
            bean.addProperty("duty_id", duty.getKey());
            bean.addProperty("duty", duty.getValue());
            dutyBeans.add(bean);
        }
        JsonObject data = new JsonObject();
        data.add("type_info", types);
        data.add("duty_info", dutyBeans);
        return Answer.ok(data);
    }

    private Answer doctorDetail(String doctorId) {
        JsonObject doctor = store.byId("advisoryDoctors", doctorId);
        if (doctor == null) {
            return Answer.refuse("该医生不存在");
        }
        JsonArray problems = new JsonArray();
        for (JsonObject advisory : consults(doctor)) {
            if (status(advisory) >= 3) {
                problems.add(problemBean(advisory, true));
            }
        }
        JsonArray days = new JsonArray();
        for (JsonObject conf : confs("doctor", doctorId, "")) {
            for (JsonObject slot : slots(conf)) {
                if (slot.has("advisory_date")) {
                    days.add(slot);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("doctor", doctorBean(doctor));
        data.add("advisory_info", problems);
        data.add("advisorg_day", days);
        data.add("advisorg_set", typeSet("doctor", doctorId));
        return Answer.ok(data);
    }

    private JsonObject doctorBean(JsonObject doctor) {
        JsonObject bean = new JsonObject();
        bean.addProperty("doctor_id", text(doctor, "id"));
        bean.addProperty("doctor_name", text(doctor, "name"));
        bean.addProperty("duty_id", text(doctor, "duty_id"));
        bean.addProperty("duty", text(doctor, "duty"));
        bean.addProperty("hosp_id", text(doctor, "hosp_id"));
        bean.addProperty("hosp_name", text(doctor, "hosp_name"));
        bean.addProperty("team_id", text(doctor, "team_id"));
        bean.addProperty("team_name", text(doctor, "team_name"));
        bean.addProperty("photo_url", text(doctor, "photo_url"));
        bean.addProperty("intro", text(doctor, "intro"));
        bean.addProperty("score", score(doctor));
        bean.addProperty("recovery", replyRate(doctor) + "%");
        bean.addProperty("consult", String.valueOf(consults(doctor).size()));
        bean.add("advisorg_set", typeSet("doctor", text(doctor, "id")));
        return bean;
    }

    /** One entry a consultation type the owner offers: its lowest price ("免费" for none) and discount. */
    private JsonArray typeSet(String owner, String ownerId) {
        JsonArray set = new JsonArray();
        for (JsonObject type : store.all("advisoryTypes")) {
            JsonObject cheapest = null;
            for (JsonObject conf : confs(owner, ownerId, text(type, "type"))) {
                if (cheapest == null || new BigDecimal(text(conf, "price")).compareTo(new BigDecimal(text(cheapest, "price"))) < 0) {
                    cheapest = conf;
                }
            }
            if (cheapest != null) {
                JsonObject bean = new JsonObject();
                bean.addProperty("type", text(type, "type"));
                bean.addProperty("type_name", text(type, "type_name"));
                bean.addProperty("price", shownPrice(text(cheapest, "price")));
                bean.addProperty("amount", text(cheapest, "amount"));
                bean.addProperty("isused", "1");
                set.add(bean);
            }
        }
        return set;
    }

    /** The doctor's score: the mean of the evaluations given, else the score on record. */
    private String score(JsonObject doctor) {
        BigDecimal sum = BigDecimal.ZERO;
        int count = 0;
        for (JsonObject advisory : consults(doctor)) {
            if (status(advisory) == 4) {
                sum = sum.add(decimal(text(advisory, "evaluate_quality")))
                        .add(decimal(text(advisory, "evaluate_attitude")))
                        .add(decimal(text(advisory, "evaluate_effectiveness")));
                count += 3;
            }
        }
        if (count == 0) {
            return text(doctor, "score").isEmpty() ? "5.0" : text(doctor, "score");
        }
        return sum.divide(BigDecimal.valueOf(count), 1, RoundingMode.HALF_UP).toPlainString();
    }

    /** Per cent of the doctor's paid or free consultations that have a reply. */
    private int replyRate(JsonObject doctor) {
        int asked = 0;
        int replied = 0;
        for (JsonObject advisory : consults(doctor)) {
            if (status(advisory) >= 2) {
                asked++;
                if (status(advisory) >= 3) {
                    replied++;
                }
            }
        }
        return asked == 0 ? 100 : replied * 100 / asked;
    }

    private List<JsonObject> consults(JsonObject doctor) {
        return store.where("advisories", "doctor_id", text(doctor, "id"));
    }

    // ---- offers and slots ----

    private List<JsonObject> confs(String owner, String ownerId, String type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject conf : store.where("advisoryConfs", "owner_id", ownerId)) {
            if (owner.equals(text(conf, "owner")) && (type.isEmpty() || type.equals(text(conf, "type")))) {
                found.add(conf);
            }
        }
        return found;
    }

    /**
     * What can be booked of an offer: a picture-and-text offer is one entry with its own id; a
     * video or phone offer has one entry a day of its weekdays in the coming week, with the places
     * left (full days left out).
     */
    private List<JsonObject> slots(JsonObject conf) {
        List<JsonObject> slots = new ArrayList<>();
        if ("1".equals(text(conf, "type"))) {
            slots.add(slotBean(conf, text(conf, "id"), null));
            return slots;
        }
        LocalDate today = LocalDate.now();
        for (int i = 0; i < 7; i++) {
            LocalDate day = today.plusDays(i);
            if (!("," + text(conf, "weekdays") + ",").contains("," + day.getDayOfWeek().getValue() + ",")) {
                continue;
            }
            String slotId = text(conf, "id") + "-" + day.format(SLOT);
            if (placesLeft(conf, slotId) > 0) {
                slots.add(slotBean(conf, slotId, day));
            }
        }
        return slots;
    }

    private int placesLeft(JsonObject conf, String slotId) {
        int taken = store.where("advisories", "conf_id", slotId).size();
        return number(text(conf, "places"), 0) - taken;
    }

    private JsonObject slotBean(JsonObject conf, String slotId, LocalDate day) {
        JsonObject bean = new JsonObject();
        bean.addProperty("advisory_tid", slotId);
        bean.addProperty("type", text(conf, "type"));
        bean.addProperty("type_name", typeName(text(conf, "type")));
        bean.addProperty("price", text(conf, "price"));
        bean.addProperty("amount", text(conf, "amount"));
        bean.addProperty("isused", "1");
        if (day != null) {
            bean.addProperty("advisory_date", day.format(DAY));
            bean.addProperty("advisory_day", WEEK[day.getDayOfWeek().getValue()]);
            bean.addProperty("begin_date", text(conf, "begin_date"));
            bean.addProperty("end_date", text(conf, "end_date"));
        }
        return bean;
    }

    /** The offer a slot id belongs to (the slot id without its day), or null. */
    private JsonObject confOfSlot(String slotId) {
        int cut = slotId.indexOf('-');
        return store.byId("advisoryConfs", cut < 0 ? slotId : slotId.substring(0, cut));
    }

    /** A slot that is still open: the offer's own id for type 1, a day of the coming week with places left else. */
    private boolean open(JsonObject conf, String slotId) {
        for (JsonObject slot : slots(conf)) {
            if (slotId.equals(text(slot, "advisory_tid"))) {
                return true;
            }
        }
        return false;
    }

    // ---- members ----

    private List<JsonObject> signedTeams(String personId) {
        List<JsonObject> teams = new ArrayList<>();
        for (JsonObject team : store.all("advisoryTeams")) {
            for (JsonElement signed : team.getAsJsonArray("signed_persons")) {
                if (signed.getAsString().equals(personId)) {
                    teams.add(team);
                }
            }
        }
        return teams;
    }

    /** The family members (AdvisoryCreateBean.person_info) and, when given, a doctor's offers. */
    private Answer personList(JsonObject user, JsonArray doctorOffers) {
        JsonArray persons = new JsonArray();
        for (JsonObject person : store.members(user)) {
            JsonObject bean = new JsonObject();
            bean.addProperty("person_id", text(person, "id"));
            bean.addProperty("name", text(person, "name"));
            bean.addProperty("sex", text(person, "sex"));
            bean.addProperty("age", age(text(person, "id_number")));
            bean.addProperty("signing", signedTeams(text(person, "id")).isEmpty() ? "0" : "1");
            persons.add(bean);
        }
        JsonObject data = new JsonObject();
        data.add("person_info", persons);
        if (doctorOffers != null) {
            data.add("doctor", doctorOffers);
        }
        return Answer.ok(data);
    }

    /** A doctor's open slots of one type, with the family members. */
    private Answer doctorOffers(Call call) {
        String doctorId = call.field("doctor_id");
        if (store.byId("advisoryDoctors", doctorId) == null) {
            return Answer.refuse("该医生不存在");
        }
        JsonArray offers = new JsonArray();
        for (JsonObject conf : confs("doctor", doctorId, call.field("type"))) {
            for (JsonObject slot : slots(conf)) {
                offers.add(slot);
            }
        }
        return personList(call.user(), offers);
    }

    /** The teams a member has signed, each with its open slots of one type. */
    private Answer teamOffers(Call call) {
        String personId = call.field("person_id");
        if (store.member(call.user(), personId) == null) {
            return Answer.refuse("请先选择人员");
        }
        JsonArray teams = new JsonArray();
        for (JsonObject team : signedTeams(personId)) {
            JsonArray offers = new JsonArray();
            for (JsonObject conf : confs("team", text(team, "id"), call.field("type"))) {
                for (JsonObject slot : slots(conf)) {
                    offers.add(slot);
                }
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("person_id", personId);
            bean.addProperty("team_id", text(team, "id"));
            bean.addProperty("team_name", text(team, "name"));
            bean.add("advisory_info", offers);
            teams.add(bean);
        }
        JsonObject data = new JsonObject();
        data.add("team_info", teams);
        return Answer.ok(data);
    }

    // ---- consultations ----

    /** A new consultation with a doctor or a signed team; the answer holds its id and the price to pay. */
    private Answer save(Call call, boolean team) {
        JsonObject user = call.user();
        JsonObject person = store.member(user, call.field("person_id"));
        if (person == null) {
            return Answer.refuse("请先选择人员");
        }
        String ownerId = call.field(team ? "team_id" : "doctor_id");
        if (team && signedTeams(text(person, "id")).stream().noneMatch(t -> text(t, "id").equals(ownerId))) {
            return Answer.refuse("该用户还未签约，请先去签约");
        }
        String slotId = call.field("advisory_conf_id");
        JsonObject conf = confOfSlot(slotId);
        if (conf == null || !(team ? "team" : "doctor").equals(text(conf, "owner")) || !ownerId.equals(text(conf, "owner_id"))) {
            return Answer.refuse("请先选择日期");
        }
        if (!open(conf, slotId)) {
            return Answer.refuse(team ? "该团队已预约满了" : "该医生已预约满了");
        }
        String problem = call.field("advisory_probelm").trim();
        if (problem.isEmpty()) {
            return Answer.refuse("请先输入咨询内容");
        }
        String type = text(conf, "type");
        String tel = call.field("tel");
        if ("3".equals(type)) {
            if (!tel.matches("^1\\d{10}$")) {
                return Answer.refuse("请输入正确的手机号");
            }
            if (!backend.sms().check(tel, SMS_PURPOSE, call.field("verification_code"))) {
                return Answer.refuse("验证码错误");
            }
            backend.sms().useUp(tel, SMS_PURPOSE);
        }
        BigDecimal price = new BigDecimal(text(conf, "price"));
        BigDecimal realPrice = price.subtract(new BigDecimal(text(conf, "amount"))).max(BigDecimal.ZERO);
        List<String> images = new ArrayList<>();
        JsonElement img = call.json().get("img");
        if (img != null && img.isJsonArray()) {
            for (JsonElement item : img.getAsJsonArray()) {
                String url = item.isJsonObject() ? text(item.getAsJsonObject(), "advisory_file_url") : "";
                if (!url.isEmpty()) {
                    images.add(url);
                }
            }
        }
        JsonObject advisory = new JsonObject();
        advisory.addProperty("user_id", text(user, "id"));
        advisory.addProperty("person_id", text(person, "id"));
        advisory.addProperty("object_type", team ? "2" : "1");
        advisory.addProperty(team ? "team_id" : "doctor_id", ownerId);
        advisory.addProperty("type", type);
        advisory.addProperty("conf_id", slotId);
        advisory.addProperty("problem", problem);
        advisory.addProperty("details", call.field("advisory_details").trim());
        advisory.addProperty("tel", tel);
        advisory.addProperty("img", String.join(",", images));
        advisory.addProperty("price", text(conf, "price"));
        advisory.addProperty("real_price", money(realPrice));
        advisory.addProperty("create_date", LocalDateTime.now().format(MINUTE));
        advisory.addProperty("evaluate_status", realPrice.signum() == 0 ? "2" : "1");
        advisory.addProperty("pay_status", realPrice.signum() == 0 ? "" : "0");
        store.insert("advisories", advisory);
        JsonObject data = new JsonObject();
        data.addProperty("advisory_tid", text(advisory, "id"));
        data.addProperty("real_price", money(realPrice));
        return Answer.ok("提交成功", data);
    }

    /**
     * The WeChat order of a consultation with a fee. The stand-in places the order and answers the
     * fields the app hands to the WeChat SDK; nothing here marks the consultation paid.
     */
    private Answer pay(Call call) {
        JsonObject advisory = own(call.user(), call.field("advisory_tid"));
        if (advisory == null) {
            return Answer.refuse("该咨询不存在");
        }
        if (!"0".equals(text(advisory, "pay_status"))) {
            return Answer.refuse("该咨询无需支付");
        }
        if (decimal(call.field("price")) == null || decimal(call.field("price")).compareTo(new BigDecimal(text(advisory, "real_price"))) != 0) {
            return Answer.refuse("支付金额有误");
        }
        JsonObject order = new JsonObject();
        order.addProperty("advisory_tid", text(advisory, "id"));
        order.addProperty("money", text(advisory, "real_price"));
        order.addProperty("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
        order.addProperty("state", "unpaid");
        store.insert("advisoryPayments", order);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", text(order, "id"));
        data.addProperty("advisory_tid", text(advisory, "id"));
        data.addProperty("appid", "wx0000000000000000");
        data.addProperty("partnerid", "1900000000");
        data.addProperty("prepayid", text(order, "prepayid"));
        data.addProperty("packageValue", "Sign=WXPay");
        data.addProperty("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // In this stub the sign is only the upper-case hex hashCode of the prepay id, whereas a
        // WeChat Pay APP-payment sign is computed from the request fields (appid, partnerid,
        // prepayid, package, noncestr, timestamp) together with the merchant's API key.
        data.addProperty("sign", Integer.toHexString(text(order, "prepayid").hashCode()).toUpperCase());
        return Answer.ok(data);
    }

    /** Service packages of the consulted doctor's or team's hospital ("packages" with hosp_id). */
    private Answer packages(JsonObject user, String advisoryId) {
        JsonObject advisory = own(user, advisoryId);
        if (advisory == null) {
            return Answer.refuse("该咨询不存在");
        }
        JsonObject owner = "2".equals(text(advisory, "object_type"))
                ? store.byId("advisoryTeams", text(advisory, "team_id"))
                : store.byId("advisoryDoctors", text(advisory, "doctor_id"));
        JsonArray list = new JsonArray();
        for (JsonObject pkg : store.where("packages", "hosp_id", text(owner, "hosp_id"))) {
            JsonObject bean = new JsonObject();
            bean.addProperty("id", text(pkg, "id"));
            bean.addProperty("product_name", text(pkg, "product_name"));
            bean.addProperty("img_url", text(pkg, "img_url"));
            bean.addProperty("price", text(pkg, "price"));
            bean.addProperty("hosp_name", text(owner, "hosp_name"));
            list.add(bean);
        }
        JsonObject data = new JsonObject();
        data.add("fwb_data", list);
        return Answer.ok(data);
    }

    /** One page of the user's consultations, newest first. */
    private Answer myList(Call call) {
        List<JsonObject> mine = store.where("advisories", "user_id", text(call.user(), "id"));
        mine.sort(Comparator.comparing((JsonObject a) -> text(a, "create_date")).reversed());
        int page = number(call.field("page"), 1);
        int size = number(call.field("size"), 20);
        JsonArray list = new JsonArray();
        for (JsonObject advisory : page(mine, page, size)) {
            list.add(problemBean(advisory, false));
        }
        JsonObject data = pageInfo(mine.size(), page, size);
        data.add("list", list);
        return Answer.ok(data);
    }

    private Answer detail(JsonObject user, String advisoryId) {
        JsonObject advisory = own(user, advisoryId);
        if (advisory == null) {
            return Answer.refuse("该咨询不存在");
        }
        JsonObject person = store.byId("persons", text(advisory, "person_id"));
        boolean team = "2".equals(text(advisory, "object_type"));
        JsonObject owner = team ? store.byId("advisoryTeams", text(advisory, "team_id"))
                : store.byId("advisoryDoctors", text(advisory, "doctor_id"));
        JsonObject replier = store.byId("advisoryDoctors", text(advisory, "reply_doctor_id"));
        JsonObject slot = slotOf(advisory);
        JsonObject data = new JsonObject();
        data.addProperty("advisory_tid", text(advisory, "id"));
        data.addProperty("name", text(person, "name"));
        data.addProperty("type", text(advisory, "type"));
        data.addProperty("type_name", typeName(text(advisory, "type")));
        data.addProperty("advisory_object_type", team ? "2" : "1");
        data.addProperty("advisory_doctor", text(owner, "name"));
        data.addProperty("advisory_info", text(advisory, "problem"));
        data.addProperty("advisory_details", text(advisory, "details"));
        data.addProperty("advisory_create_date", text(advisory, "create_date"));
        data.addProperty("advisory_date", slot == null ? text(advisory, "create_date")
                : text(slot, "advisory_date") + " " + text(slot, "begin_date") + "-" + text(slot, "end_date"));
        data.addProperty("charge", shownPrice(text(advisory, "real_price")));
        data.addProperty("tel", text(advisory, "tel"));
        data.addProperty("img", text(advisory, "img"));
        data.addProperty("evaluate_status", text(advisory, "evaluate_status"));
        data.addProperty("evaluate_status_mc", STATUS_NAMES[status(advisory)]);
        data.addProperty("evaluate_quality", text(advisory, "evaluate_quality"));
        data.addProperty("evaluate_attitude", text(advisory, "evaluate_attitude"));
        data.addProperty("evaluate_effectiveness", text(advisory, "evaluate_effectiveness"));
        data.addProperty("assignees_doctor_id", text(replier, "id"));
        data.addProperty("assignees_doctor_name", text(replier, "name"));
        data.addProperty("doctor_photo_url", text(replier, "photo_url"));
        data.addProperty("diagnosis", text(advisory, "diagnosis"));
        data.addProperty("complete_time", text(advisory, "complete_time"));
        data.addProperty("call_date", text(advisory, "call_date"));
        data.addProperty("duration", text(advisory, "duration"));
        return Answer.ok(data);
    }

    /** Rates a consultation that has been answered (待评价), once. */
    private Answer comment(Call call) {
        JsonObject advisory = own(call.user(), call.field("advisory_tid"));
        if (advisory == null) {
            return Answer.refuse("该咨询不存在");
        }
        if (status(advisory) != 3) {
            return Answer.refuse(status(advisory) == 4 ? "该咨询已评价" : "医生回复后才能评价");
        }
        String[] fields = {"quality", "attitude", "frequent"};
        String[] stored = {"evaluate_quality", "evaluate_attitude", "evaluate_effectiveness"};
        for (int i = 0; i < fields.length; i++) {
            BigDecimal stars = decimal(call.field(fields[i]));
            if (stars == null || stars.compareTo(BigDecimal.ONE) < 0 || stars.compareTo(BigDecimal.valueOf(5)) > 0) {
                return Answer.refuse("请为每一项打分");
            }
            advisory.addProperty(stored[i], stars.stripTrailingZeros().toPlainString());
        }
        advisory.addProperty("evaluate_status", "4");
        return Answer.ok("评价成功", null);
    }

    private JsonObject problemBean(JsonObject advisory, boolean maskName) {
        JsonObject person = store.byId("persons", text(advisory, "person_id"));
        String name = text(person, "name");
        JsonObject bean = new JsonObject();
        bean.addProperty("advisory_tid", text(advisory, "id"));
        bean.addProperty("name", maskName && !name.isEmpty() ? name.charAt(0) + "**" : name);
        bean.addProperty("advisory_info", text(advisory, "problem"));
        bean.addProperty("advisory_date", text(advisory, "create_date"));
        bean.addProperty("type", text(advisory, "type"));
        bean.addProperty("type_name", typeName(text(advisory, "type")));
        bean.addProperty("charge", shownPrice(text(advisory, "real_price")));
        bean.addProperty("evaluate_status", text(advisory, "evaluate_status"));
        bean.addProperty("evaluate_status_mc", STATUS_NAMES[status(advisory)]);
        return bean;
    }

    private JsonObject own(JsonObject user, String advisoryId) {
        JsonObject advisory = store.byId("advisories", advisoryId);
        return advisory != null && text(advisory, "user_id").equals(text(user, "id")) ? advisory : null;
    }

    /** The booked day of a video or phone consultation, or null. */
    private JsonObject slotOf(JsonObject advisory) {
        String slotId = text(advisory, "conf_id");
        JsonObject conf = confOfSlot(slotId);
        int cut = slotId.indexOf('-');
        if (conf == null || cut < 0) {
            return null;
        }
        return slotBean(conf, slotId, LocalDate.parse(slotId.substring(cut + 1), SLOT));
    }

    // ---- small helpers ----

    private String typeName(String type) {
        JsonObject found = store.find("advisoryTypes", "type", type);
        return text(found, "type_name");
    }

    private static int status(JsonObject advisory) {
        return number(text(advisory, "evaluate_status"), 1);
    }

    private static String shownPrice(String price) {
        BigDecimal value = decimal(price);
        return value == null || value.signum() == 0 ? "免费" : price;
    }

    private static String money(BigDecimal amount) {
        return amount.signum() == 0 ? "0" : amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Whole years since the birth date in an 18-digit id number ("" when there is none). */
    private static String age(String idNumber) {
        if (!idNumber.matches("\\d{17}[\\dXx]")) {
            return "";
        }
        LocalDate born = LocalDate.parse(idNumber.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        return String.valueOf(java.time.Period.between(born, LocalDate.now()).getYears());
    }

    private static BigDecimal decimal(String text) {
        try {
            return text == null || text.trim().isEmpty() ? null : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }


    /** The paging fields the app's list beans read. */
    private static JsonObject pageInfo(int total, int page, int size) {
        JsonObject info = new JsonObject();
        info.addProperty("total", total);
        info.addProperty("endRow", Math.min(total, page * size));
        info.addProperty("hasNextPage", page * size < total);
        info.addProperty("hasPreviousPage", page > 1);
        info.addProperty("isFirstPage", page == 1);
        info.addProperty("isLastPage", page * size >= total);
        return info;
    }
}

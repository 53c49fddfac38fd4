// Stands in for the app's backend: the health self-assessment endpoints (questionnaires, scoring, history).
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Questions live in "assessmentQuestions" (type "1" constitution, "2" mental health;
 * serial_number, question, answers, options; constitution questions name their constitution in
 * category). An answer is the 1-based position of the option chosen and scores that many points.
 * Constitution: each constitution's points become a 0–100 score, (points − n) / 4n × 100, judged
 * as the standard constitution questionnaire does (平和质 at 60 or more with every other below 30,
 * or 40 for "基本是"; another constitution at 40 or more "是", 30–39 "倾向是"). Mental health: the
 * points summed, 12–48. Results are kept in "assessments" for the person answering.
 */
public class HealthEvaluateEndpoints {

    static final String CONSTITUTION = "1";
    static final String MENTAL = "2";

    /** The constitutions by score key, 平和质 first. */
    private static final Map<String, String> CONSTITUTIONS = new LinkedHashMap<>();

    static {
        CONSTITUTIONS.put("gt", "平和质");
        CONSTITUTIONS.put("vedc", "气虚质");
        CONSTITUTIONS.put("yic", "阳虚质");
        CONSTITUTIONS.put("ydiq", "阴虚质");
        CONSTITUTIONS.put("pwm", "痰湿质");
        CONSTITUTIONS.put("hahm", "湿热质");
        CONSTITUTIONS.put("bsiq", "血瘀质");
        CONSTITUTIONS.put("qdm", "气郁质");
        CONSTITUTIONS.put("sde", "特禀质");
    }

    private final Store store;

    private HealthEvaluateEndpoints(Store store) {
        this.store = store;
    }

    static void register(Backend backend) {
        HealthEvaluateEndpoints evaluate = new HealthEvaluateEndpoints(backend.store());
        backend.serveNew("homePage/getHealthAssessmentQuesByType", false,
                call -> Answer.ok(evaluate.questions(call.field("type"))));
        backend.serveNew("homePage/getQuesHistoryByPersonId", false, evaluate::history);
        backend.serveNew("homePage/physIdentQuesSubmit", true, call -> evaluate.submit(call, CONSTITUTION));
        backend.serveNew("homePage/psychTestsQuesSubmit", true, call -> evaluate.submit(call, MENTAL));
        backend.serveNew("homePage/getQuesResultById", true, evaluate::result);
    }

    private List<JsonObject> questionRecords(String type) {
        List<JsonObject> questions = store.where("assessmentQuestions", "type", type);
        questions.sort(Comparator.comparingInt(q -> Integer.parseInt(text(q, "serial_number"))));
        return questions;
    }

    private JsonArray questions(String type) {
        JsonArray list = new JsonArray();
        for (JsonObject question : questionRecords(type)) {
            JsonObject item = new JsonObject();
            item.addProperty("tid", text(question, "id"));
            item.addProperty("question_id", text(question, "id"));
            item.addProperty("question", text(question, "question"));
            item.addProperty("serial_number", text(question, "serial_number"));
            item.addProperty("category", text(question, "category"));
            item.addProperty("single_or_double", "1");
            item.add("answers", question.get("answers"));
            item.add("options", question.get("options"));
            list.add(item);
        }
        return list;
    }

    /** The person answering: the one the app sends, else the account's own. */
    private static String personOf(Call call) {
        String personId = call.field("person_id");
        return personId.isEmpty() ? text(call.user(), "person_id") : personId;
    }

    private Answer submit(Call call, String type) {
        List<JsonObject> questions = questionRecords(type);
        Map<String, Integer> points = new HashMap<>();
        JsonElement answers;
        try {
            answers = JsonParser.parseString(call.field("answers"));
        } catch (RuntimeException e) {
            answers = null;
        }
        if (answers != null && answers.isJsonArray()) {
            for (JsonElement answer : answers.getAsJsonArray()) {
                JsonObject chosen = answer.getAsJsonObject();
                JsonObject question = store.byId("assessmentQuestions", text(chosen, "tid"));
                int position = parsePoints(text(chosen, "answer"));
                if (question != null && type.equals(text(question, "type"))
                        && position >= 1 && position <= question.getAsJsonArray("answers").size()) {
                    points.put(text(question, "id"), position);
                }
            }
        }
        if (questions.isEmpty() || points.size() < questions.size()) {
            return Answer.refuse("您还未答完，请先答完所有题目");
        }
        JsonObject record = new JsonObject();
        record.addProperty("person_id", personOf(call));
        record.addProperty("type_code", type);
        record.addProperty("name", call.field("name"));
        record.addProperty("sex", call.field("sex"));
        record.addProperty("answers", call.field("answers"));
        record.addProperty("resp_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (CONSTITUTION.equals(type)) {
            record.addProperty("type", "中医体质辨识");
            record.addProperty("stature", call.field("stature"));
            record.addProperty("weight", call.field("weight"));
            record.addProperty("bmi", call.field("bmi"));
            JsonObject scores = constitutionScores(questions, points);
            record.add("scores", scores);
            record.addProperty("verdict", constitutionVerdict(scores));
        } else {
            record.addProperty("type", "心理健康测评");
            int score = 0;
            for (int value : points.values()) {
                score += value;
            }
            record.addProperty("score", String.valueOf(score));
            record.addProperty("verdict", mentalVerdict(score, questions.size()));
        }
        store.insert("assessments", record);
        return Answer.ok(result(record));
    }

    private static int parsePoints(String answer) {
        try {
            return Integer.parseInt(answer);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject constitutionScores(List<JsonObject> questions, Map<String, Integer> points) {
        JsonObject scores = new JsonObject();
        for (String key : CONSTITUTIONS.keySet()) {
            int raw = 0;
            int count = 0;
            for (JsonObject question : questions) {
                if (key.equals(text(question, "category"))) {
                    raw += points.get(text(question, "id"));
                    count++;
                }
            }
            long score = count == 0 ? 0 : Math.round((raw - count) * 100.0 / (4 * count));
            scores.addProperty(key + "_score", String.valueOf(score));
        }
        return scores;
    }

    private static String constitutionVerdict(JsonObject scores) {
        List<String> leaning = new ArrayList<>();
        List<String> biased = new ArrayList<>();
        int highestOther = 0;
        for (Map.Entry<String, String> constitution : CONSTITUTIONS.entrySet()) {
            if ("gt".equals(constitution.getKey())) {
                continue;
            }
            int score = Integer.parseInt(text(scores, constitution.getKey() + "_score"));
            highestOther = Math.max(highestOther, score);
            if (score >= 40) {
                biased.add(constitution.getValue());
            } else if (score >= 30) {
                leaning.add(constitution.getValue());
            }
        }
        if (!biased.isEmpty()) {
            return String.join("、", biased) + (leaning.isEmpty() ? "" : "，倾向" + String.join("、", leaning));
        }
        int peace = Integer.parseInt(text(scores, "gt_score"));
        if (peace >= 60 && highestOther < 30) {
            return "平和质";
        }
        if (peace >= 60) {
            return "基本是平和质，倾向" + String.join("、", leaning);
        }
        return leaning.isEmpty() ? "偏颇体质不明显" : "倾向" + String.join("、", leaning);
    }

    /** Each question scores 1 (never) to 4 (always); the share of the range reached sets the verdict. */
    private static String mentalVerdict(int score, int questions) {
        double share = (score - questions) / (3.0 * questions);
        if (share < 0.25) {
            return "心理状态良好";
        }
        if (share < 0.5) {
            return "轻度心理困扰";
        }
        if (share < 0.75) {
            return "中度心理困扰";
        }
        return "重度心理困扰，建议寻求专业帮助";
    }

    private static JsonObject result(JsonObject record) {
        JsonObject result = new JsonObject();
        if (record.has("scores")) {
            result.add("scores", record.get("scores"));
        }
        result.addProperty("verdict", text(record, "verdict"));
        result.addProperty("score", text(record, "score"));
        return result;
    }

    /** A page of the person's results, newest first; a visitor without a login has none. */
    private Answer history(Call call) {
        String type = call.field("type");
        List<JsonObject> records = new ArrayList<>();
        JsonObject user = store.userOf(call.token());
        String personId = call.field("person_id").isEmpty() ? text(user, "person_id") : call.field("person_id");
        for (JsonObject record : user == null ? new ArrayList<JsonObject>() : store.where("assessments", "person_id", personId)) {
            if (type.isEmpty() || "0".equals(type) || type.equals(text(record, "type_code"))) {
                records.add(record);
            }
        }
        Collections.reverse(records);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : records) {
            JsonObject row = new JsonObject();
            row.addProperty("id", text(record, "id"));
            row.addProperty("type", text(record, "type"));
            row.addProperty("type_code", text(record, "type_code"));
            row.addProperty("verdict", text(record, "verdict"));
            row.addProperty("resp_time", text(record, "resp_time"));
            rows.add(row);
        }
        return Answer.ok(Paged.of(rows, call.field("page"), call.field("size"), 20));
    }

    private Answer result(Call call) {
        JsonObject record = store.byId("assessments", call.field("id"));
        if (record == null || !text(record, "type_code").equals(call.field("type"))) {
            return Answer.refuse("未找到该测评记录");
        }
        return Answer.ok(result(record));
    }
}

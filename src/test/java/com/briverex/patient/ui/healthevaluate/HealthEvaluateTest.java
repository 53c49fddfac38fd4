/*
 * Robolectric tests of the health self-assessment. HealthEvaluateActivity starts
 * CorporeityIdentifyActivity for a questionnaire, and answer() taps options inside the nested
 * question and option lists. The result button leads to a result screen once the backend has
 * stored the assessment, which the tests then read back from the backend's store. The lists only
 * create rows for laid-out positions, so the helpers scroll and call layout() before reaching into
 * a row. click() scrolls to the last row, where the result button is found. The history and
 * visitor tests use rows inserted into the store or a logged-out session.
 */
package com.briverex.patient.ui.healthevaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.server.Backend;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.server.Store;
import com.briverex.patient.ui.login.LoginActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Health self-assessment (menu HealthAssessment): the questionnaires, the result the stand-in
 * backend computes from the answers, and the history of results.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthEvaluateTest {

    /**
     * Kept from setUp to read and seed the assessments the backend stores.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = StandInServer.start();
        // The assessment rows below are looked up by person_id 1002, the person of this logged-in
        // account.
        StandInServer.logIn("13800000003");
    }

    @Test
    public void mentalHealthTestShowsTheComputedResult() {
        HealthEvaluateActivity evaluate = Robolectric.buildActivity(HealthEvaluateActivity.class).setup().get();
        evaluate.findViewById(R.id.iv_mental_health).performClick();
        CorporeityIdentifyActivity test = open(shadowOf(evaluate).getNextStartedActivity());
        // Counted first so the check below holds whatever rows the store already had.
        int before = backend.store().where("assessments", "person_id", "1002").size();
        // Twelve questions from the first, each answered with the second option; the score checked
        // below for them is 24.
        answer(test, 0, 12, 2);
        click(test, R.id.tv_look_result);

        MentalHealthResultActivity result = Robolectric.buildActivity(MentalHealthResultActivity.class, next(test)).setup().get();
        assertEquals("心理健康测评结果：轻度心理困扰", text(result, R.id.tv_result));
        List<JsonObject> stored = backend.store().where("assessments", "person_id", "1002");
        assertEquals(before + 1, stored.size());
        assertEquals("24", Store.text(stored.get(stored.size() - 1), "score"));
    }

    @Test
    public void constitutionNeedsEveryAnswerAndTheBodyMeasures() {
        HealthEvaluateActivity evaluate = Robolectric.buildActivity(HealthEvaluateActivity.class).setup().get();
        evaluate.findViewById(R.id.iv_corporeity).performClick();
        CorporeityIdentifyActivity test = open(shadowOf(evaluate).getNextStartedActivity());
        // Questions 0–1 get option 4 and questions 2–9 get option 1, ten in all, so the button
        // refuses with the not-all-answered toast.
        answer(test, 0, 2, 4);
        answer(test, 2, 8, 1);
        click(test, R.id.tv_look_result);
        assertEquals("您还未答完，请先答完所有题目", ShadowToast.getTextOfLatestToast());

        // Questions 10–17 bring the answered count to 18, after which the check moves on to the
        // height.
        answer(test, 10, 8, 1);
        click(test, R.id.tv_look_result);
        assertEquals("请先输入身高", ShadowToast.getTextOfLatestToast());
        layout(test.findViewById(R.id.rv_question));

        // A lone point, which the number field lets through, is refused and doesn't crash.
        ((EditText) test.findViewById(R.id.et_hight)).setText(".");
        ((EditText) test.findViewById(R.id.et_weight)).setText("65");
        click(test, R.id.tv_look_result);
        assertEquals("请输入正确的身高", ShadowToast.getTextOfLatestToast());
        ((RecyclerView) test.findViewById(R.id.rv_question)).scrollToPosition(0);
        layout(test.findViewById(R.id.rv_question));

        ((EditText) test.findViewById(R.id.et_hight)).setText("170");
        ((EditText) test.findViewById(R.id.et_weight)).setText("65");
        // BMI is filled in as the fields change: 65 / (1.70 × 1.70) = 65 / 2.89 = 22.491…, shown
        // with two decimals.
        assertEquals("22.49", text(test, R.id.et_bmi));
        click(test, R.id.tv_look_result);

        IdentifyResultActivity result = Robolectric.buildActivity(IdentifyResultActivity.class, next(test)).setup().get();
        assertEquals("您的体质辨识结论为：平和质", text(result, R.id.tv_result));
        List<JsonObject> stored = backend.store().where("assessments", "person_id", "1002");
        JsonObject last = stored.get(stored.size() - 1);
        assertEquals("22.49", Store.text(last, "bmi"));
        assertEquals("75", Store.text(last.getAsJsonObject("scores"), "gt_score"));
    }

    @Test
    public void historyListsOneKindAndOpensAResult() {
        // Two rows for the same person, one with type code 2 and one with type code 1; the history
        // opened with type 2 must show the first and none of the second.
        JsonObject mental = record("2", "心理健康测评", "中度心理困扰");
        mental.addProperty("score", "33");
        backend.store().insert("assessments", mental);
        backend.store().insert("assessments", record("1", "中医体质辨识", "气郁质"));

        IdentifyHistoryActivity history = Robolectric.buildActivity(IdentifyHistoryActivity.class,
                new Intent().putExtra("type", "2")).setup().get();
        RecyclerView rows = history.findViewById(R.id.rv_identify_history);
        // Waits for the data, then lays out so the rows exist as children to read.
        StandInServer.await(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() > 0);
        layout(rows);
        assertEquals("中度心理困扰", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_history_result)).getText().toString());
        // Only the rows currently laid out are checked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertTrue(!"气郁质".equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_history_result)).getText().toString()));
        }

        rows.getChildAt(0).performClick();
        MentalHealthResultActivity result = Robolectric.buildActivity(MentalHealthResultActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        // The result screen fills its text after opening, so the text is awaited before the check.
        StandInServer.await(() -> text(result, R.id.tv_result).length() > 0);
        assertEquals("心理健康测评结果：中度心理困扰", text(result, R.id.tv_result));
    }

    @Test
    public void aVisitorSeesNoHistoryAndLogsInToTakeATest() {
        SharedPreferencesUtils.getInstance().logout();
        HealthEvaluateActivity evaluate = Robolectric.buildActivity(HealthEvaluateActivity.class).setup().get();
        RecyclerView rows = evaluate.findViewById(R.id.rv_evaluate_history);
        // There is no loaded state to wait for here, so the wait is a fixed second of wall-clock
        // time before the empty check.
        long answered = System.currentTimeMillis() + 1000;
        StandInServer.await(() -> System.currentTimeMillis() > answered);
        assertEquals(0, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
        // Opening the screen as a visitor starts nothing; only tapping a test leads to the login
        // screen.
        assertNull(shadowOf(evaluate).getNextStartedActivity());

        evaluate.findViewById(R.id.iv_mental_health).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(evaluate).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * type_code is what the history's type extra matches, as the history test shows.
     */
    private static JsonObject record(String typeCode, String type, String verdict) {
        JsonObject record = new JsonObject();
        record.addProperty("person_id", "1002");
        record.addProperty("type_code", typeCode);
        record.addProperty("type", type);
        record.addProperty("verdict", verdict);
        record.addProperty("resp_time", "2099-01-01 08:00:00");
        return record;
    }

    private static CorporeityIdentifyActivity open(Intent intent) {
        CorporeityIdentifyActivity test = Robolectric.buildActivity(CorporeityIdentifyActivity.class, intent).setup().get();
        StandInServer.await(() -> ((RecyclerView) test.findViewById(R.id.rv_question)).getAdapter() != null);
        return test;
    }

    /** The screen the questionnaire opens once the backend has answered. */
    private static Intent next(CorporeityIdentifyActivity test) {
        // The intent is peeked so the wait does not consume it; the get below then takes it from
        // the queue.
        StandInServer.await(() -> shadowOf(test).peekNextStartedActivity() != null);
        return shadowOf(test).getNextStartedActivity();
    }

    /** Picks the option (1-based) for count questions from the first-th (0-based), in order, as a user taps them. */
    private static void answer(CorporeityIdentifyActivity test, int first, int count, int option) {
        RecyclerView questions = test.findViewById(R.id.rv_question);
        for (int i = first; i < first + count; i++) {
            // Question i's option list sits at adapter position 2 + 2i, so question 0 is at
            // position 2 and question 3 at position 8.
            int row = 2 + 2 * i;
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
            // row is scrolled to and laid out first, and the inner option list likewise.
            questions.scrollToPosition(row);
            layout(questions);
            RecyclerView options = questions.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rv_answer);
            layout(options);
            // option is 1-based, while the inner positions are 0-based.
            options.findViewHolderForAdapterPosition(option - 1).itemView.performClick();
            StandInServer.await(() -> true);
        }
    }

    private static void click(CorporeityIdentifyActivity test, int id) {
        RecyclerView questions = test.findViewById(R.id.rv_question);
        // The result button sits in the last row, which exists only once it is scrolled to and
        // laid out.
        questions.scrollToPosition(questions.getAdapter().getItemCount() - 1);
        layout(questions);
        test.findViewById(id).performClick();
    }

    private static void layout(View view) {
        View root = view.getRootView();
        // Measures the whole window at a fixed 480 × 800 so the RecyclerViews have a size and bind
        // the rows in view.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

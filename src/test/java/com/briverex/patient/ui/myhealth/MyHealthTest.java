/*
 * Robolectric tests for the health-tool management and detail screens, run against a backend that
 * StandInServer starts fresh before each test. The management tests remove and add tools by
 * clicking rows, leave with a back press, and then read the healthData records in the backend's
 * store. The detail tests cover three cases: the readings list, the step card built from a step
 * count kept in shared preferences, and the redirect to LoginActivity when no one is logged in.
 * The row helpers lay out the whole window at a fixed 480x800 pixels, so that RecyclerView
 * children exist before they are searched.
 */
package com.briverex.patient.ui.myhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.server.Backend;
import com.briverex.patient.server.Store;
import com.briverex.patient.ui.login.LoginActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * My health data: choosing the health tools (saved for the person on leaving) and each tool's
 * readings, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MyHealthTest {

    /**
     * A new backend is created in setUp for every test, and its store() is what the assertions
     * query.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = StandInServer.start();
        // Every test starts logged in, and readingsAskForALogin logs out again itself. The Vaccine
        // test's notes tie this account to person 1001, which is the id that chosenCodes and
        // chosenIds query.
        StandInServer.logIn("13800000001");
    }

    @Test
    public void choosingToolsIsSavedAndATileOpensItsReadings() {
        MyHealthManageActivity manage = openManage();
        // Removing 步数 from the chosen list and adding BMI from the offered list leaves four chosen
        // tools, which is what the next openManage waits for.
        row(manage.findViewById(R.id.rv_manage_my_health), R.id.tv_my_health, "步数").findViewById(R.id.iv_manage_delete_my_health).performClick();
        row(manage.findViewById(R.id.rv_add_my_health), R.id.tv_add_health_name, "BMI").findViewById(R.id.tv_add_health_add).performClick();
        // Leaving is what stores the choice, so the test waits for the activity to finish before
        // it reads the store.
        manage.onBackPressed();

        StandInServer.await(manage::isFinishing);
        // The tools are compared in tools_orders order, so the added BMI must be saved after the
        // three kept ones and not in the place of the removed tool.
        assertEquals(List.of("blood_pressure", "blood_sugar", "heart_rate", "bmi"), chosenCodes("1001"));
        assertEquals("24.6", Store.text(backend.store().find("healthData", "tools_code", "bmi"), "health_value"));

        MyHealthManageActivity again = openManage();
        // row() throws AssertionError when no row shows the text, so this line alone asserts that
        // the saved BMI is loaded back into the chosen list.
        row(again.findViewById(R.id.rv_manage_my_health), R.id.tv_my_health, "BMI");
        row(again.findViewById(R.id.rv_manage_my_health), R.id.tv_my_health, "血压").performClick();
        // A click only records the started intent under Robolectric, so the detail activity is
        // built from that intent by hand.
        MyHealthDetailActivity detail = Robolectric.buildActivity(MyHealthDetailActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        RecyclerView readings = detail.findViewById(R.id.rv_health_detail);
        // The readings arrive asynchronously, so the test waits until the adapter holds all five
        // before it reads row 0.
        StandInServer.await(() -> ((BaseQuickAdapter<?, ?>) readings.getAdapter()).getData().size() == 5);
        assertEquals("118/78", ((TextView) row(readings, 0).findViewById(R.id.tv_detail_value)).getText().toString());
        assertEquals("正常", ((TextView) row(readings, 0).findViewById(R.id.tv_detail_result)).getText().toString());
        assertEquals("血压数据记录", ((TextView) detail.findViewById(R.id.tv_my_health_title)).getText().toString());
    }

    @Test
    public void fourToolsAtMostEachOnceAndNothingSavedWhenUnchanged() {
        // Record ids are compared rather than tool codes, so deleting and re-inserting the same
        // tools would still fail the test.
        List<String> before = chosenIds("1001");
        MyHealthManageActivity manage = openManage();
        RecyclerView tools = manage.findViewById(R.id.rv_add_my_health);
        // With four tools already chosen, any add is refused with the at-most-four toast.
        row(tools, 0).findViewById(R.id.tv_add_health_add).performClick();
        assertEquals("最多可添加四个", toast());

        manage.onBackPressed();
        // No await is needed here: with nothing changed, the back press finishes the activity at
        // once, without a save request.
        assertTrue(manage.isFinishing());
        assertEquals(before, chosenIds("1001"));

        manage = openManage();
        tools = manage.findViewById(R.id.rv_add_my_health);
        RecyclerView chosen = manage.findViewById(R.id.rv_manage_my_health);
        // The name of the second chosen tool is read first. Deleting the first tool then frees a
        // slot, so refusing to add the kept tool can only come from the duplicate check.
        String kept = ((TextView) row(chosen, 1).findViewById(R.id.tv_my_health)).getText().toString();
        row(chosen, 0).findViewById(R.id.iv_manage_delete_my_health).performClick();
        row(tools, R.id.tv_add_health_name, kept).findViewById(R.id.tv_add_health_add).performClick();
        assertEquals("该条目已存在", toast());
    }

    @Test
    public void stepsAreCountedOnThePhone() {
        // 2500 steps against a target of 5000. The expected text shows that this count is turned
        // into 1.50 km and 93.2 calories.
        SharedPreferencesUtils.getInstance().putInt("step", 2500);
        MyHealthDetailActivity detail = Robolectric.buildActivity(MyHealthDetailActivity.class,
                new Intent().putExtra("title", "步数")).setup().get();

        assertEquals(View.VISIBLE, detail.findViewById(R.id.cv_step).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.cv_list).getVisibility());
        assertEquals("目标5000步,继续加油,多走多健康", ((TextView) detail.findViewById(R.id.tv_step_detail)).getText().toString());
        assertEquals("累计行走1.50公里,消耗了93.2卡路里", ((TextView) detail.findViewById(R.id.tv_step_result)).getText().toString());
    }

    @Test
    public void readingsAskForALogin() {
        // After logout the readings request must send the user to LoginActivity. That start
        // happens after an answer, hence the wait.
        SharedPreferencesUtils.getInstance().logout();
        MyHealthDetailActivity detail = Robolectric.buildActivity(MyHealthDetailActivity.class,
                new Intent().putExtra("title", "心率")).setup().get();

        StandInServer.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** The text of the last toast (ToastUtils shows it in its own view). */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Returns only after the chosen list holds four rows, so callers can rely on the saved choice
     * having loaded.
     */
    private MyHealthManageActivity openManage() {
        MyHealthManageActivity manage = Robolectric.buildActivity(MyHealthManageActivity.class).setup().get();
        RecyclerView chosen = manage.findViewById(R.id.rv_manage_my_health);
        StandInServer.await(() -> ((BaseQuickAdapter<?, ?>) chosen.getAdapter()).getData().size() == 4);
        return manage;
    }

    private List<String> chosenCodes(String personId) {
        List<JsonObject> records = backend.store().where("healthData", "person_id", personId);
        // Records are sorted by the numeric value of tools_orders, so "10" comes after "9" rather
        // than after "1".
        records.sort((a, b) -> Integer.parseInt(Store.text(a, "tools_orders")) - Integer.parseInt(Store.text(b, "tools_orders")));
        List<String> codes = new ArrayList<>();
        for (JsonObject record : records) {
            codes.add(Store.text(record, "tools_code"));
        }
        return codes;
    }

    private List<String> chosenIds(String personId) {
        List<String> ids = new ArrayList<>();
        // Ids are collected in the order the store returns them, and no sort is applied. Equality
        // with an earlier list therefore also needs that order to be unchanged.
        for (JsonObject record : backend.store().where("healthData", "person_id", personId)) {
            ids.add(Store.text(record, "id"));
        }
        return ids;
    }

    /** The list's row whose text view shows the text. */
    private static View row(RecyclerView list, int textId, String text) {
        // Without measure and layout a RecyclerView has no child views, so the window is laid out
        // again before every search.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static View row(RecyclerView list, int position) {
        layout(list);
        // Only positions that fit in the 800-pixel layout have a view holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The root view is measured and laid out, not only the list, so the list gets its size from
     * its real parent layout.
     */
    private static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }
}

/*
 * Checks the signed-package screens: a user's list of signings, the services under one signing,
 * and the star rating of a service. Each next screen is built from the Intent the previous one
 * started, and writes are checked in the backend's store. The tear-down blanks the three scores of
 * service record 8002, so a rating written by one test does not carry into the next. Star bars are
 * set by the touch helper, which taps at a fraction of a bar's width.
 */
package com.briverex.patient.ui.familyDoctor.sign;

import static com.briverex.patient.ui.familyDoctor.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.server.Store;
import com.briverex.patient.ui.familyDoctor.Screens;
import com.briverex.patient.ui.familyDoctor.doctorhome.FamilyDoctorActivity;
import com.briverex.widget.other.StartBar;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * My signed packages, the services given under one signing, and rating a service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MySignsTest {

    /**
     * The backend's tables. Service record 8002 is the one rated here and reset after each test.
     */
    private Store store;

    @Before
    public void setUp() {
        store = StandInServer.start().store();
        Screens.forgetOrders();
    }

    @After
    public void tearDown() {
        Screens.forgetOrders();
        // Resets each score to an empty string, the value ratingNeedsEveryScore expects for an
        // unrated record.
        JsonObject record = store.byId("service_records", "8002");
        for (String score : new String[]{"agree", "attitude", "quality"}) {
            record.addProperty(score, "");
        }
    }

    @Test
    public void rateAServiceOfMySigning() {
        Screens.logIn("13800000001");
        FamilyDoctorActivity home = Robolectric.buildActivity(FamilyDoctorActivity.class).setup().get();
        // The signings entry is waited for before it is clicked.
        StandInServer.await(() -> home.findViewById(R.id.iv_doctor_wdqy) != null);
        home.findViewById(R.id.iv_doctor_wdqy).performClick();
        MySignActivity signs = Robolectric.buildActivity(MySignActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = signs.findViewById(R.id.rv_sign);
        StandInServer.await(() -> texts(list).contains("高血压管理服务包"));
        // The validity line joins the start and end of the period as the list renders them.
        assertTrue(texts(list).contains("服务有效期:2026-01-10至2027-01-09"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        SignServiceActivity services = Robolectric.buildActivity(SignServiceActivity.class,
                shadowOf(signs).getNextStartedActivity()).setup().get();
        RecyclerView items = services.findViewById(R.id.rv_sign_service);
        // texts joins a row's labels with newlines. The service row reads its name over a
        // used/total count, here 2 of 12.
        StandInServer.await(() -> texts(items).contains("血压监测\n2/12"));
        assertTrue(texts(services.getWindow().getDecorView()).contains("服务对象：张三"));
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        // After the click, the records done under that service appear with their results and a
        // rate link.
        StandInServer.await(() -> texts(items).contains("血压 128/82mmHg，控制良好\n评价"));

        // The rate link is the tv_result of the record row whose text contains the rate label. If
        // no row matches, rate stays null.
        View rate = null;
        RecyclerView done = items.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_sign_service_detail);
        for (int i = 0; i < done.getChildCount(); i++) {
            if (texts(done.getChildAt(i)).contains("评价")) {
                rate = done.getChildAt(i).findViewById(R.id.tv_result);
            }
        }
        rate.performClick();
        Intent rateIntent = shadowOf(services).getNextStartedActivity();
        // The rating screen is keyed by record 8002, the one the tear-down resets.
        assertEquals("8002", rateIntent.getStringExtra("fwb_info_id"));
        SignEvaluateActivity evaluate = Robolectric.buildActivity(SignEvaluateActivity.class, rateIntent).setup().get();
        View submit = evaluate.findViewById(R.id.base_head).findViewById(R.id.tv_right);
        assertEquals("提交", texts(submit).trim());
        // On five stars, a touch just under full width lands in the fifth star and one at 0.7 of
        // the width lands in the fourth. This gives the 5, 4, 5 checked below.
        touch(evaluate.findViewById(R.id.sb_desc), 1f);
        touch(evaluate.findViewById(R.id.sb_attitude), 0.7f);
        touch(evaluate.findViewById(R.id.sb_quality), 1f);
        submit.performClick();
        // Waits for the agree score to be written, then reads all three.
        StandInServer.await(() -> !Store.text(store.byId("service_records", "8002"), "agree").isEmpty());
        JsonObject record = store.byId("service_records", "8002");
        assertEquals("5", Store.text(record, "agree"));
        assertEquals("4", Store.text(record, "attitude"));
        assertEquals("5", Store.text(record, "quality"));
        // The toast follows the server response, so it is awaited as well.
        StandInServer.await(() -> "提交成功".equals(Screens.toast()));
    }

    @Test
    public void aRatedServiceShowsItsRatingOnly() {
        Screens.logIn("13800000001");
        // appraise 1 opens the already rated record 8001 as read-only.
        SignEvaluateActivity evaluate = Robolectric.buildActivity(SignEvaluateActivity.class, new Intent()
                .putExtra("appraise", "1").putExtra("order_product_id", "7001")
                .putExtra("fwbmx_id", "50021").putExtra("fwb_info_id", "8001")).setup().get();
        // Scores load from the backend, and the quality bar reaching 4 marks them loaded.
        StandInServer.await(() -> ((StartBar) evaluate.findViewById(R.id.sb_quality)).getStarMark() == 4f);
        assertEquals(5f, ((StartBar) evaluate.findViewById(R.id.sb_desc)).getStarMark(), 0f);
        assertEquals(View.GONE, evaluate.findViewById(R.id.base_head).findViewById(R.id.tv_right).getVisibility());
        // A touch at a fifth of the width would be one star. The read-only bar ignores it and
        // keeps 4.
        touch(evaluate.findViewById(R.id.sb_quality), 0.2f);
        assertEquals(4f, ((StartBar) evaluate.findViewById(R.id.sb_quality)).getStarMark(), 0f);
    }

    @Test
    public void ratingNeedsEveryScore() {
        Screens.logIn("13800000001");
        SignEvaluateActivity evaluate = Robolectric.buildActivity(SignEvaluateActivity.class, new Intent()
                .putExtra("appraise", "0").putExtra("order_product_id", "7001")
                .putExtra("fwbmx_id", "50021").putExtra("fwb_info_id", "8002")).setup().get();
        touch(evaluate.findViewById(R.id.sb_desc), 1f);
        evaluate.findViewById(R.id.base_head).findViewById(R.id.tv_right).performClick();
        StandInServer.await(() -> "提交失败，请稍后再试".equals(Screens.toast()));
        assertEquals("", Store.text(store.byId("service_records", "8002"), "agree"));
    }

    @Test
    public void anotherUsersListIsEmptyThenPaged() {
        // An account with no signings sees the empty-state row.
        JsonObject user = Screens.logIn("13800000003");
        MySignActivity none = Robolectric.buildActivity(MySignActivity.class).setup().get();
        StandInServer.await(() -> texts(none.findViewById(R.id.rv_sign)).contains("暂无数据"));

        // Signing 7001 is not this account's, so the screen reports the record as missing.
        SignServiceActivity foreign = Robolectric.buildActivity(SignServiceActivity.class,
                new Intent().putExtra("id", "7001")).setup().get();
        StandInServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("签约记录不存在", ShadowToast.getTextOfLatestToast());

        // A paid order with 21 lines of the same package, which is one more than the first load
        // shows.
        JsonObject order = new JsonObject();
        order.addProperty("user_id", Store.text(user, "id"));
        order.addProperty("state", "2");
        order.addProperty("hosp_id", "2003");
        order.addProperty("money", "1260.00");
        order.addProperty("create_date", "2026-03-01 09:00:00");
        order.addProperty("pay_date", "2026-03-01 09:05:00");
        store.insert("orders", order);
        for (int i = 0; i < 21; i++) {
            JsonObject line = new JsonObject();
            line.addProperty("order_id", Store.text(order, "id"));
            line.addProperty("product_id", "5006");
            line.addProperty("person_id", "1002");
            line.addProperty("team_id", "3004");
            line.addProperty("number", "1");
            line.addProperty("total_money", "60.00");
            line.addProperty("refund_state", "");
            store.insert("order_products", line);
        }
        MySignActivity signs = Robolectric.buildActivity(MySignActivity.class).setup().get();
        RecyclerView list = signs.findViewById(R.id.rv_sign);
        // The first load stops at 20 rows, and loading more brings the 21st.
        StandInServer.await(() -> list.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) signs.findViewById(R.id.refreshLayout)).autoLoadMore();
        StandInServer.await(() -> list.getAdapter().getItemCount() == 21);
    }

    /** A finger on a star bar at this share of its width. */
    private static void touch(View bar, float share) {
        long now = SystemClock.uptimeMillis();
        // One pixel inside the share, so a full-width touch stays on the bar. For a 300 px bar and
        // share 1, x is 299.
        float x = bar.getWidth() * share - 1;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }
}

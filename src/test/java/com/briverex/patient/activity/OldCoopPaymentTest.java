/*
 * Walks the old co-op payment screens: member choice in SelSignedActivity, notes in
 * SingServicePayActivity, confirmation in ConfrimPayMentActivity and the record in
 * NongHeMentPAyLookActivity. The first test starts from the home screen and goes through next,
 * which waits for each started Intent and builds it. The other tests build a screen straight from
 * the Intent that due makes. Paid state comes only from markPaid, which inserts a payment row into
 * the backend store before the screen that reads it is built.
 */
package com.briverex.patient.activity;

import static com.briverex.patient.StandInServer.row;
import static com.briverex.patient.StandInServer.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.HomeActivity;
import com.briverex.patient.StandInServer;
import com.briverex.patient.server.Backend;
import com.briverex.patient.server.Store;
import com.briverex.patient.utils.SharedPreferenceUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;

/**
 * The old rural co-op (农合) payment: a family member, the payment notes, the due amount and
 * its payment order (WeChat pay is handed the prepay id; the payment stays unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class OldCoopPaymentTest {

    /**
     * The current year, read once when the class loads; due and markPaid both use it, so their
     * year matches the one the confirmation screen shows.
     */
    private static final String YEAR = String.valueOf(LocalDate.now().getYear());
    private Backend backend;

    @Before
    public void setUp() {
        // The backend is kept so the tests can read and add store records.
        backend = StandInServer.start();
    }

    @Test
    public void payForAMemberMakesAnUnpaidOrder() {
        StandInServer.logIn("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rl_nhcz).performClick();
        SelSignedActivity members = next(home, SelSignedActivity.class);
        RecyclerView list = members.findViewById(R.id.rl_scl);
        StandInServer.await(() -> list.getAdapter() != null);
        // The first seed account's family has two members, and row 0 is the account holder.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();

        SingServicePayActivity notes = next(members, SingServicePayActivity.class);
        notes.findViewById(R.id.btn_conmit).performClick();
        ConfrimPayMentActivity confirm = next(notes, ConfrimPayMentActivity.class);
        assertEquals("250.00", text(confirm, R.id.tv_register_price));
        assertEquals(YEAR + "年", text(confirm, R.id.tv_jiaofei_year));
        ((CheckBox) confirm.findViewById(R.id.cb_pay)).setChecked(true);
        confirm.findViewById(R.id.btn_register).performClick();

        // The order call is done once the prepay id is saved to preferences. That id must match
        // the store's record for this ID number, and its status stays 1, not the 2 that markPaid
        // writes.
        StandInServer.await(() -> !SharedPreferenceUtil.getString(confirm, "prepayId").isEmpty());
        List<JsonObject> orders = backend.store().where("oldNhPayments", "id_number", "610102199001011231");
        // The last record for that ID number is taken as the order this test's tap made.
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals(Store.text(order, "prepay_id"), SharedPreferenceUtil.getString(confirm, "prepayId"));
        assertEquals("1", Store.text(order, "status"));
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void paymentNeedsAPayWayRightDataAndNoPaymentThisYear() {
        StandInServer.logIn("13800000003");
        // Third seed account: pressing pay before any pay way is checked only shows a toast.
        ConfrimPayMentActivity confirm = Robolectric.buildActivity(ConfrimPayMentActivity.class, due("610113199203152349", "李梅")).setup().get();
        confirm.findViewById(R.id.btn_register).performClick();
        assertEquals("请选择支付方式!", StandInServer.lastToast());

        // For this member's data, the notes screen refuses with a toast and starts nothing.
        SingServicePayActivity notes = Robolectric.buildActivity(SingServicePayActivity.class, due("610113199203152349", "李梅")).setup().get();
        notes.findViewById(R.id.btn_conmit).performClick();
        StandInServer.await(() -> "您的参合信息有误,不能进行缴费,请联系经办人员进行信息核实!".equals(StandInServer.lastToast()));
        assertNull(shadowOf(notes).getNextStartedActivity());

        StandInServer.logIn("13800000001");
        // A paid record for the first account's second member is inserted before the screen is
        // built, so the confirmation finds this year already paid.
        markPaid("61010220180101123X");
        confirm = Robolectric.buildActivity(ConfrimPayMentActivity.class, due("61010220180101123X", "张小宝")).setup().get();
        ((CheckBox) confirm.findViewById(R.id.cb_pay)).setChecked(true);
        confirm.findViewById(R.id.btn_register).performClick();
        StandInServer.await(() -> "该人员本年度已缴费".equals(StandInServer.lastToast()));
    }

    @Test
    public void memberPaidThisYearGoesToThePaymentRecord() {
        StandInServer.logIn("13800000001");
        markPaid("61010220180101123X");
        // With the tag payment, a member paid this year opens the payment record, passing the ID
        // number as idnum.
        SelSignedActivity members = Robolectric.buildActivity(SelSignedActivity.class, new Intent().putExtra("tag", "payment")).setup().get();
        RecyclerView list = members.findViewById(R.id.rl_scl);
        StandInServer.await(() -> list.getAdapter() != null);
        row(list, 1).performClick();
        Intent record = shadowOf(members).getNextStartedActivity();
        assertEquals(NongHeMentPAyLookActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("61010220180101123X", record.getStringExtra("idnum"));

        // With the tag payMentNotes, the first member, who has no paid record, gets a toast
        // instead of a screen.
        SelSignedActivity notesOf = Robolectric.buildActivity(SelSignedActivity.class, new Intent().putExtra("tag", "payMentNotes")).setup().get();
        RecyclerView payers = notesOf.findViewById(R.id.rl_scl);
        StandInServer.await(() -> payers.getAdapter() != null);
        row(payers, 0).performClick();
        assertEquals("您没有缴费,请您先进行缴费!", StandInServer.lastToast());
        assertNull(shadowOf(notesOf).getNextStartedActivity());

        // A paid member's notes screen leads to the payment record, where the two-button row is
        // visible.
        SingServicePayActivity notes = Robolectric.buildActivity(SingServicePayActivity.class, due("61010220180101123X", "张小宝")).setup().get();
        notes.findViewById(R.id.btn_conmit).performClick();
        NongHeMentPAyLookActivity look = next(notes, NongHeMentPAyLookActivity.class);
        assertEquals(View.VISIBLE, look.findViewById(R.id.ll_twoButton).getVisibility());
        StandInServer.settle(); // the record's requests are answered here, not in the next test after its logout
    }

    /** Only a test marks a payment paid (the app's WeChat pay never pays). */
    private void markPaid(String idNumber) {
        // A record for the current year with status 2 and nhstatus 4; the asserts above show the
        // screens treat such a record as paid this year.
        JsonObject payment = new JsonObject();
        payment.addProperty("id_number", idNumber);
        payment.addProperty("year", YEAR);
        payment.addProperty("money", "250");
        payment.addProperty("status", "2");
        payment.addProperty("nhstatus", "4");
        backend.store().insert("oldNhPayments", payment);
    }

    /**
     * Builds the extras the payment screens read: ID number, name, money of 250 and the current
     * year.
     */
    private static Intent due(String idnum, String name) {
        return new Intent().putExtra("idnum", idnum).putExtra("name", name).putExtra("money", "250").putExtra("year", YEAR);
    }


    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

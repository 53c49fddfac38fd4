package com.briverex.patient.activity;

import static com.briverex.patient.StandInServer.row;
import static com.briverex.patient.StandInServer.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.server.Backend;
import com.briverex.patient.server.Store;
import com.briverex.patient.test.Constants;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

/**
 * The old hospital registration: hospital, department, day and slot, confirmation, the consent
 * whose agreeing books the slot and makes a WeChat Pay unified order (the payment stays unpaid),
 * and the booking records.
 */
@RunWith(RobolectricTestRunner.class)
public class OldRegistrationTest {

    /**
     * Static, so the count carries across test methods even though JUnit gives each method a new
     * instance. Every newIdnum call in this class therefore yields a number that no earlier test
     * has booked with.
     */
    private static int residents;
    /**
     * Set afresh in setUp; tests read and patch its store directly.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = StandInServer.start();
        StandInServer.logIn("13800000001");
    }

    @Test
    public void bookASlotAndPayByWeChatStaysUnpaid() {
        // A fresh number keeps this booking clear of the same-day, same-department refusal that
        // the second test triggers.
        String idnum = newIdnum();
        Intent start = new Intent().putExtra("name", "王五").putExtra("idnum", idnum);
        RegistrationHospListActivity hospitals = Robolectric.buildActivity(RegistrationHospListActivity.class, start).setup().get();
        RecyclerView hospList = hospitals.findViewById(R.id.rv_hosplist);
        StandInServer.await(() -> hospList.getAdapter().getItemCount() == 2);
        row(hospList, 0).findViewById(R.id.rl_registration_hosplist).performClick();

        DepartmentListActivity departments = next(hospitals, DepartmentListActivity.class);
        RecyclerView deptList = departments.findViewById(R.id.rv_department);
        StandInServer.await(() -> deptList.getAdapter() != null);
        // Three departments are offered; row 1 is the one whose title and booking read 消化内科.
        assertEquals(3, deptList.getAdapter().getItemCount());
        row(deptList, 1).performClick();

        CheckRegisterDateActivity days = next(departments, CheckRegisterDateActivity.class);
        assertEquals("消化内科-示例市第一人民医院", text(days, R.id.tv_title));
        RecyclerView dayList = days.findViewById(R.id.recycler_duty_info);
        StandInServer.await(() -> dayList.getAdapter() != null);
        // Seven days are listed, and row 0 is tomorrow, as the booking's stored time below shows.
        assertEquals(7, dayList.getAdapter().getItemCount());
        row(dayList, 0).performClick();
        Dialog slots = ShadowDialog.getLatestDialog();
        // Row 1 of the slot sheet has three places left; its booking is stored with yy_time
        // 14:00-17:30.
        View slot = row(slots.findViewById(R.id.rv_register_time), 1);
        assertEquals("余号:3", ((TextView) slot.findViewById(R.id.tv_residue)).getText().toString());
        slot.findViewById(R.id.tv_ishas).performClick();

        ConfrimRegisterActivity confirm = next(days, ConfrimRegisterActivity.class);
        assertEquals("消化内科", text(confirm, R.id.tv_register_ks));
        ((CheckBox) confirm.findViewById(R.id.cb_pay)).setChecked(true);
        confirm.findViewById(R.id.btn_register).performClick();

        ServiceConsentDiaLogActivity consent = next(confirm, ServiceConsentDiaLogActivity.class);
        // The agree button is asserted clickable only after the main looper has run for six
        // seconds, so this wait must come before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(consent.findViewById(R.id.btn_agreen).isClickable());
        consent.findViewById(R.id.btn_agreen).performClick();
        // On success the consent screen finishes, so its finishing marks the booking and the order
        // as made.
        StandInServer.await(consent::isFinishing);

        JsonObject booking = backend.store().find("oldRegistrations", "idnum", idnum);
        // LocalDate's toString gives the ISO yyyy-MM-dd text that the store holds.
        assertEquals(LocalDate.now().plusDays(1) + "", Store.text(booking, "time"));
        assertEquals("14:00-17:30", Store.text(booking, "yy_time"));
        List<JsonObject> prepay = backend.store().all("wechatPrepayOrders");
        // Checked for emptiness first, so the loop below cannot pass on zero orders.
        assertFalse(prepay.isEmpty());
        for (JsonObject order : prepay) {
            assertEquals("NOTPAY", Store.text(order, "trade_state"));
        }

        // Reuses the start intent, so the records belong to the same resident; the unpaid booking
        // is shown as 无效.
        RegisteredLogActivity records = Robolectric.buildActivity(RegisteredLogActivity.class, start).setup().get();
        RecyclerView logList = records.findViewById(R.id.rv_register_log);
        StandInServer.await(() -> logList.getAdapter() != null);
        View record = row(logList, 0);
        assertEquals("消化内科", ((TextView) record.findViewById(R.id.tv_registered_de_name)).getText().toString());
        assertEquals("无效", ((TextView) record.findViewById(R.id.tv_registered_ticket)).getText().toString());
    }

    @Test
    public void fullSlotSameDayTwiceAndNoConsentAreRefused() {
        String idnum = newIdnum();
        Intent start = new Intent().putExtra("name", "王五").putExtra("idnum", idnum);
        // Built straight from the intent without ticking cb_pay, so the register tap is refused
        // before any screen starts.
        ConfrimRegisterActivity confirm = Robolectric.buildActivity(ConfrimRegisterActivity.class, start).setup().get();
        confirm.findViewById(R.id.btn_register).performClick();
        assertEquals("请先阅读并同意服务协议!", StandInServer.lastToast());
        assertNull(shadowOf(confirm).getNextStartedActivity());

        // The aid text joins the department id, the day and the slot index with @. rd3 is also the
        // deid given to the day list below.
        String day = LocalDate.now().plusDays(2).toString();
        // Slot 0 on that day holds one place. The first resident takes it, and the same resident's
        // slot 1 that day is refused for the same department. A new resident then finds slot 0
        // full.
        assertEquals("预约成功", agree(idnum, "rd3@" + day + "@0"));
        assertEquals("该就诊人当天已预约该科室", agree(idnum, "rd3@" + day + "@1"));
        assertEquals("该时段已无号", agree(newIdnum(), "rd3@" + day + "@0"));

        // new Intent(start) keeps the name and number extras and adds the department, so the list
        // shows rd3's days.
        CheckRegisterDateActivity days = Robolectric.buildActivity(CheckRegisterDateActivity.class,
                new Intent(start).putExtra("deid", "rd3")).setup().get();
        RecyclerView dayList = days.findViewById(R.id.recycler_duty_info);
        StandInServer.await(() -> dayList.getAdapter() != null);
        // Row 1 is the day two ahead, the one booked above. Its slot 0 therefore reads 无号, and
        // tapping it starts nothing.
        row(dayList, 1).performClick();
        View full = row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_register_time), 0);
        assertEquals("无号", ((TextView) full.findViewById(R.id.tv_ishas)).getText().toString());
        full.findViewById(R.id.tv_ishas).performClick();
        assertNull(shadowOf(days).getNextStartedActivity());

        // Another day's open slot, shown in the same sheet afterwards, reads 预约 again.
        ShadowDialog.getLatestDialog().dismiss();
        row(dayList, 0).performClick();
        View open = row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_register_time), 0);
        assertEquals("预约", ((TextView) open.findViewById(R.id.tv_ishas)).getText().toString());
    }

    @Test
    public void unifiedOrderRefusesAWrongSignature() {
        // The key is saved first so that finally can put it back. Otherwise the changed key would
        // break signing for later tests on the shared store.
        String merchantKey = Store.text(backend.store().find("wechatMerchants", "mch_id", Constants.MCH_ID), "api_key");
        backend.store().find("wechatMerchants", "mch_id", Constants.MCH_ID).addProperty("api_key", "another key");
        try {
            String idnum = newIdnum();
            ServiceConsentDiaLogActivity consent = consent(idnum, "rd1@" + LocalDate.now().plusDays(3) + "@0");
            consent.findViewById(R.id.btn_agreen).performClick();
            // The refusal shows up only as the 签名错误 toast, and the consent screen stays open.
            StandInServer.await(() -> "签名错误".equals(StandInServer.lastToast()));
            assertFalse(consent.isFinishing());
        } finally {
            backend.store().find("wechatMerchants", "mch_id", Constants.MCH_ID).addProperty("api_key", merchantKey);
        }
    }

    /** Agrees to the consent for the slot; the toast it ends with (the booking's answer when refused). */
    private String agree(String idnum, String aid) {
        // Counted before the tap, so the count afterwards shows whether this agree stored a
        // booking.
        int before = backend.store().where("oldRegistrations", "idnum", idnum).size();
        // Cleared so that a toast left by an earlier call cannot satisfy the wait below.
        ShadowToast.reset();
        ServiceConsentDiaLogActivity consent = consent(idnum, aid);
        consent.findViewById(R.id.btn_agreen).performClick();
        // The wait ends on either outcome: the screen finishing (booked) or any non-empty toast
        // (refused).
        StandInServer.await(() -> consent.isFinishing() || StandInServer.lastToast() != null && !StandInServer.lastToast().isEmpty());
        // 预约成功 is this helper's own label for a finished screen; it is not a toast read back.
        String toast = consent.isFinishing() ? "预约成功" : StandInServer.lastToast();
        // A success must add exactly one booking for the number, and a refusal must add none.
        assertEquals(consent.isFinishing() ? before + 1 : before, backend.store().where("oldRegistrations", "idnum", idnum).size());
        return toast;
    }

    /**
     * Builds the consent screen for the resident and slot, then idles six seconds so that its
     * agree button can be tapped.
     */
    private static ServiceConsentDiaLogActivity consent(String idnum, String aid) {
        Intent intent = new Intent().putExtra("idnum", idnum).putExtra("aid", aid);
        ServiceConsentDiaLogActivity consent = Robolectric.buildActivity(ServiceConsentDiaLogActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return consent;
    }

    private static String newIdnum() {
        // Pads the counter to five digits; the first call gives 610102198502000001, which is 18
        // characters.
        return String.format("6101021985020%05d", ++residents);
    }


    /**
     * Reads a TextView on the activity's own layout as a plain string.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

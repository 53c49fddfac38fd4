/*
 * Runs the prenatal-appointment screens under Robolectric against the backend that
 * StandInServer.start() brings up, and checks both what the screens show and what the backend's
 * store holds. Each test logs an account in, then reaches a screen by tapping through from home or
 * builds it directly from an Intent carrying the extras that screen reads. Loads are asynchronous,
 * so tests wait with StandInServer.await or settle before reading views. The book helper writes a
 * booking straight into the store to set up a full slot or an earlier booking. The row helper
 * scrolls a RecyclerView and waits for the holder, so rows off screen can still be read.
 */
package com.briverex.patient.ui.appointment;

import static com.briverex.patient.StandInServer.lastToast;
import static com.briverex.patient.StandInServer.logIn;
import static com.briverex.patient.StandInServer.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.server.Backend;
import com.briverex.patient.server.Store;
import com.briverex.patient.ui.main.MainHomeActivity;
import com.briverex.patient.ui.my.ui.InspectListActivity;
import com.briverex.patient.ui.my.ui.InspectResultActivity;
import com.briverex.patient.ui.my.ui.LookResultActivity;
import com.briverex.patient.ui.my.ui.PregnancyResultActivity;
import com.briverex.patient.utils.TimeUtil;
import com.briverex.widget.bottombar.BottomBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Prenatal appointments (menu AppointmentMain / AppointmentPregnant) and the bookings and check
 * results under Me, against the stand-in backend. The seeded account 13800000004 (王芳, 汉滨区
 * 610902) has one approved and one refused booking and stored check results; doctor 陈静 sees
 * patients every day (three places in the morning, one in the afternoon).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class AppointmentTest {

    /**
     * Id of the doctor whose schedule the detail and confirm screens are opened for, passed under
     * the extra names "idNum" and "idCardNumber".
     */
    private static final String DOCTOR_ID = "610902197804120022";

    /**
     * Handle on the backend this test started; tests seed its store and read it back to check what
     * a screen saved.
     */
    private Backend backend;

    /**
     * Starts the backend before each test and keeps its handle for the store checks.
     */
    @Before
    public void setUp() {
        backend = StandInServer.start();
    }

    @Test
    public void bookAPrenatalAppointment() {
        // logIn stores the session and returns the Intent that starts the home screen as that
        // account.
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class, logIn("13800000004")).setup().get();
        tapMenu(home, "预约挂号");
        AppointmentMainActivity main = next(home, AppointmentMainActivity.class);
        main.findViewById(R.id.ivPregnant).performClick();
        AppointmentDoctorActivity doctors = next(main, AppointmentDoctorActivity.class);
        RecyclerView doctorRows = doctors.findViewById(R.id.rvDoctor);
        // The doctor list arrives asynchronously, so wait for data before looking a row up by name
        // instead of by position.
        StandInServer.await(() -> !data(doctorRows).isEmpty());
        row(doctorRows, indexOf(doctorRows, R.id.tvName, "陈静")).performClick();

        AppointmentDoctorDetailActivity detail = next(doctors, AppointmentDoctorDetailActivity.class);
        RecyclerView slots = detail.findViewById(R.id.rvAppointment);
        // The schedule loads asynchronously; four slot rows are expected, the first labelled as
        // the morning period, and row 1's button is the one booked.
        StandInServer.await(() -> data(slots).size() == 4);
        assertEquals("上午时段", text(row(slots, 0), R.id.tvType));
        assertEquals("产科", text(detail, R.id.tvOrgni));
        row(slots, 1).findViewById(R.id.tvAppointment).performClick();

        AppointmentInfoConfirmActivity confirm = next(detail, AppointmentInfoConfirmActivity.class);
        assertEquals("陈静", text(confirm, R.id.tvDoctorName));
        assertEquals("安康市妇幼保健院", text(confirm, R.id.tvHospital));
        assertEquals("王芳", text(confirm, R.id.tvAppointmentName));
        confirm.findViewById(R.id.tvConfirm).performClick();
        // Taken right after the confirm tap, while the request is still running, so the loading
        // dialog can be seen showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // The confirm screen finishes only once the booking request has answered, and by then the
        // loading dialog must be gone.
        StandInServer.await(confirm::isFinishing);
        assertFalse(loading.isShowing());
        AppointmentResultActivity result = next(confirm, AppointmentResultActivity.class);
        assertEquals("等待审核", text(result, R.id.tvStatus));
        // Reads back what the confirm screen saved: the last booking for person 1004 must hold
        // schedule pc1, today's date and auditStatus "1", the same status book() writes.
        JsonObject booking = newest("prenatalSubscribes", "person_id", "1004");
        assertEquals("pc1", Store.text(booking, "schedule_id"));
        assertEquals(LocalDate.now().toString(), Store.text(booking, "date"));
        assertEquals("1", Store.text(booking, "auditStatus"));
        result.findViewById(R.id.tvBack).performClick();
        // Leaving the result screen opens the booking history.
        assertEquals(AppointHistoryActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pregnancyBookingOpensOnlyForItsOrganisation() {
        // This account belongs to another organisation, so the pregnancy entry only toasts and
        // starts no screen.
        logIn("13800000003");
        Activity main = Robolectric.buildActivity(AppointmentMainActivity.class).setup().get();
        main.findViewById(R.id.ivPregnant).performClick();
        assertEquals("该功能暂未开放", lastToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aFullSlotCannotBeBooked() {
        // Someone else's booking for tomorrow's afternoon slot pc2 takes its one place: one place
        // minus one booking leaves 0, which row 3 must show.
        logIn("13800000004");
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        book("3", "1002", "pc2", tomorrow);
        Bundle extras = new Bundle();
        extras.putString("idNum", DOCTOR_ID);
        // getFetureDate(1) gives tomorrow in the form the screen sends, the same day the booking
        // above was made for.
        extras.putString("date", TimeUtil.getFetureDate(1));
        AppointmentDoctorDetailActivity detail = Robolectric.buildActivity(AppointmentDoctorDetailActivity.class,
                new Intent().putExtras(extras)).setup().get();
        RecyclerView slots = detail.findViewById(R.id.rvAppointment);
        StandInServer.await(() -> data(slots).size() == 4);
        // Row 3 is the afternoon slot; tapping it with 0 places left only toasts.
        View afternoon = row(slots, 3);
        assertEquals("0", text(afternoon, R.id.tvNum));
        afternoon.findViewById(R.id.tvAppointment).performClick();
        assertEquals("已约满", lastToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aSecondBookingWithTheSameDoctorOnTheSameDayIsRefused() {
        logIn("13800000004");
        LocalDate day = LocalDate.now().plusDays(2);
        // The same person already holds slot pc1 two days from now, so a second confirm for that
        // doctor and day must be refused.
        book("4", "1004", "pc1", day);
        // Count before the attempt, to prove the refusal adds no record.
        int bookings = backend.store().all("prenatalSubscribes").size();
        Bundle extras = new Bundle();
        extras.putString("idCardNumber", DOCTOR_ID);
        // The schedule id joins the slot with the day in BASIC_ISO_DATE, eight digits as yyyyMMdd,
        // after an underscore.
        extras.putString("scheduleId", "pc1_" + day.format(DateTimeFormatter.BASIC_ISO_DATE));
        extras.putString("hospitalId", "ph1");
        AppointmentInfoConfirmActivity confirm = Robolectric.buildActivity(AppointmentInfoConfirmActivity.class,
                new Intent().putExtras(extras)).setup().get();
        confirm.findViewById(R.id.tvConfirm).performClick();

        // The refusal comes back from the request, so wait for any toast before checking its text.
        StandInServer.await(() -> lastToast() != null);
        assertEquals("该就诊人当天已预约过该医生，请勿重复预约", lastToast());
        assertEquals(bookings, backend.store().all("prenatalSubscribes").size());
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void anApprovedBookingShowsThePregnancyCheckResults() {
        // Bottom-bar item 2 opens the page holding the bookings entry; idling the main looper lets
        // that page attach before its view is looked up.
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class, logIn("13800000004")).setup().get();
        ((BottomBar) home.findViewById(R.id.navigation)).getItem(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.tvAppointment).performClick();
        AppointHistoryActivity history = next(home, AppointHistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.rvHis);
        // Lets the history's first load finish before the tab switch, so the rows read afterwards
        // come from tab 1's own load.
        StandInServer.settle();
        ((TabLayout) history.findViewById(R.id.tableTitle)).getTabAt(1).select();
        StandInServer.settle();
        // Tab 1 lists only the seeded approved booking.
        assertEquals(1, data(rows).size());
        assertEquals("预约成功", text(row(rows, 0), R.id.tvStatus));
        assertEquals("陈静", text(row(rows, 0), R.id.tvDoctor));
        // An approved booking opens its pregnancy check results.
        row(rows, 0).performClick();

        PregnancyResultActivity result = next(history, PregnancyResultActivity.class);
        StandInServer.settle();
        result.findViewById(R.id.rl_ask).performClick();
        InspectListActivity visits = next(result, InspectListActivity.class);
        RecyclerView visitRows = visits.findViewById(R.id.rlList);
        // In the visit list, row 1 carries the third visit's title and description, while row 0's
        // inspect block is hidden.
        assertEquals("第3次产前随访结果:", text(row(visitRows, 1), R.id.tv_title));
        assertEquals("血红蛋白偏低，轻度贫血", text(row(visitRows, 1), R.id.inspect_describe));
        assertEquals(View.GONE, row(visitRows, 0).findViewById(R.id.item_rl_inspect).getVisibility());
        // Each entry on the results screen opens its own screen; the postpartum result shows its
        // description block.
        result.findViewById(R.id.rl_after).performClick();
        InspectResultActivity after = next(result, InspectResultActivity.class);
        assertEquals("未恢复", text(after, R.id.tv_result));
        assertEquals(View.VISIBLE, after.findViewById(R.id.rl_describe).getVisibility());
        result.findViewById(R.id.rl_result).performClick();
        LookResultActivity look = next(result, LookResultActivity.class);
        assertEquals("正常", text(row(look.findViewById(R.id.rc_look), 0), R.id.tv_look_status));
    }

    @Test
    public void refusedBookingsShowTheirReasonAndOpenNothing() {
        logIn("13800000004");
        AppointHistoryActivity history = Robolectric.buildActivity(AppointHistoryActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.rvHis);
        StandInServer.settle();
        ((TabLayout) history.findViewById(R.id.tableTitle)).getTabAt(2).select();
        StandInServer.settle();
        assertEquals(1, data(rows).size());
        assertEquals("拒绝原因：", text(row(rows, 0), R.id.tvStatus));
        assertEquals("当日号源已满，建议改约其他日期", text(row(rows, 0), R.id.tvCause));
        // A refused row starts nothing when tapped.
        row(rows, 0).performClick();
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    @Test
    public void anAccountWithoutBookingsSeesTheEmptyList() {
        logIn("13800000001");
        AppointHistoryActivity history = Robolectric.buildActivity(AppointHistoryActivity.class).setup().get();
        StandInServer.settle();
        RecyclerView rows = history.findViewById(R.id.rvHis);
        assertEquals(0, data(rows).size());
        // The data list is empty, but the adapter still counts one item: the empty view
        // BaseQuickAdapter shows in its place.
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void resultsOfAWomanWithoutChecksAreRefusedAndShowNothing() {
        logIn("13800000003");
        // This woman has no stored checks, so the screen toasts on load, and the check screen
        // opened from it keeps its description block invisible.
        PregnancyResultActivity result = Robolectric.buildActivity(PregnancyResultActivity.class,
                new Intent().putExtra("idNum", "610113199203152349")).setup().get();
        StandInServer.await(() -> lastToast() != null);
        assertEquals("暂无孕检结果", lastToast());
        result.findViewById(R.id.rl_inspect).performClick();
        InspectResultActivity first = next(result, InspectResultActivity.class);
        assertEquals(View.INVISIBLE, first.findViewById(R.id.rl_describe).getVisibility());
    }

    /** A booking made elsewhere (another account, or earlier), as the backend holds it. */
    private void book(String userId, String personId, String scheduleId, LocalDate day) {
        // Built with the field names the store uses for prenatalSubscribes, so the screens count
        // it like any other booking.
        JsonObject booking = new JsonObject();
        booking.addProperty("user_id", userId);
        booking.addProperty("person_id", personId);
        booking.addProperty("schedule_id", scheduleId);
        booking.addProperty("date", day.toString());
        booking.addProperty("auditStatus", "1");
        // LocalDate.toString gives yyyy-MM-dd, so a day three days earlier becomes that date
        // followed by " 08:00:00".
        booking.addProperty("applyTime", day.minusDays(3) + " 08:00:00");
        backend.store().insert("prenatalSubscribes", booking);
    }

    /** Taps an entry of the home screen's menu grid (user/getHomeInformation's appMenu). */
    private static void tapMenu(MainHomeActivity home, String name) {
        // The menu grid exists only after the home information loads, so wait for the view and at
        // least one laid-out entry.
        StandInServer.await(() -> home.findViewById(R.id.rv_home_tab) != null
                && ((RecyclerView) home.findViewById(R.id.rv_home_tab)).getChildCount() > 0);
        RecyclerView grid = home.findViewById(R.id.rv_home_tab);
        row(grid, indexOf(grid, R.id.tv_home_tab, name)).performClick();
    }

    private static List<?> data(RecyclerView recycler) {
        // Reads the list bound to the BaseQuickAdapter, which leaves out the empty view; a
        // RecyclerView with any other adapter fails the cast.
        return ((BaseQuickAdapter<?, ?>) recycler.getAdapter()).getData();
    }

    private static View row(RecyclerView recycler, int position) {
        // A RecyclerView only creates holders for laid-out positions, so scroll first and wait
        // until the holder for that position exists.
        recycler.scrollToPosition(position);
        StandInServer.await(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int indexOf(RecyclerView recycler, int id, String text) {
        // Goes through every data position via row(), so rows below the screen are scrolled in
        // before their text is compared.
        for (int i = 0; i < data(recycler).size(); i++) {
            if (text(row(recycler, i), id).equals(text)) {
                return i;
            }
        }
        // No match fails the test with the text that was looked for.
        throw new AssertionError("no row " + text);
    }

    private JsonObject newest(String kind, String field, String value) {
        List<JsonObject> found = backend.store().where(kind, field, value);
        // Takes the last record where() returns; with no match, get(-1) throws
        // IndexOutOfBoundsException.
        return found.get(found.size() - 1);
    }

    private static String text(Activity screen, int id) {
        // The id must name a TextView on the screen, or the cast fails.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        // Same lookup as above, but within a list row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

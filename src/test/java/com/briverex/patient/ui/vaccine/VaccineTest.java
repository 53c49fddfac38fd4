/*
 * Robolectric tests for the child and adult vaccine flows, against a backend started fresh for
 * each test and read through its store. Each test first writes a login into shared preferences
 * with logIn, then walks the screens: open() builds the next activity from the intent the last one
 * started, and results are handed back by hand with receiveResult. The assertions read the
 * vaccineChildren, vaccineBookings and vaccineSessions tables. The adult booking tests pick a day
 * by touching the date dialog's calendar at a place worked out from its six-week grid. The row
 * helper scrolls position by position, because only the rows in view exist as children.
 */
package com.briverex.patient.ui.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.bean.UserInfo;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.server.Backend;
import com.briverex.patient.server.Store;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Children and their vaccination plan, booking a child's dose, the child's bookings,
 * booking an adult vaccine and the adult bookings, from the menu's 疫苗接种 screen
 * against the stand-in backend. The seed account 13800000001 (张三, person 1001) keeps the child
 * 张小宝 (6601); the seed user 13800000003 has no child.
 */
@RunWith(RobolectricTestRunner.class)
public class VaccineTest {

    /**
     * Both are set fresh in setUp; store is the backend's own store, so rows inserted in a test
     * are what the app reads.
     */
    private Backend backend;
    private Store store;

    @Before
    public void setUp() {
        backend = StandInServer.start();
        store = backend.store();
    }

    @Test
    public void planOfAChildAndAddingAChild() {
        logIn("13800000001");
        VaccinationInfoActivity info = openPlan();
        assertEquals("张小宝", text(info, R.id.tv_baby_name));
        RecyclerView plan = info.findViewById(R.id.rv_vaccate_list);
        // The information area of the row, not the booking area, opens the vaccine introduction.
        // Its text is loaded later, hence the wait.
        row(plan, R.id.tv_voccine_name, "卡介苗").findViewById(R.id.rl_vaccine_information).performClick();
        VacAdultIntroduceActivity intro = open(info, VacAdultIntroduceActivity.class);
        StandInServer.await(() -> "预防结核病，尤其是儿童结核性脑膜炎。".equals(text(intro, R.id.tv_function_and_use_content)));
        info.findViewById(R.id.tv_vaccination_reference).performClick();
        open(info, VaccineReferenceActivity.class);

        info.findViewById(R.id.iv_add_baby).performClick();
        // The intent is kept before open() takes it off the queue, because the add screen's result
        // must later be delivered against it.
        Intent adding = shadowOf(info).peekNextStartedActivityForResult().intent;
        VaccineAddBabyInfoActivity add = open(info, VaccineAddBabyInfoActivity.class);
        ((EditText) add.findViewById(R.id.et_baby_name)).setText("张小米");
        add.findViewById(R.id.tv_baby_gender).performClick();
        AlertDialog genders = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second entry of the gender list, which the saved child must show as sexcode "2".
        genders.getListView().performItemClick(null, 1, 1);
        add.findViewById(R.id.tv_baby_birth).performClick();
        // The date picker is confirmed without a change, so the birthday saved is today's date.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_date_confirm).performClick();
        add.findViewById(R.id.tv_baby_relationship).performClick();
        // The relationship dialog is accepted at its default, which the store must then hold as
        // 爸爸.
        confirm();
        ((EditText) add.findViewById(R.id.et_baby_child_num)).setText("6101022026000456");
        add.findViewById(R.id.btn_baby_save).performClick();
        StandInServer.await(add::isFinishing);

        JsonObject child = store.find("vaccineChildren", "child_code", "6101022026000456");
        assertEquals("张小米", Store.text(child, "name"));
        assertEquals("2", Store.text(child, "sexcode"));
        assertEquals(LocalDate.now().toString(), Store.text(child, "birthday"));
        assertEquals("爸爸", Store.text(child, "relationship"));
        // The number of children is counted after the save, so the photo list must show every
        // child of user 1, including the new one, once the result arrives.
        int children = store.where("vaccineChildren", "user_id", "1").size();
        shadowOf(info).receiveResult(adding, Activity.RESULT_OK, new Intent());
        RecyclerView photos = info.findViewById(R.id.rv_baby_photo_view);
        StandInServer.await(() -> photos.getAdapter().getItemCount() == children);
    }

    @Test
    public void bookingADose() {
        logIn("13800000001");
        VaccinationInfoActivity info = openPlan();
        // The booking area of the row opens the hospital list for this dose.
        row(info.findViewById(R.id.rv_vaccate_list), R.id.tv_voccine_name, "百白破疫苗").findViewById(R.id.rl_resercation).performClick();
        VaccineHospitalListActivity hospitals = open(info, VaccineHospitalListActivity.class);
        RecyclerView list = hospitals.findViewById(R.id.rv_hosplist_list);
        StandInServer.await(() -> list.getAdapter().getItemCount() == 3);
        row(list, R.id.tv_hosplist_name, "新城区中心医院预防接种门诊").performClick();
        // The date screen is started only after the hospital click gets an answer, so open() must
        // wait for it.
        StandInServer.await(() -> shadowOf(hospitals).peekNextStartedActivity() != null);
        VaccineReserveDateActivity date = open(hospitals, VaccineReserveDateActivity.class);
        View morning = row(date.findViewById(R.id.rv_reserve), R.id.tv_period, "上午");
        // The places shown before booking: if the morning row reads 5, surplus() must give "4"
        // afterwards.
        int left = Integer.parseInt(text(morning, R.id.tv_period_reserve_num));
        morning.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_reserve_confirm).performClick();
        // dialogText searches the open dialogs from the newest down, so this waits for the success
        // dialog to appear and show its message.
        StandInServer.await(() -> "预约成功!".equals(dialogText(R.id.tv_info)));

        JsonObject booking = booking("6601", "6307");
        assertEquals("1", Store.text(booking, "status"));
        assertEquals(LocalDate.now().toString(), Store.text(booking, "date"));
        assertEquals("6401", Store.text(booking, "hospital_id"));
        // The screen's count and surplus() must agree. That ties the number shown to places less
        // the number of today's bookings in the session.
        assertEquals(String.valueOf(left - 1), surplus("6501", "6104"));
    }

    @Test
    public void searchingHospitalsByName() {
        logIn("13800000001");
        // The extras the plan screen would pass, so the hospital list can be opened without
        // walking there.
        Intent intent = new Intent().putExtra("mark", "VaccinationInfoActivity").putExtra("personId", "6601")
                .putExtra("vaccineId", "6104").putExtra("sortval", "6307");
        VaccineHospitalListActivity hospitals = Robolectric.buildActivity(VaccineHospitalListActivity.class, intent).setup().get();
        RecyclerView all = hospitals.findViewById(R.id.rv_hosplist_list);
        StandInServer.await(() -> all.getAdapter().getItemCount() == 3);
        ((EditText) hospitals.findViewById(R.id.et_search_hospital_name)).setText("社区");
        hospitals.findViewById(R.id.btn_search).performClick();
        RecyclerView found = hospitals.findViewById(R.id.rv_hosplist_list_search);
        // The search results go to a second list, which must be the shown one with a single match.
        StandInServer.await(() -> found.getAdapter().getItemCount() == 1);
        assertTrue(found.isShown());
        row(found, R.id.tv_hosplist_name, "长乐中路社区卫生服务中心");

        hospitals.findViewById(R.id.rl_clear).performClick();
        assertTrue(all.isShown());
        // Clearing brings back the full list with all three hospitals at once, without another
        // load.
        assertEquals(3, all.getAdapter().getItemCount());
    }

    @Test
    public void cancellingABooking() {
        logIn("13800000001");
        // A booking three days ahead, so it is still open and can be cancelled.
        JsonObject booking = insertBooking("child", "6601", "张小宝", "6101", "6308", "6501", LocalDate.now().plusDays(3));
        VaccinationInfoActivity info = openPlan();
        // The plan's booking summary shows only once its data has loaded, so the test waits before
        // clicking it.
        StandInServer.await(() -> info.findViewById(R.id.rl_plan_content).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.rl_plan_content).performClick();
        VaccineChildResRecordActivity records = open(info, VaccineChildResRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_reserve_record);
        StandInServer.await(() -> list.getAdapter().getItemCount() > 0);
        // The row's time text combines the booking date with 08:30. It must match exactly,
        // including the two spaces after the colon.
        View row = row(list, R.id.tv_adult_res_time, "预约时间:  " + Store.text(booking, "date") + " 08:30");
        assertEquals("预约状态:  已预约", text(row, R.id.tv_adult_res_state));
        row.findViewById(R.id.tv_adult_cancle_reserve).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_reserve_confirm).performClick();
        StandInServer.await(records::isFinishing);

        // Cancelling deletes the booking row rather than changing its status.
        assertNull(store.byId("vaccineBookings", Store.text(booking, "id")));
        assertEquals(VaccinationInfoActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addingAChildChecksItsFields() {
        logIn("13800000001");
        Intent intent = new Intent().putExtra("flag", "VaccinationInfoActivity");
        VaccineAddBabyInfoActivity add = Robolectric.buildActivity(VaccineAddBabyInfoActivity.class, intent).setup().get();
        // An empty form is refused by the first check, the name, before any request is made.
        add.findViewById(R.id.btn_baby_save).performClick();
        assertEquals("请填写儿童姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_baby_name)).setText("张小宝");
        add.findViewById(R.id.tv_baby_gender).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        add.findViewById(R.id.tv_baby_birth).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_date_confirm).performClick();
        add.findViewById(R.id.tv_baby_relationship).performClick();
        confirm();
        ((EditText) add.findViewById(R.id.et_baby_child_num)).setText("6101022026000123");
        add.findViewById(R.id.btn_baby_save).performClick();
        StandInServer.await(() -> "该儿童已添加".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, store.where("vaccineChildren", "child_code", "6101022026000123").size());
    }

    @Test
    public void editingAndDeletingAChild() {
        logIn("13800000001");
        JsonObject child = new JsonObject();
        // A second child for user 1 with empty id card and address fields, which the view screen
        // must still load.
        for (String[] field : new String[][]{{"user_id", "1"}, {"name", "张小花"}, {"sexcode", "2"}, {"birthday", "2025-03-01"},
                {"relationship", "妈妈"}, {"child_code", "6101022025000789"}, {"id_card_number", ""}, {"address", ""}}) {
            child.addProperty(field[0], field[1]);
        }
        store.insert("vaccineChildren", child);
        VaccinationInfoActivity info = openPlan();
        RecyclerView photos = info.findViewById(R.id.rv_baby_photo_view);
        // The inserted child is expected in the last position. Scrolling there is needed before
        // that position has a view holder.
        int last = photos.getAdapter().getItemCount() - 1;
        photos.scrollToPosition(last);
        StandInServer.await(() -> photos.findViewHolderForAdapterPosition(last) != null);
        // The first tap selects the child, which is checked through the plan's name. A second tap
        // on the selected child opens its view screen for result.
        photos.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.dcv_baby_photo).performClick();
        StandInServer.await(() -> "张小花".equals(text(info, R.id.tv_baby_name)));
        photos.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.dcv_baby_photo).performClick();
        Intent viewing = shadowOf(info).peekNextStartedActivityForResult().intent;
        VaccineViewBabyInfoActivity view = open(info, VaccineViewBabyInfoActivity.class);
        StandInServer.await(() -> "张小花".equals(text(view, R.id.tv_truth_name)));
        assertEquals("女", text(view, R.id.tv_gender_value));

        ((EditText) view.findViewById(R.id.et_child_num)).setText("");
        view.findViewById(R.id.rl_save_baby_info).performClick();
        // An empty child code is refused with a toast, and nothing is saved.
        assertEquals("请填写儿童的信息", ShadowToast.getTextOfLatestToast());
        ((EditText) view.findViewById(R.id.et_child_num)).setText("6101022025000790");
        view.findViewById(R.id.rl_save_baby_info).performClick();
        StandInServer.await(view::isFinishing);
        // The field is read from the object that was inserted into the store, not from a new
        // lookup.
        assertEquals("6101022025000790", Store.text(child, "child_code"));

        // The screen is built again from the saved intent, so the delete starts from a freshly
        // loaded child.
        VaccineViewBabyInfoActivity again = Robolectric.buildActivity(VaccineViewBabyInfoActivity.class, viewing).setup().get();
        again.findViewById(R.id.rl_delete_baby).performClick();
        confirm();
        StandInServer.await(again::isFinishing);
        assertNull(store.byId("vaccineChildren", Store.text(child, "id")));
        // The delete must set RESULT_OK so that the plan screen knows to reload.
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    @Test
    public void userWithoutChildrenIsOfferedToAddOne() {
        logIn("13800000003");
        VaccineHomePageActivity home = Robolectric.buildActivity(VaccineHomePageActivity.class).setup().get();
        home.findViewById(R.id.rl_child_reservation).performClick();
        VaccinationInfoActivity info = open(home, VaccinationInfoActivity.class);
        // A user with no child gets the add-a-child prompt, and the certificate area stays hidden.
        StandInServer.await(() -> info.findViewById(R.id.rl_not_child).getVisibility() == View.VISIBLE
                && info.findViewById(R.id.ll_vaccination_certificate_info).getVisibility() == View.GONE);
        info.findViewById(R.id.rl_not_child).performClick();
        assertEquals(VaccineAddBabyInfoActivity.class.getName(),
                shadowOf(info).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aFullSessionIsRefused() {
        logIn("13800000001");
        // Another user's booking today in the afternoon session. With it, places less today's
        // bookings comes to zero, and the row must read "0".
        JsonObject other = insertBooking("adult", "1002", "李梅", "6203", "-1", "6502", LocalDate.now());
        other.addProperty("user_id", "3");
        VaccinationInfoActivity info = openPlan();
        row(info.findViewById(R.id.rv_vaccate_list), R.id.tv_voccine_name, "13价肺炎球菌多糖结合疫苗").findViewById(R.id.rl_resercation).performClick();
        VaccineHospitalListActivity hospitals = open(info, VaccineHospitalListActivity.class);
        RecyclerView list = hospitals.findViewById(R.id.rv_hosplist_list);
        StandInServer.await(() -> list.getAdapter().getItemCount() > 0);
        row(list, R.id.tv_hosplist_name, "新城区中心医院预防接种门诊").performClick();
        StandInServer.await(() -> shadowOf(hospitals).peekNextStartedActivity() != null);
        VaccineReserveDateActivity date = open(hospitals, VaccineReserveDateActivity.class);
        View afternoon = row(date.findViewById(R.id.rv_reserve), R.id.tv_period, "下午");
        assertEquals("0", text(afternoon, R.id.tv_period_reserve_num));
        afternoon.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_reserve_confirm).performClick();
        StandInServer.await(() -> "该时段已约满".equals(ShadowToast.getTextOfLatestToast()));
        // No booking under that dose for the child was stored.
        assertNull(booking("6601", "6305"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void bookingAnAdultVaccine() {
        logIn("13800000001");
        VaccineHomePageActivity home = Robolectric.buildActivity(VaccineHomePageActivity.class).setup().get();
        home.findViewById(R.id.rl_adult_reservation).performClick();
        VacAdultHomeActivity vaccines = open(home, VacAdultHomeActivity.class);
        RecyclerView list = vaccines.findViewById(R.id.rv_vaccination_list);
        StandInServer.await(() -> list.getAdapter().getItemCount() == 3);
        row(list, R.id.tv_vaccine_name, "23价肺炎球菌多糖疫苗").findViewById(R.id.tv_adult_vaccine_reserve).performClick();
        VacAdultSelectHospitalActivity hospitals = open(vaccines, VacAdultSelectHospitalActivity.class);
        RecyclerView hospitalList = hospitals.findViewById(R.id.rv_hosplist_list);
        StandInServer.await(() -> hospitalList.getAdapter().getItemCount() == 1);
        row(hospitalList, R.id.tv_hosplist_name, "新城区中心医院预防接种门诊").performClick();
        VacAdultHospitalActivity hospital = open(hospitals, VacAdultHospitalActivity.class);
        chooseMember(hospital, "张三");
        // the day after today when it is in this month (the calendar shows this month), else today
        LocalDate day = LocalDate.now().plusDays(1).getMonth() == LocalDate.now().getMonth() ? LocalDate.now().plusDays(1) : LocalDate.now();
        View morning = slot(hospital, "上午", day);
        morning.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_reserve_confirm).performClick();
        StandInServer.await(() -> "预约成功!".equals(dialogText(R.id.tv_info)));

        JsonObject booking = null;
        // Goes through every booking of that vaccine and keeps the last one whose person_id is
        // 1001.
        for (JsonObject found : store.where("vaccineBookings", "vaccine_id", "6202")) {
            booking = "1001".equals(Store.text(found, "person_id")) ? found : booking;
        }
        assertEquals("adult", Store.text(booking, "kind"));
        assertEquals("6501", Store.text(booking, "session_id"));
        assertEquals(day.toString(), Store.text(booking, "date"));
    }

    @Test
    public void cancellingAnAdultBooking() {
        logIn("13800000001");
        // An adult booking two days ahead. The list must also hold more than one row, because the
        // check below looks for an already-given booking.
        JsonObject booking = insertBooking("adult", "1001", "张三", "6201", "-1", "6501", LocalDate.now().plusDays(2));
        VacAdultHomeActivity vaccines = Robolectric.buildActivity(VacAdultHomeActivity.class).setup().get();
        vaccines.findViewById(R.id.tv_right).performClick();
        VacAdultResRecordActivity records = open(vaccines, VacAdultResRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_reserve_record);
        StandInServer.await(() -> list.getAdapter().getItemCount() > 1);
        View given = row(list, R.id.tv_adult_res_state, "预约状态:  已接种");
        // A booking already given keeps its cancel button invisible but still in the layout.
        assertEquals(View.INVISIBLE, given.findViewById(R.id.tv_adult_cancle_reserve).getVisibility());
        View row = row(list, R.id.tv_adult_res_time, "预约时间:  " + Store.text(booking, "date") + " 08:30");
        row.findViewById(R.id.tv_adult_cancle_reserve).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_reserve_confirm).performClick();
        StandInServer.await(records::isFinishing);

        assertNull(store.byId("vaccineBookings", Store.text(booking, "id")));
        // After cancelling, the records screen starts itself again so the list is shown afresh.
        assertEquals(VacAdultResRecordActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adultBookingNeedsAMemberAndOnlyOneOpenBookingOfAVaccine() {
        logIn("13800000001");
        // An open booking of the same vaccine five days ahead, which makes the next booking a
        // repeat.
        insertBooking("adult", "1001", "张三", "6203", "-1", "6501", LocalDate.now().plusDays(5));
        Intent intent = new Intent().putExtra("vaccineId", "6203").putExtra("hospitalId", "6401")
                .putExtra("hospitalName", "新城区中心医院预防接种门诊").putExtra("sortval", "-1");
        VacAdultHospitalActivity hospital = Robolectric.buildActivity(VacAdultHospitalActivity.class, intent).setup().get();
        // Choosing a date before a member is refused with a toast.
        hospital.findViewById(R.id.rl_date).performClick();
        assertEquals("请先选择要预约人的姓名!", ShadowToast.getTextOfLatestToast());

        chooseMember(hospital, "张三");
        slot(hospital, "上午", null).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_reserve_confirm).performClick();
        StandInServer.await(() -> "已预约该疫苗，请勿重复预约".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, store.where("vaccineBookings", "vaccine_id", "6203").stream()
                .filter(found -> "1001".equals(Store.text(found, "person_id"))).count());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aDayOfAnotherMonthIsNoPick() {
        logIn("13800000001");
        Intent intent = new Intent().putExtra("vaccineId", "6202").putExtra("hospitalId", "6401")
                .putExtra("hospitalName", "新城区中心医院预防接种门诊").putExtra("sortval", "-1");
        VacAdultHospitalActivity hospital = Robolectric.buildActivity(VacAdultHospitalActivity.class, intent).setup().get();
        chooseMember(hospital, "张三");
        hospital.findViewById(R.id.rl_date).performClick();
        StandInServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rl_confirm) != null);
        // the last of the six weeks' cells always holds a day of the next month
        touchCell(ShadowDialog.getLatestDialog(), 41);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_confirm).performClick();
        // Touching a day of the next month changes nothing, so the label keeps today's date.
        assertEquals(LocalDate.now().toString(), text(hospital, R.id.tv_date_content));
    }

    /** 姓名 on the adult booking screen: the member list, its first member, 完成. */
    private static void chooseMember(VacAdultHospitalActivity hospital, String name) {
        hospital.findViewById(R.id.rl_name).performClick();
        Intent choosing = shadowOf(hospital).peekNextStartedActivityForResult().intent;
        VacAdultSeleResMemberActivity members = open(hospital, VacAdultSeleResMemberActivity.class);
        RecyclerView list = members.findViewById(R.id.rv_reserve_member);
        StandInServer.await(() -> list.getAdapter().getItemCount() > 0);
        // 完成 is pressed without touching a member, so the result carries whichever member the list
        // selects first.
        members.findViewById(R.id.tv_right).performClick();
        assertTrue(members.isFinishing());
        // The member screen's result code and intent are handed to the booking screen by hand,
        // against the intent kept before open().
        shadowOf(hospital).receiveResult(choosing, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        assertEquals(name, text(hospital, R.id.tv_name_content));
    }

    /**
     * 选择日期, the day touched on the calendar (none: today is taken), 确定, then that day's session of
     * the given part of the day.
     */
    private static View slot(VacAdultHospitalActivity hospital, String period, LocalDate day) {
        hospital.findViewById(R.id.rl_date).performClick();
        StandInServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rl_confirm) != null);
        // With no day given, the calendar is confirmed untouched and today is taken.
        if (day != null) {
            touchDay(ShadowDialog.getLatestDialog(), day);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_confirm).performClick();
        assertEquals((day != null ? day : LocalDate.now()).toString(), text(hospital, R.id.tv_date_content));
        // The slot list is read only after the date label has been checked, so the row belongs to
        // the chosen day.
        return row(hospital.findViewById(R.id.rv_adult_reserve), R.id.tv_period, period);
    }

    /**
     * A finger's tap on the day's cell of the date dialog's calendar (a row of weekday names 32dp high,
     * then six weeks from the Sunday on or before the 1st), sent through the dialog's window at the
     * cell's place; a cell must be wide enough for a finger.
     */
    private static void touchDay(Dialog dialog, LocalDate day) {
        // Worked example: getValue gives Monday 1 to Sunday 7, and % 7 turns Sunday into 0. For a
        // month starting on a Wednesday (3), day 10 gives 3 + 10 - 1 = 12, that is row 1, column
        // 5, a Friday.
        touchCell(dialog, day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1);
    }

    private static void touchCell(Dialog dialog, int cell) {
        View calendar = dialog.findViewById(R.id.calendar);
        float density = calendar.getResources().getDisplayMetrics().density;
        // The assertion message reports the measured width in dp, for when a cell is narrower than
        // 40dp.
        assertTrue("a day is " + calendar.getWidth() / 7f / density + "dp wide", calendar.getWidth() / 7f >= 40 * density);
        float header = 32 * density;
        int[] at = new int[2];
        calendar.getLocationInWindow(at);
        float x = at[0] + calendar.getWidth() / 7f * (cell % 7 + 0.5f);
        // The header height is skipped, and the remaining height is split into six rows, with 0.5
        // aiming at the middle of a cell. For example, cell 12 lands at column 5.5 and row 1.5.
        float y = at[1] + header + (calendar.getHeight() - header) / 6f * (cell / 7 + 0.5f);
        long now = SystemClock.uptimeMillis();
        // Events go through the dialog's decor view, because getLocationInWindow gives coordinates
        // within that window.
        View window = dialog.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 80 ms after the down at the same point, so it counts as a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
    }

    private JsonObject insertBooking(String kind, String personId, String name, String vaccineId, String sortval,
                                     String session, LocalDate date) {
        JsonObject booking = new JsonObject();
        // The hospital is copied from the session row, so the booking names the same hospital as
        // its session.
        String hospital = Store.text(store.byId("vaccineSessions", session), "hospital_id");
        // Every inserted booking is open (status "1") and belongs to user "1" unless the caller
        // changes it afterwards.
        String[][] fields = {{"user_id", "1"}, {"kind", kind}, {"person_id", personId}, {"username", name},
                {"vaccine_id", vaccineId}, {"sortval", sortval}, {"session_id", session}, {"hospital_id", hospital},
                {"date", date.toString()}, {"rnumber", "1"}, {"status", "1"}};
        for (String[] field : fields) {
            booking.addProperty(field[0], field[1]);
        }
        return store.insert("vaccineBookings", booking);
    }

    private JsonObject booking(String personId, String sortval) {
        // Returns the first booking of the person under that sortval, or null when there is none.
        for (JsonObject booking : store.where("vaccineBookings", "person_id", personId)) {
            if (sortval.equals(Store.text(booking, "sortval"))) {
                return booking;
            }
        }
        return null;
    }

    /** The places left today in a session for a vaccine, as the server answers the date screen. */
    private String surplus(String session, String vaccine) {
        // Counts every booking in the session dated today, whatever its vaccine. For example, 10
        // places with two bookings today gives "8".
        int taken = 0;
        for (JsonObject booking : store.where("vaccineBookings", "session_id", session)) {
            if (LocalDate.now().toString().equals(Store.text(booking, "date"))) {
                taken++;
            }
        }
        return String.valueOf(Integer.parseInt(Store.text(store.byId("vaccineSessions", session), "places")) - taken);
    }

    /** Presses the positive button of the dialog shown last (its answer runs on the main looper). */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInServer.await(() -> true);
    }

    private void logIn(String mobile) {
        // The user row is looked up by mobile number, and a token for it is issued by the store
        // itself.
        JsonObject user = store.find("users", "mobile", mobile);
        UserInfo info = new UserInfo();
        info.setToken(store.logIn(user));
        info.setPerson_id(Store.text(user, "person_id"));
        info.setOrg_id(Store.text(user, "org_id"));
        // This saves the session the app reads, with the token, person id and org id, just as a
        // real login would.
        SharedPreferencesUtils.getInstance().saveUserInfo(info, mobile, "abc12345");
    }

    /** The menu's 疫苗接种 screen, then 儿童疫苗, until the first child's plan has loaded. */
    private VaccinationInfoActivity openPlan() {
        VaccineHomePageActivity home = Robolectric.buildActivity(VaccineHomePageActivity.class).setup().get();
        home.findViewById(R.id.rl_child_reservation).performClick();
        VaccinationInfoActivity info = open(home, VaccinationInfoActivity.class);
        // The plan's vaccine list fills only after the first child's plan has loaded.
        StandInServer.await(() -> ((RecyclerView) info.findViewById(R.id.rv_vaccate_list)).getAdapter().getItemCount() > 0);
        return info;
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Peeking first means a missing start fails with a message naming the screen, and the
        // queue is not emptied.
        Intent next = shadowOf(from).peekNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The shown row of a list whose view textId reads text (the list scrolled until it shows). */
    private static View row(RecyclerView list, int textId, String text) {
        // Scrolls to each position in turn, because rows out of view are not children and could
        // not be matched.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            StandInServer.await(() -> true);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView view = list.getChildAt(i).findViewById(textId);
                // Rows without the view, such as other layouts in the same list, are skipped
                // instead of failing.
                if (view != null && text.equals(view.getText().toString())) {
                    return list.getChildAt(i);
                }
            }
        }
        // The message reports the child count, heights and visibility, to show why no row matched.
        throw new AssertionError("no row reads " + text + " children " + list.getChildCount() + " h " + list.getHeight() + " parent h " + ((View) list.getParent()).getHeight() + " vis " + list.isShown());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a view in the dialog shown last that holds one, or null. */
    private static String dialogText(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog back and skips dismissed dialogs, so an earlier dialog that
        // has closed cannot answer.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            TextView view = dialogs.get(i).findViewById(id);
            if (dialogs.get(i).isShowing() && view != null) {
                return view.getText().toString();
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

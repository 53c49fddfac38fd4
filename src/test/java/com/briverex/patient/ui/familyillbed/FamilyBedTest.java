/*
 * Walks the family sick-bed screens from the home menu through applying, service records,
 * withdrawing and evaluating. Each following screen is obtained with StandInServer.next from the
 * one before. Dialog choices go through pick, which taps a row of the latest AppCompat list
 * dialog. List rows go through row, which scrolls a RecyclerView until the holder exists, and
 * indexOf finds a row by its text. Written rows are checked in the backend's store, with newest
 * taking the last match as the one a test just created.
 */
package com.briverex.patient.ui.familyillbed;

import static com.briverex.patient.StandInServer.lastToast;
import static com.briverex.patient.StandInServer.logIn;
import static com.briverex.patient.StandInServer.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.bean.MemberBean;
import com.briverex.patient.server.Backend;
import com.briverex.patient.server.Store;
import com.briverex.patient.ui.familymember.MemberActivity;
import com.briverex.patient.ui.main.MainHomeActivity;
import com.briverex.widget.other.StartBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The family sick bed (menu FamilyBed, for accounts of an org under 610104): application, service
 * records, withdrawal and evaluation, against the stand-in backend. The seeded account 13800000005
 * (赵强, 莲湖区) has a bed in service for his father (fb1), his own withdrawn bed (fb2) and a
 * refused application (fb3).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class FamilyBedTest {

    /**
     * The applicant's identity number. It is also the field that finds the bed row created by the
     * first test.
     */
    private static final String ZHAO_QIANG_ID = "610104198507122316";

    /**
     * Used to count uploads and beds and to read back the rows the app wrote.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the app's manifest requests, so flows that check runtime
        // permissions go ahead without a prompt.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @Test
    public void applyForABedThenReadTheFirstVisitReceipt() throws IOException {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class, logIn("13800000005")).setup().get();
        tapMenu(home, "家庭病床");
        FamilyBedActivity main = next(home, FamilyBedActivity.class);
        main.findViewById(R.id.ivApply).performClick();
        ApplyBedListActivity list = next(main, ApplyBedListActivity.class);
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // The account's three seeded applications must be listed before a new one is added.
        StandInServer.await(() -> recycler.getAdapter().getItemCount() == 3);

        list.findViewById(R.id.tv_right).performClick();
        ApplyBedActivity apply = next(list, ApplyBedActivity.class);
        assertEquals("赵强", text(apply, R.id.etApplicant));
        pickPatient(apply, "赵强", ZHAO_QIANG_ID, "13800000005");
        assertEquals("男", text(apply, R.id.tvSex));
        apply.findViewById(R.id.tvInsurance).performClick();
        // Insurance index 2 is the option stored as insured_status 自费 below.
        pick(2);
        apply.findViewById(R.id.tvRelation).performClick();
        pick(0);
        apply.findViewById(R.id.tvOrg).performClick();
        // The hospital dialog appears only after the hospitals load. Two are offered, and index 1
        // is stored as hosp_id fh2.
        StandInServer.await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ListView hospitals = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, hospitals.getAdapter().getCount());
        pick(1);
        apply.findViewById(R.id.tvSick).performClick();
        // Index 4 of the disease list is the value stored in disease below.
        pick(4);
        pickPicture(apply);
        // Counted before submitting, to show the form uploads exactly one picture.
        int uploads = backend.store().all("uploads").size();
        apply.findViewById(R.id.tvSubmit).performClick();

        // The form finishes itself once the server accepts it.
        StandInServer.await(apply::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // The applicant already has a withdrawn bed under the same identity number, so the last
        // match is taken as the new one.
        JsonObject bed = newest("familyBeds", "id_number", ZHAO_QIANG_ID);
        // Review status 1 is the pending state, listed as 待审核 below.
        assertEquals("1", Store.text(bed, "review_status"));
        assertEquals("fh2", Store.text(bed, "hosp_id"));
        assertEquals("长期卧床", Store.text(bed, "disease"));
        assertEquals("自费", Store.text(bed, "insured_status"));
        assertEquals(uploads + 1, backend.store().all("uploads").size());
        // The examination case holds the uploaded picture's server address.
        assertTrue(Store.text(bed, "examination_case").contains("/files/upload/"));

        ApplyBedListActivity again = Robolectric.buildActivity(ApplyBedListActivity.class).setup().get();
        RecyclerView rows = again.findViewById(R.id.recycler);
        // A fresh list shows four rows, with the new application first.
        StandInServer.await(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals("待审核", text(row(rows, 0), R.id.tvStatus));
        row(rows, 0).performClick();
        ApplyBedInfoActivity applied = next(again, ApplyBedInfoActivity.class);
        ImageView picture = row(applied.findViewById(R.id.rvPics), 0).findViewById(R.id.iv_img);
        // The picture loads asynchronously from its uploaded address. Its centre pixel must be the
        // red written by pickPicture. The ranges allow for JPEG colour shifts.
        StandInServer.await(() -> picture.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        int middle = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 60 && Color.blue(middle) < 60);
        assertEquals("准予建床", text(row(rows, 1), R.id.tvStatus));
        row(rows, 1).performClick();
        ApplyBedInfoActivity info = next(again, ApplyBedInfoActivity.class);
        assertEquals("莲湖区北院门社区卫生服务中心", text(info, R.id.tvOrg));
        // An approved bed shows its hospital block and the first visit entry.
        assertEquals(View.VISIBLE, info.findViewById(R.id.llHospital).getVisibility());
        info.findViewById(R.id.llFistVisit).performClick();
        FirstVisitActivity visit = next(info, FirstVisitActivity.class);
        // The receipt loads asynchronously, and its disease field filling marks it loaded.
        StandInServer.await(() -> !text(visit, R.id.tvSick).isEmpty());
        assertEquals("脑梗死后遗症", text(visit, R.id.tvSick));
        assertEquals(View.VISIBLE, visit.findViewById(R.id.tvNotice2).getVisibility());
    }

    @Test
    public void theMenuOpensTheSickBedOnlyForItsDistrict() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class, logIn("13800000003")).setup().get();
        tapMenu(home, "家庭病床");
        // An account outside the district gets this toast, and no screen is started.
        assertEquals("该功能暂未开通", lastToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theFormAsksForEachMissingFieldAndTheServerRefusesASecondOpenBed() {
        logIn("13800000005");
        ApplyBedActivity apply = Robolectric.buildActivity(ApplyBedActivity.class).setup().get();
        apply.findViewById(R.id.tvSubmit).performClick();
        // Missing fields are reported one at a time in form order, starting with the patient.
        assertEquals("请选择患者", ShadowToast.getTextOfLatestToast());

        pickPatient(apply, "赵建国", "61010419520318301X", "13800000006");
        apply.findViewById(R.id.tvInsurance).performClick();
        // Insurance option 1 needs an insurance number, unlike option 2 in the first test.
        pick(1);
        apply.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请输入医保编号", ShadowToast.getTextOfLatestToast());

        ((EditText) apply.findViewById(R.id.etInsuranceNo)).setText("YB6101040001");
        apply.findViewById(R.id.tvRelation).performClick();
        pick(1);
        apply.findViewById(R.id.tvOrg).performClick();
        // The hospital dialog must be showing before pick reads it.
        StandInServer.await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        pick(0);
        apply.findViewById(R.id.tvSick).performClick();
        pick(0);
        // Counted so the refusal is shown to add no bed.
        int beds = backend.store().all("familyBeds").size();
        apply.findViewById(R.id.tvSubmit).performClick();

        // This patient already has a bed in service (fb1), so the server refuses the second
        // application.
        StandInServer.await(() -> "该患者已有进行中的家庭病床，不能重复申请".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(beds, backend.store().all("familyBeds").size());
        assertTrue(!apply.isFinishing());
    }

    @Test
    public void theHospitalNumberOfAListedBedOpensTheDialer() {
        logIn("13800000005");
        ApplyBedListActivity list = Robolectric.buildActivity(ApplyBedListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler);
        StandInServer.await(() -> !data(rows).isEmpty());
        // The approved bed is found by its status text rather than by position.
        View fb1 = row(rows, indexOf(rows, R.id.tvStatus, "准予建床"));
        fb1.findViewById(R.id.tvFamilyTel).performClick();

        // Tapping the number asks for confirmation in a platform AlertDialog, not the AppCompat
        // one that pick reads.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialer with the number filled in, without placing a call.
        assertEquals("tel:029-87210001", dial.getDataString());
    }

    @Test
    public void anAccountWithoutBedsSeesTheEmptyList() {
        logIn("13800000001");
        ApplyBedListActivity list = Robolectric.buildActivity(ApplyBedListActivity.class).setup().get();
        // settle is used instead of await because there is no row count to wait for.
        StandInServer.settle();
        RecyclerView rows = list.findViewById(R.id.recycler);
        // The adapter reports one item, its empty view, while its data list is empty.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(0, data(rows).size());
    }

    @Test
    public void serviceRecordsOfABedListTheirChargedItems() {
        logIn("13800000005");
        Activity main = Robolectric.buildActivity(FamilyBedActivity.class).setup().get();
        main.findViewById(R.id.ivService).performClick();
        ServiceListActivity list = next(main, ServiceListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler);
        // Two beds have service records: the withdrawn one and the one in service.
        StandInServer.await(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("已撤床", text(row(rows, indexOf(rows, R.id.tvName, "赵强")), R.id.tvStatus));
        row(rows, indexOf(rows, R.id.tvName, "赵建国")).performClick();

        ServiceActivity service = next(list, ServiceActivity.class);
        StandInServer.await(() -> !text(service, R.id.tvServiceTime).isEmpty());
        assertEquals("2", text(service, R.id.tvServiceTime));
        assertEquals("李卫东", text(service, R.id.tvDoctor));
        assertEquals(View.GONE, service.findViewById(R.id.tv_right).getVisibility());
        RecyclerView records = service.findViewById(R.id.rvList);
        // Opens the second service record of the bed in service.
        row(records, 1).performClick();

        ServiceInfoActivity info = next(service, ServiceInfoActivity.class);
        RecyclerView items = info.findViewById(R.id.rvList);
        // Row 0 is a header whose money cell holds the column title, so charged items start at row
        // 1.
        StandInServer.await(() -> items.getAdapter().getItemCount() == 3);
        assertEquals("测量血压，调整降压用药", text(info, R.id.tvDesc));
        assertEquals("费用/元", text(row(items, 0), R.id.tvMoney));
        assertEquals("血压监测", text(row(items, 2), R.id.tvName));
        assertEquals("10.00", text(row(items, 2), R.id.tvMoney));
    }

    @Test
    public void withdrawABedInService() {
        logIn("13800000005");
        Activity main = Robolectric.buildActivity(FamilyBedActivity.class).setup().get();
        main.findViewById(R.id.ivCancel).performClick();
        CancelListActivity list = next(main, CancelListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler);
        // Only the bed in service can be withdrawn, so one row is listed.
        StandInServer.await(() -> data(rows).size() == 1);
        row(rows, 0).performClick();

        CancelActivity cancel = next(list, CancelActivity.class);
        assertEquals("赵建国", text(cancel, R.id.tvPatientName));
        cancel.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请选择撤床原因", ShadowToast.getTextOfLatestToast());
        cancel.findViewById(R.id.tvCancelReason).performClick();
        // Reason index 1 is the value stored as weaning_reason.
        pick(1);
        cancel.findViewById(R.id.tvSubmit).performClick();
        StandInServer.await(cancel::isFinishing);

        // Withdrawing writes a pending request and at once moves the bed to service_status 2.
        JsonObject weaning = newest("familyBedWeanings", "build_bed_id", "fb1");
        assertEquals("服务到期", Store.text(weaning, "weaning_reason"));
        assertEquals("1", Store.text(weaning, "review_status"));
        assertEquals("2", Store.text(backend.store().byId("familyBeds", "fb1"), "service_status"));

        list.findViewById(R.id.tv_right).performClick();
        CancelRecordListActivity records = next(list, CancelRecordListActivity.class);
        RecyclerView recordRows = records.findViewById(R.id.recycler);
        // The new pending request is listed first and the seeded withdrawal second.
        StandInServer.await(() -> data(recordRows).size() == 2);
        assertEquals("待审核", text(row(recordRows, 0), R.id.tvState));
        row(recordRows, 1).performClick();
        CancelInfoActivity info = next(records, CancelInfoActivity.class);
        assertEquals("服务到期", text(info, R.id.tvCancelReason));
        assertEquals("2023-11-30", text(info, R.id.tvTime));
        // The seeded withdrawal shows its date row.
        assertEquals(View.VISIBLE, info.findViewById(R.id.llDate).getVisibility());
    }

    @Test
    public void evaluateAWithdrawnBed() {
        logIn("13800000005");
        Activity main = Robolectric.buildActivity(FamilyBedActivity.class).setup().get();
        main.findViewById(R.id.ivEvaluation).performClick();
        EvaluationListActivity list = next(main, EvaluationListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler);
        // Only the withdrawn bed (fb2) is listed for evaluation.
        StandInServer.await(() -> data(rows).size() == 1);
        assertEquals("未评价", text(row(rows, 0), R.id.tvStatus));
        row(rows, 0).performClick();

        EvaluationActivity evaluation = next(list, EvaluationActivity.class);
        // Four stars give the description checked next and a stored score of 4.
        tapStar(evaluation.findViewById(R.id.sbEvaluation), 4);
        assertEquals("十分满意", text(evaluation, R.id.tvEvaluationDesc));
        ((CheckBox) evaluation.findViewById(R.id.checkTag1)).setChecked(true);
        ((CheckBox) evaluation.findViewById(R.id.checkTag5)).setChecked(true);
        ((EditText) evaluation.findViewById(R.id.editContent)).setText("换药很及时");
        evaluation.findViewById(R.id.tvSubmit).performClick();
        StandInServer.await(evaluation::isFinishing);

        JsonObject bed = backend.store().byId("familyBeds", "fb2");
        // whether_evaluate 2 marks the bed as evaluated.
        assertEquals("2", Store.text(bed, "whether_evaluate"));
        assertEquals("4", Store.text(bed, "score"));
        // Tags 1 and 5 are stored as their labels joined by a comma, in tag order.
        assertEquals("服务热情,责任心强", Store.text(bed, "label"));

        EvaluationListActivity again = Robolectric.buildActivity(EvaluationListActivity.class).setup().get();
        RecyclerView evaluated = again.findViewById(R.id.recycler);
        StandInServer.await(() -> data(evaluated).size() == 1);
        assertEquals("已评价", text(row(evaluated, 0), R.id.tvStatus));
        row(evaluated, 0).performClick();
        EvaluationInfoActivity info = next(again, EvaluationInfoActivity.class);
        assertEquals("十分满意", text(info, R.id.tvEvaluationDesc));
        assertEquals("责任心强", text(info, R.id.checkTag2));
        // The info screen packs the chosen tags into the first slots: tag 5's label sits in
        // checkTag2 and unused slots are invisible.
        assertEquals(View.INVISIBLE, info.findViewById(R.id.checkTag3).getVisibility());
        assertEquals("换药很及时", text(info, R.id.tvContent));
    }

    /** Taps an entry of the home screen's menu grid (user/getHomeInformation's appMenu). */
    private static void tapMenu(MainHomeActivity home, String name) {
        // Waits until the grid exists and has rows, which both depend on the home information
        // response.
        StandInServer.await(() -> home.findViewById(R.id.rv_home_tab) != null
                && ((RecyclerView) home.findViewById(R.id.rv_home_tab)).getChildCount() > 0);
        RecyclerView grid = home.findViewById(R.id.rv_home_tab);
        row(grid, indexOf(grid, R.id.tv_home_tab, name)).performClick();
    }

    /** What the member picker hands back when the user taps a member. */
    private static void pickPatient(ApplyBedActivity apply, String name, String idNumber, String mobile) {
        apply.findViewById(R.id.tvPatientName).performClick();
        // The picker is not run. Its Intent is checked and a member result is built here.
        Intent picker = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(MemberActivity.class.getName(), picker.getComponent().getClassName());
        MemberBean member = new MemberBean();
        member.setName(name);
        member.setId_number(idNumber);
        member.setMobile(mobile);
        member.setOrg_name("莲湖区");
        // The member goes back as a Parcelable under the "bean" extra with RESULT_OK.
        shadowOf(apply).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("bean", member));
    }

    /** Taps the grid's add cell and hands back, as the picker does, one photo taken (all red). */
    private static void pickPicture(ApplyBedActivity apply) throws IOException {
        RecyclerView pictures = apply.findViewById(R.id.rvPics);
        // Cell 0 is the add cell while no picture has been chosen.
        row(pictures, 0).performClick();
        Intent picker = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        // Writes a 64x64 all-red JPEG to a temp file. That red is what the application's detail
        // screen is checked for.
        File photo = File.createTempFile("bed", ".jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap taken = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            taken.eraseColor(Color.RED);
            taken.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<ImageItem> chosen = new ArrayList<>();
        chosen.add(new ImageItem(Uri.fromFile(photo)));
        // The image picker answers with its own result code and item list, not RESULT_OK.
        shadowOf(apply).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, chosen));
    }

    /** Taps an entry of the list dialog on screen. */
    private static void pick(int position) {
        // Reads the most recent dialog, so each pick must follow the click that opened its list. A
        // platform dialog here fails the cast.
        ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The view is null. The position picks the entry and is also passed as the id.
        items.performItemClick(null, position, position);
    }

    /** A tap on the n-th star of the bar (stars as tall as the bar within its padding, 4dp apart). */
    private static void tapStar(StartBar bar, int n) {
        // A star's side equals the bar's inner height.
        int star = bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom();
        // x is the centre of the n-th star: left padding plus n-0.5 steps of one star and a 4 dp
        // gap. For a 40 px inner height at density 2, n=4 gives padding + 3.5 × 48 = padding +
        // 168.
        float x = bar.getPaddingLeft() + (n - 0.5f) * (star + 4 * bar.getResources().getDisplayMetrics().density);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(event);
            // Each event is recycled after dispatch, since obtain takes it from a pool.
            event.recycle();
        }
    }

    private static View row(RecyclerView recycler, int position) {
        // A holder exists only for a laid-out row, so the list scrolls first and then waits for
        // layout.
        recycler.scrollToPosition(position);
        StandInServer.await(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int indexOf(RecyclerView recycler, int id, String text) {
        // The loop is bounded by the adapter's data, so an empty-view row is never searched. Each
        // candidate is scrolled into view through row.
        for (int i = 0; i < data(recycler).size(); i++) {
            if (text(row(recycler, i), id).equals(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static List<?> data(RecyclerView recycler) {
        return ((BaseQuickAdapter<?, ?>) recycler.getAdapter()).getData();
    }

    private JsonObject newest(String kind, String field, String value) {
        List<JsonObject> found = backend.store().where(kind, field, value);
        // The last match is taken as the most recently written row.
        return found.get(found.size() - 1);
    }

    private static String text(Activity screen, int id) {
        // Casts to TextView, so the id must name a text view on the screen.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        // Same as the screen overload, but looks up the id inside one list row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

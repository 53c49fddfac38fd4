/*
 * Robolectric tests of the consultation screens. They cover the hub, the doctor list with its
 * filters and sort, and a doctor's detail. They also cover the create screen with member, day,
 * question, picture and SMS code, the pay and success screens, and the user's own consultations
 * with replies, pictures, evaluation and paging. Screens are chained through started() and open(),
 * which take the intent each screen recorded and build the next screen from it; results between
 * screens are handed over by hand with receiveResult. logIn() writes a session with the store's
 * own token straight into SharedPreferencesUtils, and the checks read back what the backend's
 * store recorded. pause() keeps successive taps outside the buttons' repeat guard.
 */
package com.briverex.patient.ui.healthyadvisory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.bean.UserInfo;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.server.Backend;
import com.briverex.patient.server.Store;
import com.briverex.patient.ui.familyDoctor.shoppingcar.PaySuccessActivity;
import com.briverex.patient.ui.healthyadvisory.adapter.AdvisoryDoctListAdapter;
import com.briverex.patient.ui.home.ui.ImageFullActivity;
import com.briverex.widget.other.StartBar;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Health consultation and the user's own consultations, from the menu's 健康咨询 screen
 * against the stand-in backend. The seed account 13800000001 (张三, person 1001, signed to the team
 * 全科医生一队) has three consultations, one answered and waiting for an evaluation.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvisoryTest {

    /**
     * Set in setUp before each test; the store is both seeded by the tests and read to check what
     * the screens submitted.
     */
    private Backend backend;
    private Store store;

    @Before
    public void setUp() {
        backend = StandInServer.start();
        store = backend.store();
    }

    @Test
    public void askingADoctorByPhoneWithAPicture() throws IOException {
        logIn("13800000001");
        AdvisoryActivity hub = Robolectric.buildActivity(AdvisoryActivity.class).setup().get();
        RecyclerView hot = hub.findViewById(R.id.rv_hot_doctor);
        StandInServer.await(() -> hot.getAdapter().getItemCount() > 0);
        hub.findViewById(R.id.iv_doctor_more).performClick();
        AdvisoryDoctListActivity doctors = open(hub, AdvisoryDoctListActivity.class);
        RecyclerView list = doctors.findViewById(R.id.rv_doctor_list);
        // There are five doctors unfiltered; choosing the phone-consultation service below narrows
        // the list to two.
        StandInServer.await(() -> list.getAdapter().getItemCount() == 5);
        doctors.findViewById(R.id.ll_filter).performClick();
        RecyclerView kinds = doctors.findViewById(R.id.rv_service);
        StandInServer.await(() -> kinds.getAdapter().getItemCount() == 3);
        row(kinds, R.id.tv_filter, "电话咨询").performClick();
        doctors.findViewById(R.id.tv_confirm).performClick();
        StandInServer.await(() -> list.getAdapter().getItemCount() == 2);
        row(list, R.id.tv_doctor_name, "王建国").performClick();
        AdvisoryDoctorDetailActivity detail = open(doctors, AdvisoryDoctorDetailActivity.class);
        StandInServer.await(() -> "王建国".equals(text(detail, R.id.tvDoctorName)));
        assertEquals("免费", text(detail, R.id.tv_call_price));
        detail.findViewById(R.id.ll_call).performClick();

        AdvisoryCreateActivity create = open(detail, AdvisoryCreateActivity.class);
        choosePerson(create, "张三");
        RecyclerView days = create.findViewById(R.id.rvTime);
        StandInServer.await(() -> days.getAdapter().getItemCount() == 7);
        // The first day cell is taken to be today, which the expected slot below assumes.
        days.getChildAt(0).performClick();
        // This is the conf_id the create screen is expected to send: the offer id 5303, a dash,
        // and today's date as eight digits, giving the form 5303-yyyyMMdd.
        String slot = Store.text(store.find("advisoryConfs", "id", "5303"), "id") + "-" + java.time.LocalDate.now().toString().replace("-", "");
        ((EditText) create.findViewById(R.id.editContent)).setText("孩子发烧38.5度，需要去医院吗？");
        pickPicture(create);
        ((EditText) create.findViewById(R.id.editTextPhone)).setText("13800000001");
        // Each tap on this screen follows a pause, since the screen ignores taps that come too
        // soon after the last.
        pause();
        create.findViewById(R.id.textViewVerify).performClick();
        // The backend keeps the last code per mobile and purpose; typing it back lets the submit
        // pass the code check.
        StandInServer.await(() -> backend.sms().lastCode("13800000001", "health_advisory") != null);
        ((EditText) create.findViewById(R.id.editTextVerify)).setText(backend.sms().lastCode("13800000001", "health_advisory"));
        pause();
        create.findViewById(R.id.textViewNext).performClick();
        // started() skips any other screens started on the way and stops at the success screen.
        StandInServer.await(() -> started(create, PaySuccessActivity.class));

        JsonObject advisory = store.find("advisories", "problem", "孩子发烧38.5度，需要去医院吗？");
        assertEquals("5101", Store.text(advisory, "doctor_id"));
        // Type 3 is the kind this doctor's call option opened, and evaluate_status 2 is the value
        // the unanswered rows inserted by insertAdvisory also carry.
        assertEquals("3", Store.text(advisory, "type"));
        assertEquals(slot, Store.text(advisory, "conf_id"));
        assertEquals("13800000001", Store.text(advisory, "tel"));
        assertEquals("2", Store.text(advisory, "evaluate_status"));
        String picture = Store.text(advisory, "img");
        assertTrue(picture, picture.contains("/files/upload/"));
        // The picture URL ends in the upload id plus .jpg, so .../files/upload/17.jpg gives 17; a
        // stored size above zero shows the picture's bytes reached the backend.
        String uploadId = picture.substring(picture.lastIndexOf('/') + 1).replace(".jpg", "");
        assertTrue(Integer.parseInt(Store.text(store.byId("uploads", uploadId), "size")) > 0);
        PaySuccessActivity done = open(create, PaySuccessActivity.class);
        assertEquals("提交成功", text(done, R.id.tv_pay_success));
    }

    @Test
    public void myConsultationsTheirRepliesAndAnEvaluation() {
        logIn("13800000001");
        JsonObject asked = insertAdvisory("1", "1001", "最近总是失眠，有什么办法？", "2");
        // This picture path is what the detail's picture cell must later hand to the full-size
        // viewer.
        asked.addProperty("img", backend.url("/files/upload/sleep.jpg"));
        AdvisoryActivity hub = Robolectric.buildActivity(AdvisoryActivity.class).setup().get();
        hub.findViewById(R.id.iv_my_problem).performClick();
        AdvisoryMyProblemActivity mine = open(hub, AdvisoryMyProblemActivity.class);
        RecyclerView list = mine.findViewById(R.id.rv_my_problem);
        // The count includes the account's seeded consultations plus the one inserted above, so
        // four or more.
        StandInServer.await(() -> list.getAdapter().getItemCount() >= 4);

        row(list, R.id.tv_advisory_problem, "最近总是失眠，有什么办法？").performClick();
        AdvisoryProblemDetailActivity unanswered = open(mine, AdvisoryProblemDetailActivity.class);
        StandInServer.await(() -> "待回复".equals(text(unanswered, R.id.tv_status)));
        // An unanswered consultation hides the reply block.
        assertEquals(View.GONE, unanswered.findViewById(R.id.ll_reply).getVisibility());
        RecyclerView pictures = unanswered.findViewById(R.id.rv_detail);
        // The one picture shows as one cell; tapping it opens the full-size viewer with the URL
        // list in the imgs extra.
        StandInServer.await(() -> pictures.getChildCount() == 1);
        pictures.getChildAt(0).performClick();
        ImageFullActivity full = open(unanswered, ImageFullActivity.class);
        assertEquals(Store.text(asked, "img"), full.getIntent().getStringArrayListExtra("imgs").get(0));

        row(list, R.id.tv_advisory_problem, "咳嗽一周了，夜里咳得厉害，可以用中药调理吗？").performClick();
        AdvisoryProblemDetailActivity answered = open(mine, AdvisoryProblemDetailActivity.class);
        StandInServer.await(() -> "待评价".equals(text(answered, R.id.tv_reply_status)));
        // Seed consultation 5402 is answered: the reply shown is its stored diagnosis, and its
        // status invites an evaluation.
        assertEquals(Store.text(store.byId("advisories", "5402"), "diagnosis"), text(answered, R.id.tv_reply));
        assertEquals("陈志强", text(answered, R.id.tv_reply_doctor_name));
        answered.findViewById(R.id.tv_reply_status).performClick();
        // Peeked before open() takes it, so the evaluation's result can be delivered against the
        // same request below.
        Intent rating = shadowOf(answered).peekNextStartedActivityForResult().intent;
        AdvisoryEvaluationActivity evaluation = open(answered, AdvisoryEvaluationActivity.class);
        ((StartBar) evaluation.findViewById(R.id.sb_quality)).setStarMark(5);
        ((StartBar) evaluation.findViewById(R.id.sb_attitude)).setStarMark(4);
        ((StartBar) evaluation.findViewById(R.id.sb_desc)).setStarMark(3);
        evaluation.findViewById(R.id.tv_right).performClick();
        StandInServer.await(() -> "评价成功".equals(toast()));
        JsonObject rated = store.byId("advisories", "5402");
        assertEquals("4", Store.text(rated, "evaluate_status"));
        assertEquals("5", Store.text(rated, "evaluate_quality"));
        assertEquals("3", Store.text(rated, "evaluate_effectiveness"));
        // Robolectric does not pass results between activities built separately, so the
        // evaluation's result code is handed to the detail by hand, which then shows the completed
        // status.
        shadowOf(answered).receiveResult(rating, shadowOf(evaluation).getResultCode(), null);
        StandInServer.await(() -> "评价完成".equals(text(answered, R.id.tv_reply_status)));
    }

    @Test
    public void myConsultationsComeByThePage() {
        logIn("13800000003");
        // Twenty more rows for user 3, so with any seeded ones the total is at least 20.
        for (int i = 1; i <= 20; i++) {
            insertAdvisory("3", "1002", "第" + i + "个问题", "2");
        }
        int total = store.where("advisories", "user_id", "3").size();
        Intent intent = new Intent().putExtra("tag", "back2Home");
        AdvisoryMyProblemActivity mine = Robolectric.buildActivity(AdvisoryMyProblemActivity.class, intent).setup().get();
        RecyclerView list = mine.findViewById(R.id.rv_my_problem);
        // The first load stops at 20 rows; autoLoadMore then fetches the rest until the list holds
        // all of the user's rows.
        StandInServer.await(() -> list.getAdapter().getItemCount() == 20);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) mine.findViewById(R.id.srl_problem)).autoLoadMore();
        StandInServer.await(() -> list.getAdapter().getItemCount() == total);
    }

    @Test
    public void aFeeIsOrderedAndLeftUnpaid() {
        logIn("13800000001");
        AdvisoryCreateActivity create = create("1", "5102");
        choosePerson(create, "张三");
        // groupPay shows once the doctor's fee for type 1 is known; this doctor charges 10.00.
        StandInServer.await(() -> create.findViewById(R.id.groupPay).getVisibility() == View.VISIBLE);
        assertEquals("￥10.00元", text(create, R.id.textViewPrice));
        ((EditText) create.findViewById(R.id.editContent)).setText("产后腰疼还没好，需要复查吗？");
        pause();
        // A fee-bearing consultation is submitted with textViewSure and stored with
        // evaluate_status 1 before any payment; the pay screen then opens with the price as text.
        create.findViewById(R.id.textViewSure).performClick();
        StandInServer.await(() -> started(create, AdvisoryPayActivity.class));
        JsonObject advisory = store.find("advisories", "problem", "产后腰疼还没好，需要复查吗？");
        assertEquals("1", Store.text(advisory, "evaluate_status"));

        AdvisoryPayActivity pay = open(create, AdvisoryPayActivity.class);
        assertEquals("10.00", pay.getIntent().getStringExtra("price"));
        pause();
        pay.findViewById(R.id.textViewPay).performClick();
        // The payment attempt ends in this toast, leaving the payment row unpaid and pay_status 0;
        // the row is found by the consultation's id in advisory_tid.
        StandInServer.await(() -> "您未安装最新版本微信，不支持微信支付，请安装或升级微信版本".equals(toast()));
        assertEquals("unpaid", Store.text(store.find("advisoryPayments", "advisory_tid", Store.text(advisory, "id")), "state"));
        assertEquals("0", Store.text(advisory, "pay_status"));
    }

    @Test
    public void askingChecksTheMemberTheQuestionAndTheSmsCode() {
        logIn("13800000001");
        AdvisoryCreateActivity create = create("3", "5101");
        RecyclerView days = create.findViewById(R.id.rvTime);
        StandInServer.await(() -> days.getAdapter().getItemCount() > 0);
        pause();
        // Checks run in order: member first, then question, then the SMS code, which is refused
        // only after the backend answers.
        create.findViewById(R.id.textViewNext).performClick();
        assertEquals("请先选择人员", toast());
        choosePerson(create, "张三");
        days.getChildAt(0).performClick();
        pause();
        create.findViewById(R.id.textViewNext).performClick();
        assertEquals("请先输入咨询内容", toast());
        ((EditText) create.findViewById(R.id.editContent)).setText("头痛三天了");
        ((EditText) create.findViewById(R.id.editTextPhone)).setText("13800000001");
        ((EditText) create.findViewById(R.id.editTextVerify)).setText("12345");
        pause();
        create.findViewById(R.id.textViewNext).performClick();
        StandInServer.await(() -> "验证码错误".equals(toast()));
        assertEquals(null, store.find("advisories", "problem", "头痛三天了"));
    }

    @Test
    public void aDoctorWithoutOffersCannotBeAsked() {
        logIn("13800000001");
        AdvisoryCreateActivity create = create("1", "5105");
        choosePerson(create, "张三");
        ((EditText) create.findViewById(R.id.editContent)).setText("孕期可以喝咖啡吗？");
        pause();
        create.findViewById(R.id.textViewNext).performClick();
        // Doctor 5105 has no offer of type 1, and the refusal names the picture-and-text kind.
        assertEquals("该医生暂不支持图文咨询", toast());
    }

    @Test
    public void askingTheSignedTeam() {
        logIn("13800000001");
        AdvisoryActivity hub = Robolectric.buildActivity(AdvisoryActivity.class).setup().get();
        hub.findViewById(R.id.iv_advisory_now).performClick();
        AdvisoryCreateActivity create = open(hub, AdvisoryCreateActivity.class);
        // The consult-now icon opens the create screen in team mode, with the team title.
        assertEquals("团队咨询", text(create, R.id.base_tv_title));
        choosePerson(create, "张三");
        RecyclerView teams = create.findViewById(R.id.rvTeam);
        StandInServer.await(() -> teams.getAdapter().getItemCount() == 1);
        row(teams, R.id.name, "全科医生一队").performClick();
        ((EditText) create.findViewById(R.id.editContent)).setText("家里老人血糖控制不好怎么办？");
        pause();
        // No day or SMS code is entered on this path, and the submit still reaches the success
        // screen.
        create.findViewById(R.id.textViewNext).performClick();
        StandInServer.await(() -> started(create, PaySuccessActivity.class));
        JsonObject advisory = store.find("advisories", "problem", "家里老人血糖控制不好怎么办？");
        assertEquals("5201", Store.text(advisory, "team_id"));
        // object_type 2 marks a team consultation, against 1 in the doctor rows that
        // insertAdvisory writes.
        assertEquals("2", Store.text(advisory, "object_type"));
    }

    @Test
    public void doctorsFilteredByDutyAndSortedByScore() {
        AdvisoryDoctListActivity doctors = Robolectric.buildActivity(AdvisoryDoctListActivity.class).setup().get();
        RecyclerView list = doctors.findViewById(R.id.rv_doctor_list);
        StandInServer.await(() -> list.getAdapter().getItemCount() == 5);
        doctors.findViewById(R.id.ll_filter).performClick();
        RecyclerView duties = doctors.findViewById(R.id.rv_duty);
        StandInServer.await(() -> duties.getAdapter().getItemCount() > 0);
        row(duties, R.id.tv_filter, "全科医生").performClick();
        doctors.findViewById(R.id.tv_confirm).performClick();
        // The duty filter leaves two doctors.
        StandInServer.await(() -> list.getAdapter().getItemCount() == 2);

        // The first tap puts one doctor first and the second tap the other, so the sort order
        // flips between the taps.
        doctors.findViewById(R.id.ll_favorable).performClick();
        StandInServer.await(() -> "王建国".equals(firstDoctor(list)));
        doctors.findViewById(R.id.ll_favorable).performClick();
        StandInServer.await(() -> "赵敏".equals(firstDoctor(list)));
    }

    private static String firstDoctor(RecyclerView list) {
        List<?> data = ((AdvisoryDoctListAdapter) list.getAdapter()).getData();
        // Returns null while the list is empty, so the await keeps polling instead of failing.
        return data.isEmpty() ? null : ((com.briverex.patient.bean.AdvisoryDoctorListBean) data.get(0)).doctor_name;
    }

    /** The create screen as a doctor's row or detail opens it. */
    private static AdvisoryCreateActivity create(String type, String doctorId) {
        // type picks the kind of consultation and id the doctor.
        Intent intent = new Intent().putExtra("type", type).putExtra("id", doctorId);
        return Robolectric.buildActivity(AdvisoryCreateActivity.class, intent).setup().get();
    }

    private JsonObject insertAdvisory(String userId, String personId, String problem, String status) {
        JsonObject advisory = new JsonObject();
        // create_date is the current time in the form yyyy-MM-dd HH:mm: LocalDateTime's ISO text
        // cut to 16 characters, with the T replaced by a space.
        String[][] fields = {{"user_id", userId}, {"person_id", personId}, {"object_type", "1"}, {"doctor_id", "5101"},
                {"type", "1"}, {"conf_id", "5301"}, {"problem", problem}, {"details", ""}, {"tel", ""}, {"img", ""},
                {"price", "0"}, {"real_price", "0"}, {"create_date", java.time.LocalDateTime.now().toString().substring(0, 16).replace('T', ' ')},
                {"evaluate_status", status}, {"pay_status", ""}};
        for (String[] field : fields) {
            advisory.addProperty(field[0], field[1]);
        }
        return store.insert("advisories", advisory);
    }

    private void logIn(String mobile) {
        JsonObject user = store.find("users", "mobile", mobile);
        UserInfo info = new UserInfo();
        // The token comes from store.logIn for the seeded user, so no login screen is gone
        // through; person and org come from the user's row.
        info.setToken(store.logIn(user));
        info.setPerson_id(Store.text(user, "person_id"));
        info.setOrg_id(Store.text(user, "org_id"));
        SharedPreferencesUtils.getInstance().saveUserInfo(info, mobile, "abc12345");
    }

    /** The family member row reading name, once the members have loaded. */
    private static void choosePerson(AdvisoryCreateActivity create, String name) {
        RecyclerView persons = create.findViewById(R.id.rvTarget);
        StandInServer.await(() -> persons.getAdapter().getItemCount() > 1);
        row(persons, R.id.name, name).performClick();
    }

    /** The add cell, then the gallery picker handing back one picture taken before. */
    private static void pickPicture(AdvisoryCreateActivity create) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fever.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 64 × 48 JPEG, so the upload has bytes to send.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        RecyclerView pictures = create.findViewById(R.id.rvPics);
        pictures.getChildAt(0).performClick();
        // Peeked so the grid's result can later be returned against this request.
        Intent picking = shadowOf(create).peekNextStartedActivityForResult().intent;
        ImageGridActivity grid = open(create, ImageGridActivity.class);
        Intent gallery = shadowOf(grid).getNextStartedActivityForResult().intent;
        // The gallery hands back the file's Uri; the grid then finishes with its own result, which
        // is forwarded to the create screen.
        shadowOf(grid).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(grid.isFinishing());
        shadowOf(create).receiveResult(picking, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        // The list holds two items once the picture has joined the add cell.
        StandInServer.await(() -> pictures.getAdapter().getItemCount() == 2);
    }

    /** Buttons of these screens ignore a second tap within 800 ms, as a user's double tap. */
    private static void pause() {
        try {
            // Sleeps 900 ms, above the 800 ms window named in this helper's note; on interrupt the
            // flag is restored and the pause ends early.
            Thread.sleep(900);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Whether the next screen started is of that type (what was started before it, left behind). */
    private static boolean started(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        // Intents with no component, or for another screen, are dropped from the queue, leaving
        // the matching one at its head for open() to take.
        while (next != null && (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName()))) {
            shadowOf(from).getNextStartedActivity();
            next = shadowOf(from).peekNextStartedActivity();
        }
        return next != null;
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        assertTrue(type.getSimpleName() + " not started from " + from.getClass().getSimpleName(), started(from, type));
        // Takes the intent that started() left at the head and builds it into the screen.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The shown row of a list whose view textId reads text (the list scrolled until it shows). */
    private static View row(RecyclerView list, int textId, String text) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            // Scrolling one position at a time brings each row into view, since only attached
            // children can be searched.
            list.scrollToPosition(position);
            StandInServer.await(() -> true);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView view = list.getChildAt(i).findViewById(textId);
                if (view != null && text.equals(view.getText().toString())) {
                    return list.getChildAt(i);
                }
            }
        }
        // The message lists child count, height, adapter class and visibility to show why no row
        // matched.
        throw new AssertionError("no row reads " + text + " children " + list.getChildCount() + " h " + list.getHeight() + " adapter " + list.getAdapter().getClass().getSimpleName() + " shown " + list.isShown());
    }

    /** The text of the toast shown last, also of one with its own view (the app's ToastUtils). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast with its own view but no message view falls back to the plain text.
        TextView message = toast == null || toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

/*
 * Drives the family-member screens end to end under Robolectric, with StandInServer answering
 * requests and its Store read directly for checks. Each test logs in, builds MemberActivity and
 * waits for the list to fill before acting. Child screens are built by hand from the intents their
 * parent recorded, and results go back through receiveResult, so each step needs the intent kept
 * from the step before. The helpers lay out the RecyclerView at a fixed size so rows exist as
 * child views, read row text, and send a real touch through the window.
 */
package com.briverex.patient.ui.familymember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.server.Backend;
import com.briverex.patient.server.Store;
import com.briverex.patient.ui.certification.CertificationTest;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Family members: the list, adding a member from an ID card's pictures, editing, deleting and
 * choosing the person the app acts for.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyMemberTest {

    /**
     * Set before each test; the tests seed rows into its store and read back what the screens
     * sent.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = StandInServer.start();
    }

    @Test
    public void userAddsAMemberFromTheIdCard() throws IOException {
        // The account logged in decides whose members the list loads; here it starts with one row.
        StandInServer.logIn("13800000003");
        MemberActivity members = Robolectric.buildActivity(MemberActivity.class).setup().get();
        RecyclerView list = members.findViewById(R.id.rv_member);
        // Rows appear only after the backend answers, so the test polls rowCount until exactly one
        // row is laid out.
        StandInServer.await(() -> rowCount(list) == 1);
        assertEquals("李梅", rowText(list, 0, R.id.tv_member_name));

        StandInServer.tap(members.findViewById(R.id.tv_add_member));
        // The add button starts the form for a result; the recorded intent builds the form and
        // later returns its result to the member list.
        ShadowActivity.IntentForResult add = shadowOf(members).getNextStartedActivityForResult();
        MemberInformationActivity form = Robolectric.buildActivity(MemberInformationActivity.class, add.intent).setup().get();
        StandInServer.tap(form.findViewById(R.id.iv_scan));
        ShadowActivity.IntentForResult scan = shadowOf(form).getNextStartedActivityForResult();
        ScanningIDCardActivity scanner = Robolectric.buildActivity(ScanningIDCardActivity.class, scan.intent).setup().get();
        // Counting uploads first lets each await wait for one more per side: with n uploads
        // before, the front side ends at n+1 and the back at n+2.
        int uploads = backend.store().all("uploads").size();
        StandInServer.tap(scanner.findViewById(R.id.tv_scanning_sfzzm));
        // CertificationTest.takePicture feeds the named image to the scanner as the captured front
        // side.
        CertificationTest.takePicture(scanner, "idcard-member-front.png");
        StandInServer.await(() -> backend.store().all("uploads").size() == uploads + 1);
        StandInServer.tap(scanner.findViewById(R.id.tv_scanning_sfzfm));
        CertificationTest.takePicture(scanner, "idcard-back.png");
        StandInServer.await(() -> backend.store().all("uploads").size() == uploads + 2);
        // Confirm finishes the scanner after both sides are uploaded; its result code and intent
        // are then handed to the form by hand.
        StandInServer.tap(scanner.findViewById(R.id.btn_confrim));
        assertTrue(scanner.isFinishing());
        shadowOf(form).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        // These fields are filled from the scanner's result, with gender shown as text.
        assertEquals("刘芳", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        assertEquals("610102198808082343", ((EditText) form.findViewById(R.id.et_IDcard)).getText().toString());
        assertEquals("女", ((TextView) form.findViewById(R.id.tv_member_gender)).getText().toString());
        assertEquals("陕西省西安市新城区东大街8号", ((EditText) form.findViewById(R.id.et_domicile)).getText().toString());
        StandInServer.tap(form.findViewById(R.id.rl_relation));
        // The relation dialog's first item is picked; it is stored as relationship "1" and listed
        // as 夫妻.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        StandInServer.tap(form.findViewById(R.id.rl_address));
        ShadowActivity.IntentForResult area = shadowOf(form).getNextStartedActivityForResult();
        // CertificationTest.chooseArea builds the picker's answer from the four named levels; the
        // org id it carries is what the backend stores as org_id.
        shadowOf(form).receiveResult(area.intent, Activity.RESULT_OK, CertificationTest.chooseArea(area.intent, "西安市", "新城区", "长乐中路街道", "长乐中路社区"));
        StandInServer.tap(form.findViewById(R.id.textViewSave));
        // Saving waits on the backend; the form finishing marks that the save came back.
        StandInServer.await(form::isFinishing);

        // The new person is found by ID number, then user_id, relationship and org_id show it
        // belongs to the account with the chosen relation and area.
        JsonObject member = backend.store().find("persons", "id_number", "610102198808082343");
        assertEquals("3", Store.text(member, "user_id"));
        assertEquals("1", Store.text(member, "relationship"));
        assertEquals("610102002001", Store.text(member, "org_id"));
        // Only the form's result code is passed back; it makes the list load again, so a second
        // row appears.
        shadowOf(members).receiveResult(add.intent, shadowOf(form).getResultCode(), null);
        StandInServer.await(() -> rowCount(list) == 2);
        assertEquals("刘芳", rowText(list, 1, R.id.tv_member_name));
        // The relationship code is shown as a label with a prefix.
        assertEquals("与我的关系：夫妻", rowText(list, 1, R.id.tv_member_relation));
    }

    @Test
    public void choosingAMemberMakesItTheCurrentPerson() {
        StandInServer.logIn("13800000001");
        // With fromHome set, tapping a row picks the current person and closes the list instead of
        // opening the member form.
        Intent intent = new Intent().putExtra("fromHome", true);
        // setClassName gives the intent an explicit MemberActivity component in the app's package.
        MemberActivity members = Robolectric.buildActivity(MemberActivity.class, intent.setClassName("com.briverex.patient", MemberActivity.class.getName())).setup().get();
        RecyclerView list = members.findViewById(R.id.rv_member);
        // At least two rows are needed: the user and the member to choose.
        StandInServer.await(() -> rowCount(list) >= 2);
        assertEquals("张小宝", rowText(list, 1, R.id.tv_member_name));

        // Choosing saves the person's id, name and ID number in SharedPreferencesUtils and returns
        // the name in the result intent.
        list.getChildAt(1).performClick();
        assertTrue(members.isFinishing());
        assertEquals("张小宝", shadowOf(members).getResultIntent().getStringExtra("name"));
        assertEquals("1003", SharedPreferencesUtils.getInstance().getPersonId());
        assertEquals("张小宝", SharedPreferencesUtils.getInstance().getString("personName"));
        assertEquals("61010220180101123X", SharedPreferencesUtils.getInstance().getString("idcard"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void memberIsEditedAndDeletedButNotTheUserHimself() {
        StandInServer.logIn("13800000001");
        // A second member is put straight into the store for user "1" before the list loads, with
        // no domicile address so the first save is refused.
        JsonObject child = new JsonObject();
        child.addProperty("name", "张小花");
        child.addProperty("sex", "女性");
        child.addProperty("id_number", "610102201503104569");
        child.addProperty("user_id", "1");
        child.addProperty("relationship", "3");
        child.addProperty("org_id", "610102001001");
        child.addProperty("org_name", "陕西省西安市新城区西一路街道新民社区");
        backend.store().insert("persons", child);
        MemberActivity members = Robolectric.buildActivity(MemberActivity.class).setup().get();
        RecyclerView list = members.findViewById(R.id.rv_member);
        // At least three rows: the user, the account's existing member and the inserted one.
        StandInServer.await(() -> rowCount(list) >= 3);

        // The first row is the user himself: his form hides delete (INVISIBLE keeps its space) and
        // locks the ID number field.
        list.getChildAt(0).performClick();
        MemberInformationActivity own = Robolectric.buildActivity(MemberInformationActivity.class, shadowOf(members).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(View.INVISIBLE, own.findViewById(R.id.tv_delete).getVisibility());
        assertEquals(false, own.findViewById(R.id.et_IDcard).isEnabled());

        // The inserted member is expected as the last row.
        list.getChildAt(rowCount(list) - 1).performClick();
        MemberInformationActivity form = Robolectric.buildActivity(MemberInformationActivity.class, shadowOf(members).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("张小花", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        StandInServer.tap(form.findViewById(R.id.textViewSave));
        // Without a domicile address the save stops at a toast and the form stays open.
        assertEquals("请先完善详细地址信息", StandInServer.lastToast());
        ((EditText) form.findViewById(R.id.et_domicile)).setText("西安市新城区西五路6号");
        StandInServer.tap(form.findViewById(R.id.textViewSave));
        StandInServer.await(form::isFinishing);
        // child is the same object put into the store, so reading it shows the update landed on
        // that row.
        assertEquals("西安市新城区西五路6号", Store.text(child, "domicile_address"));

        // A new form from a copy of the same intent opens with the saved data, so nothing has been
        // changed on it.
        MemberInformationActivity leaving = Robolectric.buildActivity(MemberInformationActivity.class, new Intent(form.getIntent())).setup().get();
        // The back arrow gets a window-level touch instead of performClick, so whatever view lies
        // on top takes it; the form closes with no confirm dialog.
        touch(leaving, R.id.iv_back);
        assertTrue(leaving.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        MemberInformationActivity again = Robolectric.buildActivity(MemberInformationActivity.class, new Intent(form.getIntent())).setup().get();
        StandInServer.tap(again.findViewById(R.id.tv_delete));
        // Confirming with the dialog's positive button sends the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInServer.await(again::isFinishing);
        // Deleting clears user_id on the row instead of removing it, so the object no longer
        // matches user "1".
        assertEquals("", Store.text(child, "user_id"));
        // The identity test p == child picks out the inserted object among the account's persons.
        assertNull(backend.store().where("persons", "user_id", "1").stream().filter(p -> p == child).findAny().orElse(null));
    }

    /** A finger's tap at the middle of the view's place, sent through the screen's window (whatever lies there on top takes it). */
    private static void touch(Activity screen, int id) {
        View view = screen.findViewById(id);
        // getLocationInWindow fills x then y of the view's top-left corner in window coordinates.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre point: a 48 by 48 view at (16, 40) is touched at (40, 64).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sending to the decor view lets normal hit-testing choose which view takes the touch.
        View window = screen.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP share a point and a down time, UP 80 ms later, so the pair reads as a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs the click and any posted work before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * RecyclerView creates row views only during layout, so each call measures and lays out at
     * 1080 by 4000 pixels; until MemberAdapter is set it returns -1, so no count check passes
     * early.
     */
    private static int rowCount(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getAdapter() instanceof MemberAdapter ? list.getChildCount() : -1;
    }

    /**
     * Reads laid-out child views, so rowCount must have run first for the row to exist.
     */
    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}

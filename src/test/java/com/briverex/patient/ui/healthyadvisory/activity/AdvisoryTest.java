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

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.bean.UserInfo;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.server.Backend;
import com.briverex.patient.server.Store;
import com.briverex.patient.ui.familyDoctor.shoppingcar.PaySuccessActivity;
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
 * Health consultation (J21) and the user's own consultations (J22), from the menu's 健康咨询 screen
 * against the stand-in backend. The seed account 13800000001 (张三, person 1001, signed to the team
 * 全科医生一队) has three consultations, one answered and waiting for an evaluation.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvisoryTest {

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
        StandInServer.await(() -> list.getAdapter().getItemCount() == 5);
        row(list, R.id.tv_doctor_name, "王建国").performClick();
        AdvisoryDoctorDetailActivity detail = open(doctors, AdvisoryDoctorDetailActivity.class);
        StandInServer.await(() -> "王建国".equals(text(detail, R.id.tvDoctorName)));
        assertEquals("免费", text(detail, R.id.tv_call_price));
        detail.findViewById(R.id.ll_call).performClick();

        AdvisoryCreateActivity create = open(detail, AdvisoryCreateActivity.class);
        choosePerson(create, "张三");
        RecyclerView days = create.findViewById(R.id.rvTime);
        StandInServer.await(() -> days.getAdapter().getItemCount() == 7);
        days.getChildAt(0).performClick();
        String slot = Store.text(store.find("advisoryConfs", "id", "5303"), "id") + "-" + java.time.LocalDate.now().toString().replace("-", "");
        ((EditText) create.findViewById(R.id.editContent)).setText("孩子发烧38.5度，需要去医院吗？");
        pickPicture(create);
        ((EditText) create.findViewById(R.id.editTextPhone)).setText("13800000001");
        pause();
        create.findViewById(R.id.textViewVerify).performClick();
        StandInServer.await(() -> backend.sms().lastCode("13800000001", "health_advisory") != null);
        ((EditText) create.findViewById(R.id.editTextVerify)).setText(backend.sms().lastCode("13800000001", "health_advisory"));
        pause();
        create.findViewById(R.id.textViewNext).performClick();
        StandInServer.await(() -> started(create, PaySuccessActivity.class));

        JsonObject advisory = store.find("advisories", "problem", "孩子发烧38.5度，需要去医院吗？");
        assertEquals("5101", Store.text(advisory, "doctor_id"));
        assertEquals("3", Store.text(advisory, "type"));
        assertEquals(slot, Store.text(advisory, "conf_id"));
        assertEquals("13800000001", Store.text(advisory, "tel"));
        assertEquals("2", Store.text(advisory, "evaluate_status"));
        String picture = Store.text(advisory, "img");
        assertTrue(picture, picture.contains("/files/upload/"));
        String uploadId = picture.substring(picture.lastIndexOf('/') + 1).replace(".jpg", "");
        assertTrue(Integer.parseInt(Store.text(store.byId("uploads", uploadId), "size")) > 0);
        PaySuccessActivity done = open(create, PaySuccessActivity.class);
        assertEquals("提交成功", text(done, R.id.tv_pay_success));
    }

    private void logIn(String mobile) {
        JsonObject user = store.find("users", "mobile", mobile);
        UserInfo info = new UserInfo();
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
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        RecyclerView pictures = create.findViewById(R.id.rvPics);
        pictures.getChildAt(0).performClick();
        Intent picking = shadowOf(create).peekNextStartedActivityForResult().intent;
        ImageGridActivity grid = open(create, ImageGridActivity.class);
        Intent gallery = shadowOf(grid).getNextStartedActivityForResult().intent;
        shadowOf(grid).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(grid.isFinishing());
        shadowOf(create).receiveResult(picking, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        StandInServer.await(() -> pictures.getAdapter().getItemCount() == 2);
    }

    /** Buttons of these screens ignore a second tap within 800 ms, as a user's double tap. */
    private static void pause() {
        try {
            Thread.sleep(900);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Whether the next screen started is of that type (what was started before it, left behind). */
    private static boolean started(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        while (next != null && (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName()))) {
            shadowOf(from).getNextStartedActivity();
            next = shadowOf(from).peekNextStartedActivity();
        }
        return next != null;
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        assertTrue(type.getSimpleName() + " not started from " + from.getClass().getSimpleName(), started(from, type));
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The shown row of a list whose view textId reads text (the list scrolled until it shows). */
    private static View row(RecyclerView list, int textId, String text) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            StandInServer.await(() -> true);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView view = list.getChildAt(i).findViewById(textId);
                if (view != null && text.equals(view.getText().toString())) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row reads " + text + " children " + list.getChildCount() + " h " + list.getHeight() + " adapter " + list.getAdapter().getClass().getSimpleName() + " shown " + list.isShown());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

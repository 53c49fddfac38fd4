/*
 * Drives real-name verification under Robolectric on a new account created and logged in before
 * each test. takePicture answers the camera request the ID-card screen started by copying a
 * classpath image to the file path that request names, and chooseArea runs AreaChooseActivity
 * level by level and returns its result Intent. The full flow reads the front picture, then the
 * back, picks an area, starts the face screen and lands on the finish screen, after which the
 * store's user and person records, the saved user and CertificationActivity must all show the
 * verified identity. Upload records in the store are counted to tell which pictures were accepted.
 */
package com.briverex.patient.ui.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.server.Backend;
import com.briverex.patient.server.Store;
import com.briverex.patient.ui.my.ui.AreaChooseActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Real-name verification: the ID card read from its pictures, the area to live in, the face
 * check, then the verified identity.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    /**
     * Backend handle whose store is counted for uploads and read back for the verified user.
     */
    private Backend backend;

    /**
     * Mobile of the account newAccount created, used to find that user in the store.
     */
    private String mobile;

    @Before
    public void setUp() {
        // newAccount needs the started backend, and logging in makes the screens act as that new
        // account.
        backend = StandInServer.start();
        mobile = StandInServer.newAccount();
        StandInServer.logIn(mobile);
    }

    @Test
    public void userVerifiesWithIdCardAreaAndFace() throws IOException {
        CertificationIDCardActivity card = Robolectric.buildActivity(CertificationIDCardActivity.class).setup().get();
        // Baseline count, so each accepted picture side can be seen adding exactly one upload.
        int uploads = backend.store().all("uploads").size();

        // Tapping the front image starts the camera for a result, which takePicture then answers.
        StandInServer.tap(card.findViewById(R.id.imageViewFront));
        takePicture(card, "idcard-front.png");
        TextView name = card.findViewById(R.id.textViewName);
        // Recognition runs asynchronously; the name label only changes once the front picture is
        // read.
        StandInServer.await(() -> name.getText().toString().contains("王小明"));
        assertEquals("身份证号：610102198505051232", ((TextView) card.findViewById(R.id.textViewIDCardNumber)).getText().toString());
        StandInServer.await(() -> backend.store().all("uploads").size() == uploads + 1);

        StandInServer.tap(card.findViewById(R.id.imageViewBack));
        takePicture(card, "idcard-back.png");
        StandInServer.await(() -> backend.store().all("uploads").size() == uploads + 2);

        StandInServer.tap(card.findViewById(R.id.text_dwell_context));
        ShadowActivity.IntentForResult area = shadowOf(card).getNextStartedActivityForResult();
        // Feeds the area screen's answer back to the card screen, which shows the chosen names
        // joined after the province.
        shadowOf(card).receiveResult(area.intent, Activity.RESULT_OK, chooseArea(area.intent, "西安市", "新城区", "西一路街道", "新民社区"));
        assertEquals("陕西省西安市新城区西一路街道新民社区", ((TextView) card.findViewById(R.id.text_dwell_context)).getText().toString());

        // Drains the camera and area Intents still queued from earlier steps, so the next one
        // taken is the screen that Next starts.
        while (shadowOf(card).getNextStartedActivity() != null) {
            // the camera and area screens started before
        }
        StandInServer.tap(card.findViewById(R.id.textViewNext));
        StandInServer.await(() -> shadowOf(card).peekNextStartedActivity() != null);
        Intent face = shadowOf(card).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), face.getComponent().getClassName());
        FaceLivenessExpActivity liveness = Robolectric.buildActivity(FaceLivenessExpActivity.class, face).setup().get();
        // Advances the main looper's clock by three seconds so the face screen's delayed steps run
        // and it moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        StandInServer.await(() -> shadowOf(liveness).peekNextStartedActivity() != null);
        assertEquals(CertificationFinishActivity.class.getName(), shadowOf(liveness).getNextStartedActivity().getComponent().getClassName());

        // After the face check, the store marks the user verified and fills the person record from
        // the card and the area.
        JsonObject user = backend.store().find("users", "mobile", mobile);
        JsonObject person = backend.store().byId("persons", Store.text(user, "person_id"));
        assertEquals("1", Store.text(user, "autonym"));
        assertEquals("王小明", Store.text(person, "name"));
        assertEquals("610102001001", Store.text(person, "org_id"));
        assertEquals("西安市公安局新城分局", Store.text(person, "id_card_domicile"));
        // The saved user must agree with the store, as the autonym flag and the person id.
        assertEquals("1", SharedPreferencesUtils.getInstance().getUser().getAutonym());
        assertEquals(Store.text(person, "id"), SharedPreferencesUtils.getInstance().getUser().getPerson_id());

        CertificationActivity identity = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        TextView shownName = identity.findViewById(R.id.textViewName);
        StandInServer.await(() -> shownName.getText().length() > 0);
        assertEquals("王小明", shownName.getText().toString());
        // The number is masked: of its 18 characters, the first 6 and last 4 stay and the 8
        // between become asterisks.
        assertEquals("610102********1232", ((TextView) identity.findViewById(R.id.textViewIDCardNumber)).getText().toString());
        assertEquals("有效期20150601-20350601", ((TextView) identity.findViewById(R.id.textViewContent)).getText().toString());
    }

    @Test
    public void cardSidesAreCheckedInOrder() throws IOException {
        CertificationIDCardActivity card = Robolectric.buildActivity(CertificationIDCardActivity.class).setup().get();

        int uploads = backend.store().all("uploads").size();
        // With no picture taken, Next only toasts; the back side is refused until the front has
        // been read.
        StandInServer.tap(card.findViewById(R.id.textViewNext));
        assertEquals("请上传身份证照片", StandInServer.lastToast());
        StandInServer.tap(card.findViewById(R.id.imageViewBack));
        assertEquals("请您先扫描身份证正面", StandInServer.lastToast());

        StandInServer.tap(card.findViewById(R.id.imageViewFront));
        // The back picture given for the front fails recognition: the name label keeps its bare
        // prefix and no upload is recorded.
        takePicture(card, "idcard-back.png");
        StandInServer.await(() -> "身份证识别失败,请重新扫描".equals(StandInServer.lastToast()));
        assertEquals("姓名：", ((TextView) card.findViewById(R.id.textViewName)).getText().toString());
        assertEquals(uploads, backend.store().all("uploads").size());
    }

    /** The camera the screen opened returns this picture, written where the screen asked for it. */
    public static void takePicture(Activity screen, String picture) throws IOException {
        // Takes the pending for-result Intent, which must target CameraActivity, and writes the
        // picture to the file it names.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        File output = new File(camera.intent.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH));
        // The output directory may not exist yet, so it is created before the copy.
        output.getParentFile().mkdirs();
        try (InputStream in = CertificationTest.class.getResourceAsStream("/idcard/" + picture)) {
            Files.copy(in, output.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Echoes the content type the request carried, as the screen reads it to tell which side
        // was taken.
        Intent result = new Intent().putExtra(CameraActivity.KEY_CONTENT_TYPE, camera.intent.getStringExtra(CameraActivity.KEY_CONTENT_TYPE));
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, result);
    }

    /** Picks the names level by level in the area screen; its answer. */
    public static Intent chooseArea(Intent intent, String... names) {
        // Built from the request Intent the card screen started; each tap adds a level row under
        // linearLayoutContent.
        AreaChooseActivity area = Robolectric.buildActivity(AreaChooseActivity.class, intent).setup().get();
        ViewGroup levels = area.findViewById(R.id.linearLayoutContent);
        for (String name : names) {
            // Waits until the newest level row holds a box with this name, since each level loads
            // after the tap above it.
            StandInServer.await(() -> levels.getChildCount() > 0 && find(levels.getChildAt(levels.getChildCount() - 1), name) != null);
            StandInServer.tap(find(levels.getChildAt(levels.getChildCount() - 1), name));
        }
        // Choosing the last level must finish the screen and leave a result Intent, which the
        // caller hands back to the card screen.
        assertTrue(area.isFinishing());
        assertNotNull(shadowOf(area).getResultIntent());
        return shadowOf(area).getResultIntent();
    }

    private static CheckBox find(View row, String name) {
        // A row without gridLayoutLevel, or one whose boxes do not match, yields null, so the
        // await above keeps polling.
        ViewGroup grid = row.findViewById(R.id.gridLayoutLevel);
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            CheckBox box = grid.getChildAt(i).findViewById(R.id.checkBoxFilter);
            if (name.equals(box.getText().toString())) {
                return box;
            }
        }
        return null;
    }
}

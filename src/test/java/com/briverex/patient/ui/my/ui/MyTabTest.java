/*
 * Exercises the Me tab of MainHomeActivity against the backend store. openMeTab logs in, builds
 * home, taps the third bottom-bar item and returns the fragment's view; the home field it sets is
 * where nextScreen and the tests read started intents. The QR test decodes the shown bitmap with
 * ZXing and parses its JSON, the feedback tests check the counter, validation toasts and the saved
 * "suggestions" row, and fetch reads the help page over a plain URL connection.
 */
package com.briverex.patient.ui.my.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.config.HttpConstants;
import com.briverex.patient.server.Backend;
import com.briverex.patient.server.Store;
import com.briverex.patient.ui.WebViewActivity;
import com.briverex.patient.ui.certification.CertificationIDCardActivity;
import com.briverex.patient.ui.familymember.MemberActivity;
import com.briverex.patient.ui.main.MainHomeActivity;
import com.briverex.patient.utils.CommonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

/**
 * The Me tab (QR code, feedback, help and about, sharing the app), opened from
 * the home screen's bottom bar after logging in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    private Backend backend;
    /**
     * Replaced on each openMeTab, so after a second call it refers to the newer home screen.
     */
    private MainHomeActivity home;

    @Before
    public void setUp() {
        backend = StandInServer.start();
    }

    /**
     * Native graphics give the bitmap real pixels, which the QR decoder needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void verifiedUserShowsTheQrCodeOfHisPerson() throws Exception {
        View me = openMeTab("13800000001");
        assertEquals("张三", text(me, R.id.tv_my_name));
        assertEquals("已认证", text(me, R.id.tv_vertify_status));

        StandInServer.tap(me.findViewById(R.id.ivCode));
        View popup = latestPopup().getContentView();
        assertEquals("张三", text(popup, R.id.tvName));
        ImageView code = popup.findViewById(R.id.ivCode);
        // The code is drawn asynchronously, so the test waits until the ImageView holds a bitmap.
        StandInServer.await(() -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, in the layout RGBLuminanceSource
        // expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        JsonObject person = JsonParser.parseString(content).getAsJsonObject();
        assertEquals("1001", person.get("person_id").getAsString());
        assertEquals("张三", person.get("name").getAsString());
    }

    @Test
    public void verificationGatesTheMembersAndTheQrCode() {
        // A new account is unverified, so both the QR code and the family members lead to ID-card
        // verification.
        View me = openMeTab(StandInServer.newAccount());
        assertEquals("未认证", text(me, R.id.tv_vertify_status));
        StandInServer.tap(me.findViewById(R.id.ivCode));
        assertEquals(CertificationIDCardActivity.class.getName(), nextScreen());
        StandInServer.tap(me.findViewById(R.id.rl_my_family_member));
        assertEquals(CertificationIDCardActivity.class.getName(), nextScreen());

        // A verified account opens MemberActivity instead.
        me = openMeTab("13800000001");
        StandInServer.tap(me.findViewById(R.id.rl_my_family_member));
        assertEquals(MemberActivity.class.getName(), nextScreen());
    }

    @Test
    public void feedbackIsSaved() {
        View me = openMeTab("13800000001");
        StandInServer.tap(me.findViewById(R.id.tv_feedBack));
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) feedback.findViewById(R.id.et_editMessage)).setText("预约挂号页面希望能显示剩余号源");
        // The counter shows characters typed over the limit: the text has 15 characters, so it
        // reads "15/300".
        assertEquals("15/300", text(feedback.getWindow().getDecorView(), R.id.tv_txtNum));
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("13800000001");
        StandInServer.tap(feedback.findViewById(R.id.tv_feedback_commit));

        // The screen finishes once the submit succeeds, and the saved row carries the user id "1"
        // and the entered number.
        StandInServer.await(feedback::isFinishing);
        assertEquals("提交成功", StandInServer.lastToast());
        JsonObject saved = backend.store().find("suggestions", "content", "预约挂号页面希望能显示剩余号源");
        assertEquals("1", Store.text(saved, "user_id"));
        assertEquals("13800000001", Store.text(saved, "tel"));
    }

    @Test
    public void feedbackNeedsContentAndAMobileNumber() {
        StandInServer.logIn("13800000001");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The row count taken before the submits, used to show that no failed submit saved
        // anything.
        int saved = backend.store().all("suggestions").size();
        // Checks run in order: empty content first, then an empty number, then a malformed number.
        StandInServer.tap(feedback.findViewById(R.id.tv_feedback_commit));
        assertEquals("提交失败,请填写问题与建议!", StandInServer.lastToast());
        ((EditText) feedback.findViewById(R.id.et_editMessage)).setText("希望增加夜间模式");
        StandInServer.tap(feedback.findViewById(R.id.tv_feedback_commit));
        assertEquals("提交失败,请填写手机号码!", StandInServer.lastToast());
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("2380000000");
        StandInServer.tap(feedback.findViewById(R.id.tv_feedback_commit));
        assertEquals("请填写正确的手机号码!", StandInServer.lastToast());
        assertEquals(saved, backend.store().all("suggestions").size());
    }

    @Test
    public void helpPageAndAboutScreenOpen() throws IOException {
        View me = openMeTab("13800000001");
        StandInServer.tap(me.findViewById(R.id.tvHelp));
        Intent help = shadowOf(home).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, help).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webview_detail));
        // The help page loads from BASE_URL plus "helpDocument/main", and its body is fetched to
        // check the content.
        assertEquals(HttpConstants.BASE_URL + "helpDocument/main", web.getLastLoadedUrl());
        assertTrue(fetch(web.getLastLoadedUrl()).contains("如何实名认证？"));

        StandInServer.tap(me.findViewById(R.id.tvVersion));
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The About screen shows the installed version name behind its label.
        assertEquals("版本号:" + CommonUtils.getVersionName(), text(about.getWindow().getDecorView(), R.id.tv_version));
    }

    @Test
    public void appIsSharedThroughTheShareSheet() {
        View me = openMeTab("13800000001");
        StandInServer.tap(me.findViewById(R.id.tv_share_app));
        PopupWindow popup = latestPopup();
        // Tapping the QR entry shows the share QR image inside the same popup.
        StandInServer.tap(popup.getContentView().findViewById(R.id.tv_QRcode));
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.iv_mQRCode).getVisibility());
        StandInServer.tap(popup.getContentView().findViewById(R.id.tv_wechat));

        // The WeChat entry starts a chooser that wraps an ACTION_SEND whose text holds the share
        // link; it then toasts and closes the popup.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.health-share.example/share.html"));
        assertEquals("分享成功", StandInServer.lastToast());
        assertTrue(!popup.isShowing());
    }

    /** Logs in, starts the home screen and taps the Me tab; the tab's view. */
    private View openMeTab(String mobile) {
        StandInServer.logIn(mobile);
        home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // Item 2 of the bottom bar is the Me tab.
        StandInServer.tap(home.mBottomBar.getItem(2));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Drains every start the home screen made by itself, so nextScreen sees only what the
        // test's own tap opened.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens the home screen opened by itself
        }
        return home.getSupportFragmentManager().findFragmentByTag("fragmentMe").getView();
    }

    private String nextScreen() {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    private static PopupWindow latestPopup() {
        // The most recent popup shown anywhere in the application, used for both the QR popup and
        // the share popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the whole response into memory and decodes it as UTF-8; the stream is closed even when
     * reading fails.
     */
    private static String fetch(String address) throws IOException {
        try (InputStream in = new URL(address).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}

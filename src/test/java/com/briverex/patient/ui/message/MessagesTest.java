/*
 * Tests the Messages tab and MessageDetailActivity against the backend store. openMessageTab logs
 * in, builds MainHomeActivity, taps the second bottom-bar item and returns the session list, while
 * badge reads the unread count on that item. tapRow sends a real down and up so the list's touch
 * listener records the start, and the test builds that screen from the intent. The home controller
 * is kept in a field so a test can pause and resume home and watch the counts reload. rows
 * measures and lays out a list first, because children exist only after layout.
 */
package com.briverex.patient.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.server.Backend;
import com.briverex.patient.server.Store;
import com.briverex.patient.ui.WebViewActivity;
import com.briverex.patient.ui.home.ui.ImageFullActivity;
import com.briverex.patient.ui.main.MainHomeActivity;
import com.briverex.patient.utils.Aes;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The Messages tab: sessions with their unread counts, a session's messages by type, paging.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private Backend backend;
    /**
     * Set by openMessageTab; a controller rather than the activity, so pause().resume() can be
     * driven.
     */
    private ActivityController<MainHomeActivity> home;

    @Before
    public void setUp() {
        backend = StandInServer.start();
    }

    @Test
    public void sessionsShowUnreadCountsAndOpenTheirMessages() {
        RecyclerView sessions = openMessageTab("13800000001");
        // Both rows and a visible badge have to be there before any count is read.
        StandInServer.await(() -> rows(sessions) == 2 && badge().getVisibility() == View.VISIBLE);
        assertEquals("系统通知", text(sessions.getChildAt(0), R.id.tvName));
        assertEquals("点击查看最新的健康档案。", text(sessions.getChildAt(0), R.id.tvTitle));
        assertEquals("1", text(sessions.getChildAt(0), R.id.tvCount));
        assertEquals("家庭医生", text(sessions.getChildAt(1), R.id.tvName));
        assertEquals("3", text(sessions.getChildAt(1), R.id.tvCount));
        // The badge is the sum of the session counts: 1 + 3 = 4.
        assertEquals("4", badge().getText().toString());

        tapRow(sessions, 1);
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals("ms2", open.getStringExtra("tid"));
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        RecyclerView messages = detail.findViewById(R.id.rvMessage);
        // Three messages of different types; row 1 is an image message, whose URL is resolved
        // against the backend.
        StandInServer.await(() -> rows(messages) == 3);
        assertEquals("随访提醒", text(messages.getChildAt(0), R.id.tv_title));
        assertEquals("请按时测量血压并记录。", text(messages.getChildAt(2), R.id.tv_title));
        tapRow(messages, 1);
        Intent image = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageFullActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(backend.url("/files/img/banner-1.png"), image.getStringArrayListExtra("imgs").get(0));
        Robolectric.buildActivity(ImageFullActivity.class, image).setup();
        // Once the detail and image screens have been created, message mg3 is stored as read.
        assertEquals("1", Store.text(backend.store().byId("messages", "mg3"), "read"));

        // Resuming home reloads the sessions, and the badge drops from 4 to 1 because the second
        // session's 3 messages are now read.
        home.pause().resume();
        StandInServer.await(() -> rows(sessions) == 2 && "1".equals(badge().getText().toString()));
        assertEquals(View.GONE, sessions.getChildAt(1).findViewById(R.id.tvCount).getVisibility());

        tapRow(sessions, 0);
        MessageDetailActivity notices = Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        RecyclerView notes = notices.findViewById(R.id.rvMessage);
        StandInServer.await(() -> rows(notes) == 2);
        // A notice row opens WebViewActivity; the page address is compared without its query.
        tapRow(notes, 0);
        Intent page = shadowOf(notices).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        Uri loaded = Uri.parse(shadowOf((WebView) web.findViewById(R.id.webview_detail)).getLastLoadedUrl());
        assertEquals(backend.url("/fdoctor/app/healthRecord/main"), loaded.buildUpon().clearQuery().build().toString());
        // The "json" query value is decrypted with Aes.decryptStr, and its token must resolve back
        // to the logged-in user.
        JsonObject json = JsonParser.parseString(Aes.decryptStr(loaded.getQueryParameter("json"))).getAsJsonObject();
        assertEquals("message", json.get("from").getAsString());
        assertEquals("13800000001", Store.text(backend.store().userOf(json.get("token").getAsString()), "mobile"));
    }

    /**
     * Gives a new account one session with 25 notices; content and create_date both grow with i,
     * so the newest is numbered 25.
     */
    @Test
    public void longSessionLoadsTwentyMessagesAPage() {
        String mobile = StandInServer.newAccount();
        JsonObject session = new JsonObject();
        session.addProperty("user_id", Store.text(backend.store().find("users", "mobile", mobile), "id"));
        session.addProperty("sender_name", "系统通知");
        backend.store().insert("messageSessions", session);
        for (int i = 1; i <= 25; i++) {
            JsonObject message = new JsonObject();
            // Store.text can read the session id here only because insert added "id" to the
            // session object.
            message.addProperty("session_id", Store.text(session, "id"));
            message.addProperty("type", "1");
            message.addProperty("content", "第" + i + "条通知");
            message.addProperty("url", "");
            message.addProperty("create_date", String.format("2025-11-%02d 09:00:00", i));
            backend.store().insert("messages", message);
        }
        StandInServer.logIn(mobile);
        // The intent is built bare, so the class name is set by hand to make it an explicit start.
        Intent open = new Intent().putExtra("tid", Store.text(session, "id"));
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                open.setClassName("com.briverex.patient", MessageDetailActivity.class.getName())).setup().get();
        RecyclerView messages = detail.findViewById(R.id.rvMessage);
        // The adapter count is used rather than rows, because 20 items need not all fit in the
        // measured 4000 px.
        StandInServer.await(() -> messages.getAdapter().getItemCount() == 20);
        assertEquals("第25条通知", ((MessageDetailAdapter) messages.getAdapter()).getItem(0).getContent());

        SmartRefreshLayout refresh = detail.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        StandInServer.await(() -> messages.getAdapter().getItemCount() == 25);
        // The second page adds the remaining 5 after the first 20, which puts the oldest at index
        // 24.
        assertEquals("第1条通知", ((MessageDetailAdapter) messages.getAdapter()).getItem(24).getContent());
        // With all 25 loaded, autoLoadMore now returns false.
        assertTrue(!refresh.autoLoadMore());
    }

    @Test
    public void noSessionsAndAnotherUsersSessionShowNothing() {
        // A new account has no sessions, so the list and the adapter are empty and the badge is
        // gone.
        RecyclerView sessions = openMessageTab(StandInServer.newAccount());
        StandInServer.await(() -> sessions.getAdapter().getItemCount() == 0 && rows(sessions) == 0);
        assertEquals(View.GONE, badge().getVisibility());

        // Session ms3 is not one of this account's sessions, so the detail screen gets an error
        // toast, shows no messages and leaves its message mg6 unread.
        Intent open = new Intent().putExtra("tid", "ms3");
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                open.setClassName("com.briverex.patient", MessageDetailActivity.class.getName())).setup().get();
        StandInServer.await(() -> StandInServer.lastToast() != null);
        assertEquals("该会话不存在", StandInServer.lastToast());
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.rvMessage)).getAdapter().getItemCount());
        assertEquals("0", Store.text(backend.store().byId("messages", "mg6"), "read"));
    }

    /** Logs in, starts the home screen and taps the Messages tab; its session list. */
    private RecyclerView openMessageTab(String mobile) {
        StandInServer.logIn(mobile);
        home = Robolectric.buildActivity(MainHomeActivity.class).setup();
        StandInServer.tap(home.get().mBottomBar.getItem(1));
        // Idling runs the work that the tab tap posted before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every start the home screen made by itself, so the next getNextStartedActivity
        // returns only what the test's own tap opened.
        while (shadowOf(home.get()).getNextStartedActivity() != null) {
            // screens the home screen opened by itself
        }
        return home.get().getSupportFragmentManager().findFragmentByTag("fragmentMessage").getView().findViewById(R.id.rvMessage);
    }

    private TextView badge() {
        // The unread badge is the second child of the Messages item in the bottom bar.
        return (TextView) ((ViewGroup) home.get().mBottomBar.getItem(1)).getChildAt(1);
    }

    /**
     * Lays the list out at a fixed 1080 by 4000 px so that its children exist; the count is only
     * the children that fit, which can be fewer than the adapter holds.
     */
    private static int rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildCount();
    }

    /** A finger down and up on the row, as the list's touch listener reads taps. */
    private static void tapRow(RecyclerView list, int row) {
        // Layout first, so the child's bounds are real before the tap point is taken from them.
        rows(list);
        View child = list.getChildAt(row);
        // The tap lands at the centre of the row in list coordinates, and the up follows the down
        // after 50 ms.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

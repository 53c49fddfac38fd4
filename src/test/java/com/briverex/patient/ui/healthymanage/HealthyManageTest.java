package com.briverex.patient.ui.healthymanage;

import static com.briverex.patient.StandInServer.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.server.Backend;
import com.briverex.patient.server.Store;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Health micro-courses (menu HealthManagerVideo): courses, their videos, the player given the
 * video's address, and how far the user watched, kept by the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthyManageTest {

    private Backend backend;

    @Before
    public void setUp() {
        // StandInServer.start returns the backend whose store the tests seed and read. The login
        // gives the screens a user, and that user's histories are stored under user_id "1".
        backend = StandInServer.start();
        StandInServer.logIn("13800000001");
    }

    @Test
    public void watchingAVideoKeepsHowFarItGot() {
        HealthyManageCourseActivity courses = Robolectric.buildActivity(HealthyManageCourseActivity.class).setup().get();
        RecyclerView courseList = courses.findViewById(R.id.rvHealthyStudy);
        // Loading is asynchronous, so the test polls until the adapter holds the three courses
        // before reading any row.
        StandInServer.await(() -> data(courseList) == 3);
        assertEquals("高血压的日常管理", text(row(courseList, 0), R.id.tvName));
        row(courseList, 0).performClick();

        // The course row's click only records an intent. Building the list activity from it passes
        // on whatever extras the course screen put in.
        ActivityController<HealthyManageVideoListActivity> listController = Robolectric.buildActivity(
                HealthyManageVideoListActivity.class, shadowOf(courses).getNextStartedActivity()).setup();
        RecyclerView videos = listController.get().findViewById(R.id.rvHealthyStudyVideo);
        StandInServer.await(() -> data(videos) == 3);
        assertEquals("05:00", text(row(videos, 0), R.id.tvLength));
        // With no stored history the row reads as not watched, and the length shows as minutes and
        // seconds.
        assertEquals("未观看", text(row(videos, 0), R.id.tvHistory));
        row(videos, 0).performClick();

        Intent play = shadowOf(listController.get()).getNextStartedActivity();
        HealthyManageVideoPlayerActivity player = Robolectric.buildActivity(HealthyManageVideoPlayerActivity.class, play).setup().get();
        StandardGSYVideoPlayer view = player.findViewById(R.id.videoPlayer);
        // The player's first child is a VideoView, whose shadow reports the URI it was given and
        // the listeners set on it.
        ShadowVideoView video = shadowOf((VideoView) view.getChildAt(0));
        assertEquals(backend.url("/media/video/v101.mp4"), video.getVideoURIString());
        assertEquals("认识高血压", view.getTitleTextView().getText().toString());
        // The shadow does not load media, so onPrepared is fired by hand before the seek.
        video.getOnPreparedListener().onPrepared(null);
        ((VideoView) view.getChildAt(0)).seekTo(95000);
        // After a seek to 95000 ms, going back makes the player save the position in whole
        // seconds: 95000 / 1000 = 95.
        player.onBackPressed();

        // Saving is a backend call, so the test waits for the history record to appear before
        // checking it.
        StandInServer.await(() -> history("1", "v101") != null);
        assertEquals("95", Store.text(history("1", "v101"), "video_history"));
        // The same 95 seconds go back to the list in the result intent's progress extra.
        assertEquals(95, shadowOf(player).getResultIntent().getIntExtra("progress", 0));
        // The player and list were built separately, so the player's result is handed to the
        // list's onActivityResult by hand.
        shadowOf(listController.get()).receiveResult(play, Activity.RESULT_OK, shadowOf(player).getResultIntent());
        // 95 seconds shows as minutes and seconds: 95 = 1 × 60 + 35, giving 01:35.
        StandInServer.await(() -> "观看至01:35".equals(text(row(videos, 0), R.id.tvHistory)));
    }

    @Test
    public void aVideoWatchedToTheEndStartsAgain() {
        // Seeds a 330-second history for v202 under user_id 1 straight into the store, without
        // going through the player.
        JsonObject watched = new JsonObject();
        watched.addProperty("user_id", "1");
        watched.addProperty("resource_tid", "v202");
        watched.addProperty("video_history", "330");
        backend.store().insert("videoHistories", watched);

        // Opening the list with course_id c2 skips the course screen; that course has two videos.
        HealthyManageVideoListActivity list = Robolectric.buildActivity(HealthyManageVideoListActivity.class,
                new Intent().putExtra("course_id", "c2")).setup().get();
        RecyclerView videos = list.findViewById(R.id.rvHealthyStudyVideo);
        StandInServer.await(() -> data(videos) == 2);
        // 330 seconds reads as 05:30, since 5 × 60 + 30 = 330.
        assertEquals("观看至05:30", text(row(videos, 1), R.id.tvHistory));
        row(videos, 1).performClick();
        // Although 330 seconds are stored, the player is started with mHistory "0", so playback
        // starts from the beginning.
        assertEquals("0", shadowOf(list).getNextStartedActivity().getStringExtra("mHistory"));
    }

    /**
     * Returns the first videoHistories record of the user whose resource_tid matches, or null
     * while none exists, which the awaits poll on.
     */
    private JsonObject history(String userId, String videoId) {
        for (JsonObject history : backend.store().where("videoHistories", "user_id", userId)) {
            if (videoId.equals(Store.text(history, "resource_tid"))) {
                return history;
            }
        }
        return null;
    }

    /**
     * Gives -1 until the adapter is a BaseQuickAdapter, so an await that runs before the screen
     * sets its adapter keeps waiting instead of throwing.
     */
    private static int data(RecyclerView list) {
        return list.getAdapter() instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() : -1;
    }

    /**
     * Reads the row's TextView as a plain String so that assertEquals can compare it with a
     * literal.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

}

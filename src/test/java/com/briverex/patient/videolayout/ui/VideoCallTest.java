/*
 * Drives VideoActivity under Robolectric from an intent carrying a VideoBean. Each test opens a
 * call and then answers it, hangs up or lets time pass. It then checks the screen text, the last
 * toast and whether the activity is finishing. It also checks the room the call is in, read by
 * reflection from the shared TRTCCloud instance.
 */
package com.briverex.patient.videolayout.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.bean.VideoBean;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A doctor's video call: answering enters the room the call names, hanging up leaves it. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

    @Test
    public void answeringEntersTheCalledRoomAndHangingUpLeavesIt() throws Exception {
        VideoActivity call = open("2046");
        assertEquals("王医生", ((TextView) call.findViewById(R.id.tv_doctor_name)).getText().toString());
        assertEquals("邀请您视频通话...", ((TextView) call.findViewById(R.id.tv_status)).getText().toString());

        call.findViewById(R.id.iv_answer).performClick();
        // Runs the work the click queued on the main looper, which the toast and status assertions
        // depend on.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("接听成功", StandInServer.lastToast());
        assertEquals("通话中...", ((TextView) call.findViewById(R.id.tv_status)).getText().toString());
        // The room id travels as the string 2046 in the bean and ends up as the number 2046 in the
        // room parameters.
        assertEquals(2046, room().roomId);

        call.findViewById(R.id.iv_hang_up).performClick();
        assertTrue(call.isFinishing());
        assertNull(room());
    }

    @Test
    public void aCallNotAnsweredInAMinuteEnds() throws Exception {
        VideoActivity call = open("2046");
        // Advances the paused main looper's clock by 61 seconds, one past a minute, running any
        // delayed work due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(call.isFinishing());
        assertNull(room());
    }

    @Test
    public void aCallWithoutARoomFails() throws Exception {
        // With room 0, answering gives the failure toast and the activity finishes.
        VideoActivity call = open("0");
        call.findViewById(R.id.iv_answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("通话失败，请稍后重试", StandInServer.lastToast());
        assertTrue(call.isFinishing());
    }

    private static VideoActivity open(String roomId) {
        VideoBean bean = new VideoBean();
        bean.roomId = roomId;
        bean.secretKey = "key";
        bean.doctorName = "王医生";
        bean.doctorImgUrl = "";
        // The whole bean goes under the extra key room_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("room_id", bean);
        return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
    }

    /** The room the call's TRTC instance is in, null when none. */
    private static TRTCCloudDef.TRTCParams room() throws ReflectiveOperationException {
        // getDeclaredField finds the field whatever its access, and setAccessible lets get read
        // it.
        Field params = TRTCCloud.class.getDeclaredField("roomParams");
        params.setAccessible(true);
        return (TRTCCloudDef.TRTCParams) params.get(TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication()));
    }
}

/*
 * Covers the signed-team list and the team detail screen, using the Screens helpers for login,
 * view text and toasts next to StandInServer. Each test builds the screen directly, waits until
 * texts of a list contains the expected rows, then taps a row or its call icon and checks the
 * recorded intent or toast. The Config qualifier gives every test the same 360 by 800 dp screen.
 */
package com.briverex.patient.ui.my.ui;

import static com.briverex.patient.ui.familyDoctor.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.ui.familyDoctor.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * My signing teams (Me → 签约团队) and a team's doctors.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MySignTeamTest {

    @Before
    public void setUp() {
        StandInServer.start();
        Screens.forgetOrders();
    }

    @Test
    public void myTeamAndItsDoctors() {
        Screens.logIn("13800000001");
        MySignTeamActivity teams = Robolectric.buildActivity(MySignTeamActivity.class).setup().get();
        RecyclerView list = teams.findViewById(R.id.rvSignTeam);
        // texts joins the text of a row's views with line breaks, so one team row appears as its
        // name, a line break, then its sign line.
        StandInServer.await(() -> texts(list).contains("全科医生一队\n张三已签约"));

        // The first row is team 3001, and tapping it puts that id into the "team_id" extra.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(teams).getNextStartedActivity();
        assertEquals("3001", open.getStringExtra("team_id"));
        MySignTeamDetailActivity team = Robolectric.buildActivity(MySignTeamDetailActivity.class, open).setup().get();
        RecyclerView doctors = team.findViewById(R.id.rvSignTeamDetail);
        StandInServer.await(() -> texts(doctors).contains("王建国"));
        assertTrue(texts(doctors).contains("刘芳\n主管护师"));
        assertEquals("张三已签约", texts(team.findViewById(R.id.tvSign)).trim());
        // The call icon of the first doctor dials that doctor's number through ACTION_DIAL.
        doctors.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivStartCall).performClick();
        Intent dial = shadowOf(team).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900001001", dial.getDataString());
    }

    @Test
    public void aTeamNotSignedWithAndADoctorWithoutPhone() {
        Screens.logIn("13800000001");
        // Team 3005 is opened directly with a name, and it is not a team the account has signed
        // with, so tvSign is hidden.
        MySignTeamDetailActivity team = Robolectric.buildActivity(MySignTeamDetailActivity.class, new Intent()
                .putExtra("team_id", "3005").putExtra("team_name", "电子城家医团队")).setup().get();
        RecyclerView doctors = team.findViewById(R.id.rvSignTeamDetail);
        StandInServer.await(() -> texts(doctors).contains("周强"));
        assertEquals(View.GONE, team.findViewById(R.id.tvSign).getVisibility());
        // The first doctor of this team has no phone number, so the tap shows a toast and starts
        // no dial.
        doctors.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivStartCall).performClick();
        assertEquals("电话为空", Screens.toast());
    }

    @Test
    public void noSigningNoTeams() {
        // This account has no signing, so the list shows only its empty text once the requests
        // settle.
        Screens.logIn("13800000003");
        MySignTeamActivity teams = Robolectric.buildActivity(MySignTeamActivity.class).setup().get();
        StandInServer.settle();
        assertEquals("暂无数据", texts(teams.findViewById(R.id.rvSignTeam)).trim());
    }
}

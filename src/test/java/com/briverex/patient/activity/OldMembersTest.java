package com.briverex.patient.activity;

import static com.briverex.patient.StandInServer.next;
import static com.briverex.patient.StandInServer.row;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.base.HomeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J07 on the old screens: the old home's 我的 tab opens the family members, the user's own person first. */
@RunWith(RobolectricTestRunner.class)
public class OldMembersTest {

    @Test
    public void theMemberListShowsTheFamily() {
        StandInServer.start();
        StandInServer.logIn("13800000001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.more);
        StandInServer.settle();
        home.findViewById(R.id.rl_member).performClick();
        MemberActivityTwo members = next(home, MemberActivityTwo.class);
        RecyclerView list = members.findViewById(R.id.recycler_member);
        StandInServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        assertEquals("张三", text(row(list, 0), R.id.tv_member_name));
        assertEquals("男", text(row(list, 0), R.id.tv_member_sex));
        assertEquals("610102199001011234", text(row(list, 0), R.id.tv_member_id));
        assertEquals("张小宝", text(row(list, 1), R.id.tv_member_name));
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

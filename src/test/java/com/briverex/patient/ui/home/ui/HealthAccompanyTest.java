/*
 * Checks that the accompany screen lists records for whoever is stored as the current person, and
 * that it reloads when that choice changes. The test first loads the logged-in person's records
 * and taps the chooser to confirm it opens the member list. It then writes a different person into
 * SharedPreferences between pause and resume, as the member list would. Finally it waits for the
 * screen to show that person with no records.
 */
package com.briverex.patient.ui.home.ui;

import static com.briverex.patient.StandInServer.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.ui.familymember.MemberActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Health accompany (menu HealthAccompany): the services done for the chosen person, newest
 * first, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthAccompanyTest {

    @Before
    public void setUp() {
        StandInServer.start();
        // The login gives the screen a current person to load records for.
        StandInServer.logIn("13800000001");
    }

    @Test
    public void recordsFollowTheChosenPerson() {
        ActivityController<HealthAccompanyActivity> controller = Robolectric.buildActivity(HealthAccompanyActivity.class).setup();
        HealthAccompanyActivity accompany = controller.get();
        RecyclerView records = accompany.findViewById(R.id.rvAccompany);
        // Three records arrive asynchronously; row 0 is then checked for its date and body text.
        StandInServer.await(() -> data(records) == 3);
        assertEquals("2026-12-09 09:00:00", ((TextView) row(records, 0).findViewById(R.id.tvDate)).getText().toString());
        assertEquals("电话随访，血糖复测5.2mmol/L，已恢复正常。", ((TextView) row(records, 0).findViewById(R.id.tvBody)).getText().toString());

        accompany.findViewById(R.id.layoutChoose).performClick();
        assertEquals(MemberActivity.class.getName(), shadowOf(accompany).getNextStartedActivity().getComponent().getClassName());
        // the member list keeps the person picked as the current one (MemberActivity, fromHome)
        controller.pause();
        // Writing the person between pause and resume means the screen's resume path sees the new
        // choice, as it would when the member list returns.
        SharedPreferencesUtils.getInstance().putString("personId", "1002");
        SharedPreferencesUtils.getInstance().putString("personName", "李梅");
        SharedPreferencesUtils.getInstance().putString("sex", "女性");
        controller.resume();

        // Both conditions are awaited together because the name label and the reloaded list may
        // update at different moments.
        StandInServer.await(() -> data(records) == 0 && "李梅".equals(((TextView) accompany.findViewById(R.id.textViewName)).getText().toString()));
        // The adapter reports one item while its data is empty, which is how BaseQuickAdapter
        // counts its empty view.
        assertEquals(1, records.getAdapter().getItemCount());
    }

    /**
     * Casts straight to BaseQuickAdapter, so it assumes the adapter is already set when the await
     * first runs.
     */
    private static int data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

}

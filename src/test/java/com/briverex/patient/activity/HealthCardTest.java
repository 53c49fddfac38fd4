/*
 * Checks the old health card screen, WalkActivity, for the first seed account. setUp logs in,
 * builds the screen and waits until the card number is filled, so each test starts from the loaded
 * card of the first family member. One test reads the totals and opens the outpatient list; the
 * other picks the second member from the spinner's popup.
 */
package com.briverex.patient.activity;

import static com.briverex.patient.activity.InspectionReportsTest.row;
import static com.briverex.patient.activity.InspectionReportsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Health card summary (old screens): a member's co-op card, its visit counts and spending, and the visits behind them. */
@RunWith(RobolectricTestRunner.class)
public class HealthCardTest {

    private WalkActivity card;

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.logIn("13800000001");
        card = Robolectric.buildActivity(WalkActivity.class).setup().get();
        StandInServer.await(() -> !text(card, R.id.id_nh).isEmpty());
    }

    @Test
    public void theCardSumsTheVisitsAndListsThem() {
        assertEquals("NH6101020001230", text(card, R.id.id_nh));
        // The asserted totals come from the first member's seeded visits; the outpatient list
        // opened below has the same 2 entries as the count.
        assertEquals("3766.50 元", text(card, R.id.tv_family_money));
        assertEquals("2 次", text(card, R.id.tv_outpatient_num));
        assertEquals("1 次", text(card, R.id.tv_hospitalized_num1));
        assertEquals("1 次", text(card, R.id.tv_lentivirus_num));

        card.findViewById(R.id.btn_look_check_mz).performClick();
        Intent open = shadowOf(card).getNextStartedActivity();
        ListViewActivity visits = Robolectric.buildActivity(ListViewActivity.class, open).setup().get();
        RecyclerView rows = visits.findViewById(R.id.lv_listview);
        StandInServer.await(() -> rows.getAdapter() != null);
        assertEquals("门诊记录", visits.getTitleBarText().getText().toString());
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void aMemberWithoutVisitsHasNothingToOpen() {
        card.findViewById(R.id.nice_spinner1).performClick();
        // The spinner shows its members in a popup window whose content view is a ListView;
        // position 1 picks the second member.
        ListView members = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        members.performItemClick(null, 1, 1);
        StandInServer.await(() -> text(card, R.id.id_nh).equals("NH6101020001231"));
        assertEquals("张小宝", text(card, R.id.tv_name));
        assertEquals("0.00", text(card, R.id.tv_family_money));
        assertEquals("0 次", text(card, R.id.tv_outpatient_num));
        // With no visits, the button that opens the list is made unclickable.
        assertFalse(card.findViewById(R.id.btn_look_check_mz).isClickable());
    }

    /**
     * Reads a TextView of the activity by id.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

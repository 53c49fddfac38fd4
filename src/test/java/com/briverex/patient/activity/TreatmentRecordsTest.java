/*
 * Checks two screens opened with an id_card extra while logged in as one mobile number.
 * DrugTakeActivity builds one tab per chronic visit, with a diagnosis header and a drug list on
 * each tab's page. ZhenLiaoNetoWorkActivity lists every visit, and each row opens a dialog of that
 * visit's drugs. Each test opens a screen through open and waits with StandInServer.await until
 * the answer, which arrives off the main thread, is shown. Only then does it assert.
 */
package com.briverex.patient.activity;

import static com.briverex.patient.activity.InspectionReportsTest.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Medication plan and treatment records (old screens) of a member, by id number. */
@RunWith(RobolectricTestRunner.class)
public class TreatmentRecordsTest {

    /**
     * Id card of a member of the logged-in user; the tests expect it to have two chronic visits
     * and three visits in all.
     */
    private static final String ZHANG_SAN = "610102199001011231";

    @Before
    public void setUp() {
        // The backend is started and the session set before every test, so each screen's requests
        // run as that user.
        StandInServer.start();
        StandInServer.logIn("13800000001");
    }

    @Test
    public void thePlanHasATabForEachChronicVisit() {
        DrugTakeActivity plan = open(DrugTakeActivity.class, ZHANG_SAN);
        TabLayout tabs = plan.findViewById(R.id.tablayout);
        // Waits for the count to reach 2 before reading any tab or header, since the tabs appear
        // only after the answer arrives.
        StandInServer.await(() -> tabs.getTabCount() == 2);
        assertEquals("次诊", tabs.getTabAt(1).getText().toString());
        // Before any tab is selected, the header shows the first chronic visit.
        assertEquals("诊断 : 高血压", text(plan, R.id.tv_result));
        assertEquals("诊断时间 : 2026-05-10 09:30", text(plan, R.id.date));

        tabs.getTabAt(1).select();
        // Takes the second page by its child index in the ViewPager, so it relies on the pager
        // having created that page as child 1.
        View second = ((androidx.viewpager.widget.ViewPager) plan.findViewById(R.id.tab_viewpager)).getChildAt(1);
        RecyclerView drugs = second.findViewById(R.id.rl_recycler);
        // One adapter item per drug; the second visit carries two.
        assertEquals(2, drugs.getAdapter().getItemCount());
        assertEquals("专家 : 王建国", ((TextView) second.findViewById(R.id.zhuanjia)).getText().toString());
    }

    @Test
    public void aMemberWithoutChronicVisitsHasNoTabs() {
        DrugTakeActivity plan = open(DrugTakeActivity.class, "61010220180101123X");
        // Waits on the header rather than the tab count, because a count of 0 is also true before
        // the answer arrives.
        StandInServer.await(() -> text(plan, R.id.tv_result).equals("诊断 : 无"));
        assertEquals(0, ((TabLayout) plan.findViewById(R.id.tablayout)).getTabCount());
    }

    @Test
    public void theRecordsListEveryVisitNewestFirstWithItsDrugs() {
        ZhenLiaoNetoWorkActivity records = open(ZhenLiaoNetoWorkActivity.class, ZHANG_SAN);
        RecyclerView visits = records.findViewById(R.id.recycler_view);
        // The adapter is set only once the answer is shown, so a null adapter means the visits
        // have not loaded yet.
        StandInServer.await(() -> visits.getAdapter() != null);
        assertEquals(3, visits.getAdapter().getItemCount());
        // Row 0 is expected to be the newest visit.
        assertEquals("就诊时间 : 2026-10-03 15:20", InspectionReportsTest.text(row(visits, 0), R.id.date));

        row(visits, 1).findViewById(R.id.btn_look_check_jd).performClick();
        // getLatestDialog returns the dialog shown most recently, here the one opened by row 1's
        // button.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dialog.getRecyclerView().getAdapter().getItemCount());
    }

    @Test
    public void anotherUsersPersonIsRefused() {
        ZhenLiaoNetoWorkActivity records = open(ZhenLiaoNetoWorkActivity.class, "610113199203152349");
        // A refusal shows only a toast, so the wait keys on the last toast's text.
        StandInServer.await(() -> "无权查看该居民的诊疗信息".equals(StandInServer.lastToast()));
        // With the request refused, no adapter is ever set on the list.
        assertEquals(null, ((RecyclerView) records.findViewById(R.id.recycler_view)).getAdapter());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, String idCard) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id_card", idCard);
        // setup runs the screen through create, start and resume, so it sends its requests before
        // the test reads any view.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}

/*
 * Checks the old report list and report detail screens. setUp only starts the backend, so each
 * test logs in the account it needs. The list first waits for its two reports, with row 0 the
 * newest; a click starts the detail screen, whose rows carry a value and a flag. text and row are
 * package-private so that HabitQuestionsTest and HealthCardTest can reuse them.
 */
package com.briverex.patient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.ui.certification.CertificationIDCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Lab and exam reports (old screens): a member's reports, newest first, and a report's result rows. */
@RunWith(RobolectricTestRunner.class)
public class InspectionReportsTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void aReportShowsItsRowsWithOutOfRangeHints() {
        StandInServer.logIn("13800000001");
        InspectionListActivity list = Robolectric.buildActivity(InspectionListActivity.class).setup().get();
        RecyclerView reports = list.findViewById(R.id.recycler_inspection);
        StandInServer.await(() -> reports.getAdapter() != null && reports.getAdapter().getItemCount() == 2);
        assertEquals("血常规", text(row(reports, 0), R.id.tv_typename));

        row(reports, 0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        InspectionDetailsActivity report = Robolectric.buildActivity(InspectionDetailsActivity.class, open).setup().get();
        assertEquals("张三(男   36岁)", ((TextView) report.findViewById(R.id.tv_name_content)).getText().toString());
        RecyclerView rows = report.findViewById(R.id.recycler_details);
        StandInServer.await(() -> rows.getAdapter() != null);
        assertEquals(3, rows.getAdapter().getItemCount());
        // The first result is out of range and shows the H flag after its value; the second is in
        // range, and its flag is empty.
        assertEquals("(10.8  H)", text(row(rows, 0), R.id.tv_number));
        assertEquals("(4.9  )", text(row(rows, 1), R.id.tv_number));
    }

    @Test
    public void aMemberWithoutReportsShowsTheEmptyImage() {
        StandInServer.logIn("13800000001");
        InspectionListActivity list = Robolectric.buildActivity(InspectionListActivity.class).setup().get();
        RecyclerView reports = list.findViewById(R.id.recycler_inspection);
        StandInServer.await(() -> reports.getAdapter() != null && reports.getAdapter().getItemCount() == 2);
        ((Spinner) list.findViewById(R.id.tv_name)).setSelection(1);
        StandInServer.await(() -> reports.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.image_empty).getVisibility());
    }

    @Test
    public void aUserWithoutRealNameIsSentToCertification() {
        // The second seed account has no real-name certification, so the list finishes itself and
        // starts CertificationIDCardActivity.
        StandInServer.logIn("13800000002");
        InspectionListActivity list = Robolectric.buildActivity(InspectionListActivity.class).setup().get();
        StandInServer.await(list::isFinishing);
        assertEquals(CertificationIDCardActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    static String text(View holder, int id) {
        return ((TextView) holder.findViewById(id)).getText().toString();
    }

    /**
     * Measures the whole window at exactly 480 by 4000 px and lays it out, so the RecyclerView
     * binds holders for every row that fits. A position that gets no holder makes
     * findViewHolderForAdapterPosition return null, and reading itemView then throws
     * NullPointerException.
     */
    static View row(RecyclerView list, int position) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}

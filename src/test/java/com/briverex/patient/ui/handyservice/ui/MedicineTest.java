/*
 * Robolectric tests of the medicine lookup. MedicineSearchActivity checks the name and starts
 * MedicineListActivity, whose list comes from the backend and whose row opens
 * MedicineDetailActivity with the leaflet fields. Each next screen is built from the intent the
 * previous one recorded. The search button is pressed through tap(), which first sleeps past the
 * button's repeat guard. data() counts the adapter's data rather than its items, because an empty
 * result still shows one item.
 */
package com.briverex.patient.ui.handyservice.ui;

import static com.briverex.patient.StandInServer.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Medicine lookup (menu Medicine): the outside medicine API, answered by the stand-in backend at
 * the address the setting HttpConstants.SHOWAPI_URL holds.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicineTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void searchByNameAndMakerOpensTheLeaflet() {
        MedicineSearchActivity search = Robolectric.buildActivity(MedicineSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.etMedicineName)).setText("布洛芬");
        ((EditText) search.findViewById(R.id.etMedicineCompany)).setText("华康");
        tap(search.findViewById(R.id.startSearch));

        MedicineListActivity list = Robolectric.buildActivity(MedicineListActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        RecyclerView drugs = list.findViewById(R.id.rvMedicine);
        // data() stays -1 until the adapter is a BaseQuickAdapter, so this wait covers both the
        // adapter arriving and the single result loading.
        StandInServer.await(() -> data(drugs) == 1);
        assertEquals("华康制药有限公司", ((TextView) row(drugs, 0).findViewById(R.id.tvMedicineCompany)).getText().toString());

        // Tapping the row starts the leaflet screen, whose fields are read straight after setup.
        row(drugs, 0).performClick();
        MedicineDetailActivity leaflet = Robolectric.buildActivity(MedicineDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("布洛芬缓释胶囊", ((TextView) leaflet.findViewById(R.id.tvNames)).getText().toString());
        assertEquals("0.3g*20粒", ((TextView) leaflet.findViewById(R.id.tvSpecification)).getText().toString());
        assertEquals("国药准字H00000001", ((TextView) leaflet.findViewById(R.id.tvApprovalNumber)).getText().toString());
    }

    @Test
    public void aNameIsNeededAndAnUnknownOneFindsNothing() {
        MedicineSearchActivity search = Robolectric.buildActivity(MedicineSearchActivity.class).setup().get();
        tap(search.findViewById(R.id.startSearch));
        assertEquals("请先输入药品名称", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        // The refused search started no list screen.
        assertNull(shadowOf(search).getNextStartedActivity());

        // The list screen takes the name and company extras directly; here the maker is left
        // empty.
        MedicineListActivity list = Robolectric.buildActivity(MedicineListActivity.class,
                new Intent().putExtra("name", "不存在的药").putExtra("company", "")).setup().get();
        RecyclerView drugs = list.findViewById(R.id.rvMedicine);
        StandInServer.await(() -> drugs.getAdapter() instanceof BaseQuickAdapter);
        assertEquals(0, data(drugs));
        // There is no drug in the data, yet the adapter still reports one item, which is why the
        // counts go through data().
        assertEquals(1, drugs.getAdapter().getItemCount());
    }

    /** A tap on the search button, which ignores one within 0.8 s of the last tap on any such button. */
    private static void tap(View button) {
        try {
            // Sleeping 800 ms first puts this tap outside the window in which a repeat tap is
            // ignored.
            Thread.sleep(800);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test rather than tapping inside the ignored window.
            throw new AssertionError(e);
        }
        button.performClick();
    }

    private static int data(RecyclerView list) {
        // Returns -1 while no BaseQuickAdapter is set, which a wait comparing with 0 or 1 cannot
        // mistake for a result.
        return list.getAdapter() instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() : -1;
    }

}

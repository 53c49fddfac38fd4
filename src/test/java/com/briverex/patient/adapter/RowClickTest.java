/*
 * Five adapters are each filled from a one-element JSON list parsed by Gson and laid out in a real
 * RecyclerView. Only after that are they given a click listener. assertTapped resets the shared
 * cell to -1, clicks the first row, and expects position 0 to be reported. A row whose click does
 * not reach the listener set after binding leaves -1 and fails the assertion.
 */
package com.briverex.patient.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.FulfilDetailsInfo;
import com.briverex.patient.bean.FulfilInfo;
import com.briverex.patient.bean.HospListBean;
import com.briverex.patient.bean.VaccineHospitalListBean;
import com.briverex.patient.bean.VaccineReserResourBean;
import com.briverex.patient.ui.vaccine.adapter.VacAdultResDateAdapter;
import com.briverex.patient.ui.vaccine.adapter.VaccineHospitalAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Lists whose rows report their position to a listener that their screen sets after the rows
 * were bound: a tap on such a row reports its position.
 */
@RunWith(RobolectricTestRunner.class)
public class RowClickTest {

    /**
     * A real Activity context, so the adapters can inflate their row layouts with a theme.
     */
    private final Context context = Robolectric.buildActivity(android.app.Activity.class).setup().get();
    /**
     * Last position a listener reported; -1 means nothing was reported.
     */
    private final int[] tapped = {-1};

    @Test
    public void aListenerSetAfterTheRowsWereBoundGetsTheTappedRow() {
        FulfilAdapter fulfil = new FulfilAdapter(context, list("[{\"xm_mc\":\"血压\",\"xmcs\":\"1\",\"sycs\":\"3\"}]", new TypeToken<List<FulfilInfo.DataBean.RowsBean>>() {}));
        View row = bind(fulfil);
        fulfil.setOnItemClickListener(position -> tapped[0] = position);
        assertTapped(row);

        FulfilDetailsAdapter details = new FulfilDetailsAdapter(context, list("[{\"ifqr\":\"0\",\"times\":\"2026-12-01\",\"xm_mc\":\"血压\"}]", new TypeToken<List<FulfilDetailsInfo.DataBean.RowsBean>>() {}));
        // For this adapter the tap goes to the confirm view inside the row, not to the row itself.
        row = bind(details).findViewById(R.id.tv_item_fulfil_details_ok);
        details.setOnItemClickListener(position -> tapped[0] = position);
        assertTapped(row);

        HospListAdapter hospitals = new HospListAdapter(context, list("[{\"names\":\"市医院\",\"address\":\"新城路\",\"qyrs\":\"2\"}]", new TypeToken<List<HospListBean.DataBean.HospBean.RowsBean>>() {}));
        row = bind(hospitals);
        hospitals.setOnItemClickListener(position -> tapped[0] = position);
        assertTapped(row);

        VacAdultResDateAdapter sessions = new VacAdultResDateAdapter(context);
        // These two adapters take their rows through setData after construction, not through the
        // constructor.
        sessions.setData(list("[{\"timeframe\":\"1\",\"starttime\":\"d 08:00\",\"endtime\":\"d 11:30\",\"surplusnum\":\"5\"}]", new TypeToken<List<VaccineReserResourBean.SubsresourceBean>>() {}));
        row = bind(sessions);
        sessions.setOnItemClickListener(position -> tapped[0] = position);
        assertTapped(row);

        VaccineHospitalAdapter vaccineHospitals = new VaccineHospitalAdapter(context);
        vaccineHospitals.setData(list("[{\"hospitalname\":\"市医院\",\"hospitaladdr\":\"新城路\"}]", new TypeToken<List<VaccineHospitalListBean.ListBean>>() {}));
        row = bind(vaccineHospitals);
        vaccineHospitals.setOnItemClickListener(position -> tapped[0] = position);
        assertTapped(row);
    }

    private static <T> T list(String json, TypeToken<T> type) {
        // The anonymous TypeToken subclass keeps the full generic List type, so Gson builds rows
        // of the nested bean class and not plain maps.
        return new Gson().fromJson(json, type.getType());
    }

    /** The first row, laid out in a list as its screen shows it. */
    private View bind(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // The exact measure and layout are what make the RecyclerView create and bind rows;
        // without them getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    private void assertTapped(View row) {
        // Reset first, so a position left from the previous adapter cannot satisfy the assertion.
        tapped[0] = -1;
        row.performClick();
        assertEquals(0, tapped[0]);
    }
}

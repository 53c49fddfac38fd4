package com.briverex.patient.ui.home.ui;

import static com.briverex.patient.StandInServer.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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

/**
 * Phone directory (menu TelDirectory): the numbers the stand-in backend lists, dialled through
 * the system dialer.
 */
@RunWith(RobolectricTestRunner.class)
public class HandyTelTest {

    @Before
    public void setUp() {
        // No login is made, so the directory is loaded as a visitor.
        StandInServer.start();
    }

    @Test
    public void aNumberOpensTheDialer() {
        HandyTelActivity directory = Robolectric.buildActivity(HandyTelActivity.class).setup().get();
        RecyclerView numbers = directory.findViewById(R.id.rvTel);
        // The list fills asynchronously. Polling until the adapter holds seven entries keeps the
        // test from reading rows before they are bound.
        StandInServer.await(() -> ((BaseQuickAdapter<?, ?>) numbers.getAdapter()).getData().size() == 7);
        View first = row(numbers, 0);
        assertEquals("急救中心", ((TextView) first.findViewById(R.id.tvName)).getText().toString());

        // Only the call icon is clicked, not the row. ACTION_DIAL opens the dialer with a tel: URI
        // filled in and needs no call permission.
        first.findViewById(R.id.ivCall).performClick();
        Intent dial = shadowOf(directory).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:120", dial.getDataString());
    }

}

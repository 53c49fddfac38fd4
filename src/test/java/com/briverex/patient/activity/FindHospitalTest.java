/*
 * Drives the old hospital screens as the first seed account: the directory list with its paging
 * and drawer filter, the name search, and the detail screen built from the Intent the list
 * started. Each wait on loaded data goes through StandInServer.await, which runs the main looper
 * until the expected count or text appears or 10 s pass. Rows are read through row, which lays out
 * the whole window so the RecyclerView binds holders.
 */
package com.briverex.patient.activity;

import static com.briverex.patient.StandInServer.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Find a hospital (old screens): the directory with its paging and filters, the name search, a hospital's detail. */
@RunWith(RobolectricTestRunner.class)
public class FindHospitalTest {

    @Before
    public void setUp() {
        // start must come first: it points the app's addresses at the backend and drops the
        // previous test's preferences, and logIn then waits until the login screen has saved a
        // token.
        StandInServer.start();
        StandInServer.logIn("13800000001");
    }

    @Test
    public void theDirectoryPagesAndOpensAHospital() {
        LookngHospitalListActivity list = Robolectric.buildActivity(LookngHospitalListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_list_hosplister);
        StandInServer.await(() -> rows.getAdapter().getItemCount() == 20);
        assertEquals(View.GONE, list.findViewById(R.id.tv_hint_search).getVisibility());
        // onLoadMore is called directly in place of the pull-up gesture; the second page brings
        // the total to 22, and after that short page tv_hint_search is expected to show.
        list.onLoadMore((SmartRefreshLayout) list.findViewById(R.id.smart_refresg_search));
        StandInServer.await(() -> rows.getAdapter().getItemCount() == 22);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_hint_search).getVisibility());

        // Position 1 is the second hospital; its click starts the detail screen, whose Intent is
        // then built into an activity.
        row(rows, 1).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        FindHosplitalDetailsActivity hospital = Robolectric.buildActivity(FindHosplitalDetailsActivity.class, detail).setup().get();
        // The title is filled only once the detail answer arrives, so it is awaited before the
        // phone and bus lines are read.
        StandInServer.await(() -> hospital.getTitleBarText().getText().toString().equals("碑林区人民医院"));
        assertEquals("电话: 029-80001001", text(hospital, R.id.tv_tel));
        assertEquals("乘6路公交车到碑林区站下车", text(hospital, R.id.hosplital_bus));
    }

    @Test
    public void theFilterKeepsHospitalsOfTheChosenLevelAndTypes() {
        LookngHospitalListActivity list = Robolectric.buildActivity(LookngHospitalListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_list_hosplister);
        StandInServer.await(() -> rows.getAdapter().getItemCount() == 20);
        // The search bar's right button opens the filter drawer, and slideOpen runs its slide so
        // the condition list inside can be used.
        list.findViewById(R.id.relative_searchbar_rightBtn).performClick();
        slideOpen(list.findViewById(R.id.drawer_layout_hospliter));
        RecyclerView groups = list.findViewById(R.id.recycler_list_hosplister_condition);
        StandInServer.await(() -> groups.getAdapter().getItemCount() == 2);

        RecyclerView level = row(groups, 0).findViewById(R.id.recycler_hosplital_table);
        row(level, 0).performClick();
        RecyclerView type = row(groups, 1).findViewById(R.id.recycler_hosplital_table);
        // One level and two types are chosen, then btn_complet applies the filter; four hospitals
        // are expected to match, and that result also shows the hint.
        row(type, 1).performClick();
        row(type, 2).performClick();
        list.findViewById(R.id.btn_complet).performClick();

        StandInServer.await(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals("西安市儿童医院", text(row(rows, 0), R.id.tv_regis_name));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_hint_search).getVisibility());
    }

    @Test
    public void theSearchFindsHospitalsByNameOrNone() {
        LookingHosplitalSearchActivity search = Robolectric.buildActivity(LookingHosplitalSearchActivity.class).setup().get();
        RecyclerView rows = search.findViewById(R.id.rv_hosplist_list_search);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("中医", true);
        StandInServer.await(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals("莲湖区中医医院", text(row(rows, 0), R.id.tv_regis_name));

        ((SearchView) search.findViewById(R.id.search_view)).setQuery("牙科", true);
        StandInServer.await(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_hint_search).getVisibility());
    }

    /**
     * Reads a TextView under a View or an Activity; any other holder fails with
     * ClassCastException.
     */
    private static String text(Object holder, int id) {
        View view = holder instanceof View ? ((View) holder).findViewById(id) : ((android.app.Activity) holder).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** Runs the drawer's slide as frames would, until it reports itself open. */
    private static void slideOpen(DrawerLayout drawer) {
        // The loop ends once the end drawer's lock mode reads LOCK_MODE_UNLOCKED, or after 100
        // frames; at 16 ms each, that gives the slide at most 1.6 s of main-looper time. idleFor
        // advances the clock and runs what is due, and computeScroll lets the drawer move to the
        // new time.
        for (int frame = 0; frame < 100 && drawer.getDrawerLockMode(GravityCompat.END) != DrawerLayout.LOCK_MODE_UNLOCKED; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

}

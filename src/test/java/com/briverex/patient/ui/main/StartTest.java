/*
 * Runs the launcher flow under Robolectric. Each test builds MainActivity, lets the main looper
 * pass the welcome delay, and hands the recorded intent to follow, which builds the next screen so
 * the chain can go on. setUp grants every permission the manifest requests, so only the test that
 * denies location sees a permission request. The first test checks the home grid against the
 * "menus" rows of the store, and the second stores the current version code so the welcome screen
 * skips the guide.
 */
package com.briverex.patient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.config.Constants;
import com.briverex.patient.server.Store;
import com.briverex.patient.utils.CommonUtils;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher's welcome screen, the guide on a first run, then the home tab filled from the
 * stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Set in setUp before each test and used for permissions and the launch intent.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // requestedPermissions lists every permission declared in the manifest, so granting them
        // all leaves the welcome screen nothing to ask for unless a test denies one afterwards.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @Test
    public void firstRunPassesTheGuideToTheHomeMenu() {
        // The launcher intent carries the action and category a real start from the home screen
        // would have.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity welcome = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        GuideActivity guide = follow(welcome, GuideActivity.class);
        guide.findViewById(R.id.guide_login).performClick();
        MainHomeActivity home = follow(guide, MainHomeActivity.class);

        // The grid is filled once the menu request answers, so the test waits for at least one
        // child before it reads labels.
        StandInServer.await(() -> home.findViewById(R.id.rv_home_tab) != null
                && ((RecyclerView) home.findViewById(R.id.rv_home_tab)).getChildCount() > 0);
        RecyclerView grid = home.findViewById(R.id.rv_home_tab);
        List<String> expected = new ArrayList<>();
        // The expected list is only used for its size; the labels themselves are checked at the
        // first and last cell.
        for (JsonObject menu : StandInServer.backend().store().where("menus", "home", "1")) {
            expected.add(Store.text(menu, "menu_name"));
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_home_tab)).getText().toString());
        }
        assertEquals(expected.size(), shown.size());
        assertEquals("健康自测", shown.get(0));
        assertEquals("更多", shown.get(shown.size() - 1));
        // rl_empty stays gone only when the grid was not treated as empty.
        assertEquals(View.GONE, home.findViewById(R.id.rl_empty).getVisibility());
        assertEquals("未认证", ((TextView) home.findViewById(R.id.tv_home_user_name)).getText().toString());
    }

    @Test
    public void laterRunGoesHomeAfterTheWelcomeDelay() {
        // With the installed version code already stored under "version_code", the welcome screen
        // goes home instead of to GuideActivity as in the first test.
        SharedPreferencesUtils.getInstance().putInt("version_code", CommonUtils.getVersionCode());
        MainActivity welcome = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing has started after 500 ms, and follow idles another 1500 ms, so the welcome delay
        // lies between 500 and 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        follow(welcome, MainHomeActivity.class);
    }

    @Test
    public void withoutPermissionsTheWelcomeScreenAsksAndGoesOnWhenDenied() {
        // Only location is denied; every other permission stays granted from setUp.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity welcome = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The first recorded start is the system permission request, and the null check that
        // follows shows nothing else was started while it was pending.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(welcome).getNextStartedActivity().getAction());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // The array is as long as permission_main, and its unset entries stay 0, which equals
        // PERMISSION_GRANTED, so only the first permission is answered as denied.
        int[] answers = new int[Constants.permission_main.length];
        answers[0] = PackageManager.PERMISSION_DENIED;
        welcome.onRequestPermissionsResult(0, Constants.permission_main, answers);
        // A denial does not stop the flow, and with no stored version code the next screen is the
        // guide.
        follow(welcome, GuideActivity.class);
    }

    /** The screen the activity started by itself (after the welcome delay), created. */
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Idling 1500 ms of simulated time runs the delayed start that the screen posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity removes the intent from the queue, so each call to follow
        // consumes exactly one started screen.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}

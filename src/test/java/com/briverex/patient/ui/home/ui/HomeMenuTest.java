package com.briverex.patient.ui.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.bean.UserInfo;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.config.HttpConstants;
import com.briverex.patient.server.Backend;
import com.briverex.patient.server.Store;
import com.briverex.patient.ui.main.MainHomeActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The home tab's menu grid and sections from user/getHomeInformation, and the More page
 * (menu/getMore) whose entries route as the code routes their menu_url.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeMenuTest {

    /** The screen each native menu key opens. */
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        // Keys are menu_url values of type 1 records, and values are simple class names in the
        // form screen() returns, so the lookup compares directly.
        ROUTES.put("HealthAssessment", "HealthEvaluateActivity");
        ROUTES.put("FamilyDoctor", "FamilyDoctorActivity");
        ROUTES.put("AppointmentMain", "AppointmentMainActivity");
        ROUTES.put("AppointmentPregnant", "AppointmentDoctorActivity");
        ROUTES.put("HealthManagerVideo", "HealthyManageCourseActivity");
        ROUTES.put("HealthConsultation", "AdvisoryActivity");
        ROUTES.put("HealthAccompany", "HealthAccompanyActivity");
        ROUTES.put("FoodEnergy", "FoodEnergyActivity");
        ROUTES.put("TelDirectory", "HandyTelActivity");
        ROUTES.put("Vaccination", "VaccineHomePageActivity");
        ROUTES.put("Medicine", "MedicineSearchActivity");
        ROUTES.put("FileErrorCorrection", "CurrectionRecordActivity");
    }

    private Backend backend;

    @Before
    public void setUp() {
        // This backend's store is seeded and read here, and its URLs are the ones web entries must
        // carry.
        backend = StandInServer.start();
    }

    @Test
    public void homeShowsTheNewsAndOpensTheMorePage() {
        JsonObject news = new JsonObject();
        news.addProperty("news_title", "冬季流感预防要点");
        news.addProperty("news_date", "2024-12-01");
        news.addProperty("reading_number", "36");
        // insert gives the record an id, which the finally block reads to remove the record again
        // whether or not the checks pass.
        backend.store().insert("news", news);
        try {
            MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
            RecyclerView grid = awaitRows(home, R.id.rv_home_tab);
            assertEquals("冬季流感预防要点", ((TextView) home.findViewById(R.id.tv_look_title)).getText().toString());
            // The reading count is shown with a suffix appended, so 36 becomes 36阅读.
            assertEquals("36阅读", ((TextView) home.findViewById(R.id.tv_home_look_num)).getText().toString());

            // The last cell of the home grid is the entry that opens the More page.
            grid.getChildAt(grid.getChildCount() - 1).performClick();
            Intent more = shadowOf(home).getNextStartedActivity();
            assertEquals(HomeMoreActivity.class.getName(), more.getComponent().getClassName());
            HomeMoreActivity page = Robolectric.buildActivity(HomeMoreActivity.class, more).setup().get();
            awaitRows(page, R.id.rvMore);
            assertEquals("医疗服务", ((TextView) page.findViewById(R.id.textViewCategory)).getText().toString());
            // Tapping the 食物热量 row starts FoodEnergyActivity, the same screen ROUTES gives for
            // FoodEnergy.
            menuRow(page, "食物热量").performClick();
            assertEquals("FoodEnergyActivity", screen(shadowOf(page).getNextStartedActivity()));
        } finally {
            backend.store().delete("news", news.get("id").getAsString());
        }
    }

    @Test
    public void everyMoreEntryRoutesByItsKey() {
        // With a user logged in, each tap's outcome depends on the record's own fields.
        logIn();
        HomeMoreActivity page = Robolectric.buildActivity(HomeMoreActivity.class).setup().get();
        awaitRows(page, R.id.rvMore);
        int entries = 0;
        for (JsonObject menu : backend.store().all("menus")) {
            // Records with an empty group are not listed on the More page, so they are skipped and
            // not counted.
            if (Store.text(menu, "group").isEmpty()) {
                continue;
            }
            entries++;
            String key = Store.text(menu, "menu_url");
            menuRow(page, Store.text(menu, "menu_name")).performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            // The order matters. isdisable 1 wins over every other field, and FamilyBed is refused
            // by its key before its type is read. After that, type 1 routes to a native screen and
            // any other type opens the web view.
            if ("1".equals(Store.text(menu, "isdisable"))) {
                assertNull(next);
                assertEquals(Store.text(menu, "disable_prompt_word"), toast());
            } else if ("FamilyBed".equals(key)) {
                assertNull(next);
                assertEquals("该功能暂未开通", toast());
            } else if ("1".equals(Store.text(menu, "type"))) {
                // The key is the assertion message, so a failure names the menu that routed
                // wrongly. A key missing from ROUTES gives null and fails.
                assertEquals(key, ROUTES.get(key), screen(next));
            } else {
                assertEquals("WebViewActivity", screen(next));
                // Web entries carry the backend URL built from menu_url, and choosePerson is true
                // only for type 2.
                assertEquals(backend.url(key), next.getStringExtra("mUrl"));
                assertEquals("2".equals(Store.text(menu, "type")), next.getBooleanExtra("choosePerson", false));
            }
        }
        // The count keeps the loop from passing with no entries; 17 is the number of grouped menu
        // records the store holds.
        assertEquals(17, entries);
    }

    @Test
    public void loginGatedEntryAsksAVisitorToLogIn() {
        // No login is made, so the home grid is seen as a visitor.
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        awaitRows(home, R.id.rv_home_tab);
        homeTab(home, "预约挂号").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("LoginActivity", screen(next));
        // fromVisitor marks a login started from a visitor's tap. The next tab checked opens its
        // screen without any login.
        assertTrue(next.getBooleanExtra("fromVisitor", false));
        homeTab(home, "健康自测").performClick();
        assertEquals("HealthEvaluateActivity", screen(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void failedLoadShowsTheEmptyViewAndATapRetries() throws Exception {
        // Binding port 0 picks a free port. Closing the socket at once leaves nothing listening
        // there, so calls to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            // Points the app's shared base URL at that port with the backend's path, so the home
            // load fails.
            HttpConstants.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + Backend.NEW_BASE;
        }
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        StandInServer.await(() -> home.findViewById(R.id.rl_empty) != null && home.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        // After a failure the scroll content is hidden while the empty view shows.
        assertEquals(View.GONE, home.findViewById(R.id.nsv).getVisibility());

        // The working base URL is restored before the retry; tapping the empty view then reloads
        // the home data.
        HttpConstants.BASE_URL = backend.newBase();
        home.findViewById(R.id.rl_empty).performClick();
        awaitRows(home, R.id.rv_home_tab);
        assertEquals(View.GONE, home.findViewById(R.id.rl_empty).getVisibility());
    }

    private static String screen(Intent intent) {
        // The greedy match up to the last dot drops the package, so a.b.FoodEnergyActivity becomes
        // FoodEnergyActivity.
        return intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private void logIn() {
        // Saves user info as a real login would. The token comes from the store's logIn, so
        // backend calls made with it are accepted.
        JsonObject user = backend.store().find("users", "mobile", "13800000001");
        JsonObject info = new JsonObject();
        info.addProperty("token", backend.store().logIn(user));
        info.addProperty("person_id", "1001");
        info.addProperty("name", "张三");
        info.addProperty("org_id", "610102");
        info.addProperty("autonym", "1");
        SharedPreferencesUtils.getInstance().saveUserInfo(new Gson().fromJson(info, UserInfo.class), "13800000001", "abc12345");
    }

    private static RecyclerView awaitRows(Activity activity, int id) {
        // Waits until the view exists and has at least one laid-out row; before that the list is
        // missing or empty.
        StandInServer.await(() -> activity.findViewById(id) != null && ((RecyclerView) activity.findViewById(id)).getChildCount() > 0);
        return activity.findViewById(id);
    }

    private static View homeTab(Activity home, String name) {
        return row(home.findViewById(R.id.rv_home_tab), R.id.tv_home_tab, name);
    }

    private static View menuRow(Activity page, String name) {
        return row(page.findViewById(R.id.rvMore), R.id.textView, name);
    }

    private static View row(RecyclerView list, int textId, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            // Rows without a view of that id are skipped. contentEquals compares against whatever
            // CharSequence the TextView holds.
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        // An AssertionError turns a missing row into a test failure that names the text.
        throw new AssertionError("no row " + name);
    }

    private static String toast() {
        // Reads the message TextView inside the toast's own view, so it needs a toast that has a
        // view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }
}

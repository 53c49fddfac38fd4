/*
 * Exercises SearchInputActivity in its two uses. Opened from the home search field with type 101,
 * it sends the keyword to the backend, lists menu entries and tools, and its rows start screens as
 * the home menu does. Built without that Intent, it acts as a picker: it refuses a blank keyword
 * with a toast, and otherwise finishes with the trimmed keyword under "content". The search helper
 * types a keyword, taps search and waits for a new adapter before reading the laid-out rows.
 */
package com.briverex.patient.ui.familyDoctor.doctorhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.ui.main.MainHomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The home tab's search (homePage/getEverything) lists menu entries, health tools and news,
 * and its rows route as the home menu does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SearchTest {

    @Before
    public void setUp() {
        // Starts the backend the search request is answered by.
        StandInServer.start();
    }

    @Test
    public void homeSearchFindsMenusAndToolsThatOpenTheirScreens() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // The home layout fills in asynchronously, so wait for the search field before tapping it.
        StandInServer.await(() -> home.findViewById(R.id.et_home_search) != null);
        home.findViewById(R.id.et_home_search).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // The home field opens the search screen with type 101, and the screen is built from that
        // same Intent so it runs in that mode.
        assertEquals(101, open.getIntExtra("type", 0));
        SearchInputActivity search = Robolectric.buildActivity(SearchInputActivity.class, open).setup().get();

        List<String> rows = search(search, "健康");
        // The row list is the failure message, so a missing entry shows what was listed instead.
        assertTrue(rows.toString(), rows.containsAll(List.of("健康自测", "健康课堂", "健康咨询", "健康伴行")));
        row(search, "健康自测").performClick();
        assertEquals("com.briverex.patient.ui.healthevaluate.HealthEvaluateActivity",
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // The first two rows for this keyword are the two named tools; tapping one passes its name
        // on as "title".
        assertEquals(List.of("血压", "血糖"), search(search, "血").subList(0, 2));
        row(search, "血压").performClick();
        assertEquals("血压", shadowOf(search).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void emptyKeywordIsRefusedAndAPickerGetsTheKeywordBack() {
        SearchInputActivity picker = Robolectric.buildActivity(SearchInputActivity.class).setup().get();
        ((EditText) picker.findViewById(R.id.et_search)).setText("   ");
        picker.findViewById(R.id.tv_search).performClick();
        assertEquals("请先输入您要搜索的关键字", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        ((EditText) picker.findViewById(R.id.et_search)).setText(" 高血压 ");
        picker.findViewById(R.id.tv_search).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("高血压", shadowOf(picker).getResultIntent().getStringExtra("content"));

        // The keyboard's search key does the same.
        SearchInputActivity keyboard = Robolectric.buildActivity(SearchInputActivity.class).setup().get();
        ((EditText) keyboard.findViewById(R.id.et_search)).setText("高血压");
        ((EditText) keyboard.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("高血压", shadowOf(keyboard).getResultIntent().getStringExtra("content"));
    }

    /** Types the keyword, taps search and answers the listed rows' texts. */
    private static List<String> search(SearchInputActivity search, String keyword) {
        RecyclerView list = search.findViewById(R.id.rv_search);
        // Each search installs a new adapter, so keep the old one and wait until it is replaced
        // and rows are laid out.
        RecyclerView.Adapter<?> before = list.getAdapter();
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        StandInServer.await(() -> list.getAdapter() != before && list.getAdapter() != null && list.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        // Only children laid out are read; the tall screen set in @Config leaves room for them.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        }
        return rows;
    }

    private static View row(SearchInputActivity search, String text) {
        RecyclerView list = search.findViewById(R.id.rv_search);
        for (int i = 0; i < list.getChildCount(); i++) {
            // contentEquals compares with the CharSequence the TextView holds, without converting
            // it.
            if (text.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText())) {
                return list.getChildAt(i);
            }
        }
        // No matching row fails the test with the text looked for.
        throw new AssertionError("no row " + text);
    }
}

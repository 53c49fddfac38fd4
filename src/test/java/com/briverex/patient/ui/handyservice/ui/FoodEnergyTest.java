/*
 * Robolectric tests that drive the food-energy screens as a user would. FoodEnergyActivity loads a
 * grid of food classes, and a tapped class starts FoodClassifyActivity, which is built here from
 * the recorded intent and checked for its foods and energy texts. The search button either refuses
 * an empty field, shows a popup of matches, or reports that nothing matched. The backend is
 * started before each test, and the screens fill their lists only after it answers, so checks that
 * read loaded data first wait through StandInServer.await.
 */
package com.briverex.patient.ui.handyservice.ui;

import static com.briverex.patient.StandInServer.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Food calories (menu FoodEnergy): the food classes, the foods of a class with their energy, and
 * the search by name, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodEnergyTest {

    @Before
    public void setUp() {
        // Started before any activity is built, so the screens' first requests have a backend to
        // reach.
        StandInServer.start();
    }

    @Test
    public void aClassListsItsFoodsWithTheirEnergy() {
        FoodEnergyActivity classes = open();
        RecyclerView grid = classes.findViewById(R.id.rview_food_energy);
        assertEquals(6, grid.getAdapter().getItemCount());
        // Row 2 is the third class; the next screen's title below shows which class it received.
        row(grid, 2).performClick();

        // Robolectric records the started intent without launching it; taking it here builds the
        // food list and removes the intent from the queue.
        FoodClassifyActivity foods = Robolectric.buildActivity(FoodClassifyActivity.class,
                shadowOf(classes).getNextStartedActivity()).setup().get();
        RecyclerView list = foods.findViewById(R.id.rview_food_classify);
        // The checks below read this adapter, which is only set once the backend's foods have
        // arrived.
        StandInServer.await(() -> list.getAdapter() != null);
        assertEquals("水果类", ((TextView) foods.findViewById(R.id.tv_food_classify)).getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("苹果", ((TextView) row(list, 0).findViewById(R.id.tv_food_classify_item)).getText().toString());
        assertEquals("53千卡/100克", ((TextView) row(list, 0).findViewById(R.id.tv_food_classify_item_two)).getText().toString());
    }

    @Test
    public void searchByNameShowsTheMatchesOrSaysNoneFound() {
        FoodEnergyActivity classes = open();
        EditText search = classes.findViewById(R.id.ed_food_energy_search);
        classes.findViewById(R.id.tv_food_serch).performClick();
        // With the field empty, the tap ends in this toast.
        assertEquals("请输入您要搜索的内容", toast());

        search.setText("西");
        classes.findViewById(R.id.tv_food_serch).performClick();
        // The field is already empty right after the tap, before the popup is waited for.
        assertEquals("", search.getText().toString());
        // The popup appears only after the backend answers, and it is found as the application's
        // latest popup window.
        StandInServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView matches = popup.getContentView().findViewById(R.id.rv_adult);
        assertEquals(3, matches.getAdapter().getItemCount());

        search.setText("榴莲");
        classes.findViewById(R.id.tv_food_serch).performClick();
        // The not-found toast also follows the backend's answer, so it is waited for rather than
        // read at once.
        StandInServer.await(() -> "未查询到该食物信息".equals(toast()));
    }

    private static FoodEnergyActivity open() {
        FoodEnergyActivity classes = Robolectric.buildActivity(FoodEnergyActivity.class).setup().get();
        // Waiting here lets callers read the grid's item count as soon as open() returns.
        StandInServer.await(() -> ((RecyclerView) classes.findViewById(R.id.rview_food_energy)).getAdapter() != null);
        return classes;
    }

    /** The text of the last toast, a plain one or one in ToastUtils' own view. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        return view == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) view.findViewById(android.R.id.message)).getText().toString();
    }

}

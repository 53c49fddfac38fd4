/*
 * Checks the old habit questionnaire for the first seed account. openHabit builds the habit menu
 * for a member's ID number, taps one habit, and builds the question screen that the tap started.
 * unanswered finds that screen's unanswered-tab fragment by type. One test answers a question and
 * follows the screen as it finishes and starts itself again; the other covers a submit with no
 * choice and a habit with no questions. row is shared from InspectionReportsTest.
 */
package com.briverex.patient.activity;

import static com.briverex.patient.activity.InspectionReportsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.fragment.UserCusromFragmentWD;
import com.briverex.patient.server.Store;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Lifestyle questionnaire (old screens): a member's questions of one habit, answered and not yet answered. */
@RunWith(RobolectricTestRunner.class)
public class HabitQuestionsTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.logIn("13800000001");
    }

    @Test
    public void anAnsweredQuestionIsStoredAndMovesToTheAnsweredTab() {
        UserCoustmActivity questions = openHabit(R.id.rl_yd);
        assertEquals("运动问答", questions.getTitleBarText().getText().toString());
        TabLayout tabs = questions.findViewById(R.id.tablayout);
        // Two tabs mean the habit has both answered and unanswered questions; tab 1 is the
        // unanswered one, and idle runs the selection so its fragment has a view.
        StandInServer.await(() -> tabs.getTabCount() == 2);
        assertEquals("未作答", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        RecyclerView open = unanswered(questions).getView().findViewById(R.id.rl_1);
        assertEquals(2, open.getAdapter().getItemCount());
        // The third choice of the first open question is picked, and the floating button submits
        // it.
        row(open, 0).findViewById(R.id.rb_3).performClick();
        unanswered(questions).getView().findViewById(R.id.fab).performClick();

        // After saving, the screen finishes and starts a fresh copy of itself. The backend record
        // hq1 now holds the third choice's text, and the reopened screen's answered list also has
        // two rows.
        StandInServer.await(questions::isFinishing);
        assertEquals("3-5次", Store.text(StandInServer.backend().store().byId("oldHabitQuestions", "hq1"), "answer"));
        Intent again = shadowOf(questions).getNextStartedActivity();
        UserCoustmActivity reopened = Robolectric.buildActivity(UserCoustmActivity.class, again).setup().get();
        TabLayout reopenedTabs = reopened.findViewById(R.id.tablayout);
        StandInServer.await(() -> reopenedTabs.getTabCount() == 2);
        RecyclerView done = reopened.findViewById(R.id.tab_viewpager).findViewById(R.id.rl_1);
        assertEquals(2, done.getAdapter().getItemCount());
    }

    @Test
    public void nothingIsSentWithoutAChoiceAndAHabitWithoutQuestionsHasNoTabs() {
        UserCoustmActivity questions = openHabit(R.id.rl_ys);
        TabLayout tabs = questions.findViewById(R.id.tablayout);
        // This habit has only unanswered questions, so a single tab is awaited.
        StandInServer.await(() -> tabs.getTabCount() == 1);
        // 是#否 has two answers, so no third or fourth choice shows under it.
        View yesNo = row(unanswered(questions).getView().findViewById(R.id.rl_1), 0);
        assertEquals(View.GONE, yesNo.findViewById(R.id.rb_3).getVisibility());
        assertEquals(View.GONE, yesNo.findViewById(R.id.rb_4).getVisibility());
        // Submitting with nothing picked starts no screen and leaves hq4's stored answer empty.
        unanswered(questions).getView().findViewById(R.id.fab).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(questions).getNextStartedActivity());
        assertEquals("", Store.text(StandInServer.backend().store().byId("oldHabitQuestions", "hq4"), "answer"));

        UserCoustmActivity routine = openHabit(R.id.rl_zx);
        assertEquals("作息问答", routine.getTitleBarText().getText().toString());
        // With no tabs there is no count to wait on, so the ViewPager's adapter being set marks
        // the answer as handled.
        StandInServer.await(() -> ((androidx.viewpager.widget.ViewPager) routine.findViewById(R.id.tab_viewpager)).getAdapter() != null);
        assertEquals(0, ((TabLayout) routine.findViewById(R.id.tablayout)).getTabCount());
    }

    /** The habit menu opened for 张三, one habit tapped: its question screen. */
    private static UserCoustmActivity openHabit(int habit) {
        // The id_card extra names the member whose habits the menu shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionCustomActivity.class)
                .putExtra("id_card", "610102199001011231");
        ActionCustomActivity menu = Robolectric.buildActivity(ActionCustomActivity.class, intent).setup().get();
        menu.findViewById(habit).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("UserCoustmActivity"));
        return Robolectric.buildActivity(UserCoustmActivity.class, next).setup().get();
    }

    /**
     * Returns the first UserCusromFragmentWD among the activity's fragments, and fails the test
     * when there is none.
     */
    private static Fragment unanswered(UserCoustmActivity questions) {
        for (Fragment fragment : questions.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserCusromFragmentWD) {
                return fragment;
            }
        }
        throw new AssertionError("no unanswered tab");
    }
}

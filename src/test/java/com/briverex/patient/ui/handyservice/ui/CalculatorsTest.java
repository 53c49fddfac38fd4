/*
 * Checks the BMI and blood-type calculator screens, which work out their results without the
 * backend. The BMI tests type height and weight, press count and read the result, state and
 * standard weight views. The blood-type tests pick each parent's type from a popup of radio
 * buttons and read the listed possible child types. The helpers wrap these steps and read view
 * text.
 */
package com.briverex.patient.ui.handyservice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BMI and blood-type calculators (local rules only). */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    @Test
    public void bmiAndStandardWeightOfAnAdult() {
        BMICalculateActivity bmi = Robolectric.buildActivity(BMICalculateActivity.class).setup().get();
        calculate(bmi, "170", "65");
        // 65 divided by 1.70 squared is 65 / 2.89 ≈ 22.491, shown with two decimals as 22.49.
        assertEquals("22.49", text(bmi, R.id.tv_baby_view));
        assertEquals("体质程度：正常", text(bmi, R.id.tv_state));
        assertEquals("标准体重：63.00千克", text(bmi, R.id.tv_weight));

        // Reselect sets the result back to "0" and the state label back to its bare prefix.
        bmi.findViewById(R.id.bt_reselect).performClick();
        assertEquals("0", text(bmi, R.id.tv_baby_view));
        assertEquals("体质程度：", text(bmi, R.id.tv_state));
        calculate(bmi, "160", "80");
        // 80 / 1.60² = 31.25, which is shown as 肥胖.
        assertEquals("体质程度：肥胖", text(bmi, R.id.tv_state));
    }

    @Test
    public void bmiRefusesEmptyNonNumericAndNonAdultValues() {
        BMICalculateActivity bmi = Robolectric.buildActivity(BMICalculateActivity.class).setup().get();
        calculate(bmi, "", "65");
        assertEquals("请输入身高/体重", StandInServer.lastToast());
        // "1.7m" is not a number, so it gets the same toast as an empty field.
        calculate(bmi, "1.7m", "65");
        assertEquals("请输入身高/体重", StandInServer.lastToast());
        // Each of the next three inputs is refused with the adult-range toast.
        calculate(bmi, "240", "65");
        assertEquals("请输入成人身高/体重", StandInServer.lastToast());
        calculate(bmi, "170", "201");
        assertEquals("请输入成人身高/体重", StandInServer.lastToast());
        calculate(bmi, "90", "20");
        assertEquals("请输入成人身高/体重", StandInServer.lastToast());
        // The result view stays empty, as none of these inputs reached a calculation.
        assertEquals("", text(bmi, R.id.tv_baby_view));
    }

    @Test
    public void bloodTypesOfTheChildrenOfTheTwoChosenTypes() {
        BloodTypeActivity blood = Robolectric.buildActivity(BloodTypeActivity.class).setup().get();
        // ed_height, the first type field, starts at A, and the second field does too.
        assertEquals("A型", text(blood, R.id.ed_height));
        blood.findViewById(R.id.bt_blood_count).performClick();
        // With both parents A, the result lists A and O.
        assertEquals("子女可能的血型：A型、O型", text(blood, R.id.tv_blood_result));

        // choose opens the field's popup, checks a radio button and confirms.
        choose(blood, R.id.ed_height, R.id.tv_blood_pop_ab);
        choose(blood, R.id.ed_body_weight, R.id.tv_blood_pop_b);
        assertEquals("AB型", text(blood, R.id.ed_height));
        blood.findViewById(R.id.bt_blood_count).performClick();
        assertEquals("子女可能的血型：A型、B型、AB型", text(blood, R.id.tv_blood_result));

        choose(blood, R.id.ed_body_weight, R.id.tv_blood_pop_o);
        blood.findViewById(R.id.bt_blood_count).performClick();
        // AB with O gives only A or B.
        assertEquals("子女可能的血型：A型、B型", text(blood, R.id.tv_blood_result));

        // bt_blood_result resets: the second field goes back to A and the result view is hidden.
        blood.findViewById(R.id.bt_blood_result).performClick();
        assertEquals("A型", text(blood, R.id.ed_body_weight));
        assertEquals(View.GONE, blood.findViewById(R.id.tv_blood_result).getVisibility());
    }

    @Test
    public void cancellingThePopupKeepsTheChosenType() {
        BloodTypeActivity blood = Robolectric.buildActivity(BloodTypeActivity.class).setup().get();
        blood.findViewById(R.id.ed_height).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RadioGroup) popup.getContentView().findViewById(R.id.radio_blood)).check(R.id.tv_blood_pop_b);
        popup.getContentView().findViewById(R.id.bt_blood_pop_cancel).performClick();
        assertFalse(popup.isShowing());
        assertEquals("A型", text(blood, R.id.ed_height));
    }

    /**
     * Sets both fields and presses count; the inputs are passed as is, empty ones included.
     */
    private static void calculate(BMICalculateActivity bmi, String height, String weight) {
        ((EditText) bmi.findViewById(R.id.ed_height)).setText(height);
        ((EditText) bmi.findViewById(R.id.ed_body_weight)).setText(weight);
        bmi.findViewById(R.id.bt_count).performClick();
    }

    private static void choose(BloodTypeActivity blood, int field, int type) {
        blood.findViewById(field).performClick();
        // getLatestPopupWindow returns the popup the click just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RadioGroup) popup.getContentView().findViewById(R.id.radio_blood)).check(type);
        popup.getContentView().findViewById(R.id.bt_blood_pop_ensure).performClick();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

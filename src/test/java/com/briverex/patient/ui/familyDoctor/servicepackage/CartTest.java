/*
 * Exercises adding service packages to the cart, then paying for or deleting them, through
 * Robolectric screens and the carts table of StandInServer's Store. Tests open
 * ServicePackageDetailActivity with open(), pick members and teams with clickText(), and check
 * both what the screens show and the cart rows written. The cart screens are built either from the
 * detail's started intent or directly after putInTheCart() seeds a line. emptyCart() is both the
 * @After method and the last step of setUp, so each test starts and ends with the carts table
 * empty. Login is set inside each test, and one test expects no account at its start.
 */
package com.briverex.patient.ui.familyDoctor.servicepackage;

import static com.briverex.patient.ui.familyDoctor.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.activity.ShoppingCaraActivity;
import com.briverex.patient.server.Store;
import com.briverex.patient.ui.certification.CertificationIDCardActivity;
import com.briverex.patient.ui.familyDoctor.Screens;
import com.briverex.patient.ui.familyDoctor.shoppingcar.PayActivity;
import com.briverex.patient.ui.familyDoctor.shoppingcar.ShoppingCarActivity;
import com.briverex.patient.ui.login.LoginActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding a package to the cart for chosen family members and a team, the cart badge, the
 * cart's list, checkout and delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CartTest {

    private Store store;

    @Before
    public void setUp() {
        store = StandInServer.start().store();
        emptyCart();
    }

    @After
    public void emptyCart() {
        // Deletes every cart line by id, whichever account it belongs to.
        for (JsonObject line : store.all("carts")) {
            store.delete("carts", Store.text(line, "id"));
        }
    }

    @Test
    public void addForTwoMembersThenCheckOut() {
        Screens.logIn("13800000001");
        ServicePackageDetailActivity detail = open("5004");
        detail.findViewById(R.id.tv_add_shopping_car).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cv_select).getVisibility());
        RecyclerView targets = detail.findViewById(R.id.rv_servcie_target);
        clickText(targets, "张三");
        clickText(targets, "张小宝");
        detail.findViewById(R.id.tv_confirm).performClick();
        // Confirming for two members is expected to set the badge to "2", one cart line per
        // member.
        StandInServer.await(() -> "2".equals(((TextView) detail.findViewById(R.id.tv_shopping_num)).getText().toString()));
        List<JsonObject> lines = store.where("carts", "product_id", "5004");
        assertEquals(2, lines.size());
        // No team is tapped in this test, yet the first line must carry team 3003.
        assertEquals("3003", Store.text(lines.get(0), "team_id"));
        // After a successful add, the choice card is hidden again.
        assertEquals(View.GONE, detail.findViewById(R.id.cv_select).getVisibility());

        detail.findViewById(R.id.tv_shopping_car).performClick();
        ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView rows = cart.findViewById(R.id.rv_shopping_list);
        StandInServer.await(() -> texts(rows).contains("长乐中路社区卫生服务中心"));
        assertTrue(texts(rows).contains("服务对象：张小宝"));
        ((CheckBox) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_orgni)).setChecked(true);
        View bottom = cart.findViewById(R.id.cl_bottom);
        assertEquals("¥160", ((TextView) bottom.findViewById(R.id.tv_pack_price)).getText().toString());
        assertEquals("共计2个服务包", ((TextView) bottom.findViewById(R.id.tv_pack_num)).getText().toString());
        cart.findViewById(R.id.tv_payment).performClick();
        Intent pay = shadowOf(cart).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // Checkout starts PayActivity with the two cart ids joined by a comma in insertion order,
        // and with the total at two decimals.
        assertEquals(Store.text(lines.get(0), "id") + "," + Store.text(lines.get(1), "id"), pay.getStringExtra("shopping_id"));
        assertEquals("160.00", pay.getStringExtra("money"));
    }

    @Test
    public void deleteFromTheCart() {
        putInTheCart();
        ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        RecyclerView rows = cart.findViewById(R.id.rv_shopping_list);
        StandInServer.await(() -> texts(rows).contains("糖尿病管理服务包"));

        cart.findViewById(R.id.tv_edit).performClick();
        cart.findViewById(R.id.tv_delete_car).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() runs pending main-looper work before the toast is read. With nothing checked,
        // delete must only toast "请选择服务包".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择服务包", ShadowToast.getTextOfLatestToast());

        ((CheckBox) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_orgni)).setChecked(true);
        cart.findViewById(R.id.tv_delete_car).performClick();
        // The same AlertDialog object is clicked for the second delete. Success means the carts
        // table is empty and the package has gone from the rows.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInServer.await(() -> store.all("carts").isEmpty() && !texts(rows).contains("糖尿病管理服务包"));
    }

    @Test
    public void theOldCartListsEachPersonsPackagesAndSelectsThemAll() {
        putInTheCart();
        ShoppingCaraActivity cart = Robolectric.buildActivity(ShoppingCaraActivity.class).setup().get();
        RecyclerView people = cart.findViewById(R.id.rv_shopping_car);
        StandInServer.await(() -> texts(people).contains("张小宝") && texts(people).contains("糖尿病管理服务包"));
        // cx_Settlement is expected to select the person's row and the package under it, and this
        // is checked with isSelected rather than isChecked.
        cart.findViewById(R.id.cx_Settlement).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = people.getChildAt(0);
        assertTrue(row.findViewById(R.id.cb_choose_people).isSelected());
        assertTrue(((RecyclerView) row.findViewById(R.id.rv_service_package)).getChildAt(0).findViewById(R.id.cb_choose).isSelected());
    }

    /** One line in the cart of 13800000001 (logged in): package 5003 for 张小宝 (1003). */
    private void putInTheCart() {
        JsonObject user = Screens.logIn("13800000001");
        JsonObject line = new JsonObject();
        // The id returned by logIn becomes user_id, so the line belongs to the logged-in account.
        line.addProperty("user_id", Store.text(user, "id"));
        line.addProperty("hosp_id", "2001");
        line.addProperty("team_id", "3002");
        line.addProperty("person_id", "1003");
        line.addProperty("product_id", "5003");
        line.addProperty("number", "1");
        store.insert("carts", line);
    }

    @Test
    public void loginAndRealNameGatesHold() {
        ServicePackageDetailActivity visitor = open("5004");
        // With no account logged in, adding must open LoginActivity with fromPackage set to true.
        visitor.findViewById(R.id.tv_add_shopping_car).performClick();
        Intent login = shadowOf(visitor).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("fromPackage", false));

        Screens.logIn("13800000002");
        ServicePackageDetailActivity uncertified = open("5004");
        // This account is expected to lack real-name certification: buying opens
        // CertificationIDCardActivity and the choice card stays hidden.
        uncertified.findViewById(R.id.tv_buy).performClick();
        assertEquals(CertificationIDCardActivity.class.getName(),
                shadowOf(uncertified).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, uncertified.findViewById(R.id.cv_select).getVisibility());
    }

    @Test
    public void choicesTheDetailAndTheServerCheck() {
        Screens.logIn("13800000001");
        ServicePackageDetailActivity women = open("5005");
        women.findViewById(R.id.tv_add_shopping_car).performClick();
        clickText(women.findViewById(R.id.rv_servcie_target), "张三");
        // Package 5005 does not fit this member, so the tap only toasts and selects nobody, and
        // confirm then asks for a member.
        assertEquals("此服务包不符合该人员属性", Screens.toast());
        women.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择服务对象", ShadowToast.getTextOfLatestToast());

        ServicePackageDetailActivity signed = open("5002");
        signed.findViewById(R.id.tv_add_shopping_car).performClick();
        clickText(signed.findViewById(R.id.rv_servcie_target), "张三");
        signed.findViewById(R.id.tv_confirm).performClick();
        // Package 5002 needs a team, so confirming without one toasts first.
        assertEquals("请选择服务团队", Screens.toast());
        clickText(signed.findViewById(R.id.rv_servcie_team), "全科医生一队");
        // reset() clears the earlier toast, so the await waits for the server's answer. That
        // answer refuses because the member already holds the package: no cart line is written and
        // the card stays open.
        ShadowToast.reset();
        signed.findViewById(R.id.tv_confirm).performClick();
        StandInServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("张三已购买该服务包", ShadowToast.getTextOfLatestToast());
        assertNull(store.find("carts", "product_id", "5002"));
        assertEquals(View.VISIBLE, signed.findViewById(R.id.cv_select).getVisibility());
    }

    private ServicePackageDetailActivity open(String id) {
        ServicePackageDetailActivity detail = Robolectric.buildActivity(ServicePackageDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        // The wait also ends when the member list stays empty, because the package name showing
        // more than one character counts as loaded.
        StandInServer.await(() -> ((RecyclerView) detail.findViewById(R.id.rv_servcie_target)).getAdapter().getItemCount() > 0
                || texts(detail.findViewById(R.id.tv_buy_pack_name)).length() > 1);
        return detail;
    }

    /** Taps the choice (member or team) that shows this text. */
    private static void clickText(RecyclerView choices, String text) {
        // idle() first lets the RecyclerView lay out its children. Only attached children are
        // searched, so a choice that is not laid out is not found and the error lists the texts
        // that are shown.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < choices.getChildCount(); i++) {
            TextView choice = choices.getChildAt(i).findViewById(R.id.textView);
            if (text.equals(choice.getText().toString())) {
                choice.performClick();
                return;
            }
        }
        throw new AssertionError("no choice " + text + " in " + texts(choices));
    }
}

package com.briverex.patient.activity;

import static com.briverex.patient.StandInServer.row;
import static com.briverex.patient.StandInServer.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.base.HomeActivity;
import com.briverex.patient.server.Backend;
import com.briverex.patient.server.Store;
import com.briverex.patient.utils.SharedPreferenceUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The old version's family-doctor signing: sign online (hospital, team, person type, service
 * package, order, signing state) and cancel a signing (the old home's 我的 → 签约团队: sign orders,
 * detail, cancel).
 */
@RunWith(RobolectricTestRunner.class)
public class OldSigningTest {

    /**
     * Static, so numbers stay distinct across all the test methods in this class.
     */
    private static int residents;
    private Backend backend;

    @Before
    public void setUp() {
        // Login is left to each test, because two of them log in an account created after the
        // server starts.
        backend = StandInServer.start();
    }

    @Test
    public void signOnlineFromHospitalToSigningState() {
        StandInServer.logIn("13800000001");
        String idnum = newIdnum();
        // qy 1 leads from the sign service screen to the hospital list. With qy 0 and an existing
        // order, it opens the signing view instead.
        HospListActivity hospitals = next(signService(idnum, "1"), HospListActivity.class);
        RecyclerView hospList = hospitals.findViewById(R.id.rv_hosplist);
        StandInServer.await(() -> hospList.getAdapter() != null);
        row(hospList, 0).performClick();

        TeamListActivity teams = next(hospitals, TeamListActivity.class);
        assertEquals("城关社区卫生服务中心", text(teams, R.id.tv_teamlist_hospname));
        RecyclerView teamList = teams.findViewById(R.id.rv_teamlist);
        // Two teams are listed, and the first team's detail shows two doctors.
        StandInServer.await(() -> teamList.getAdapter() != null && teamList.getAdapter().getItemCount() == 2);
        row(teamList, 0).findViewById(R.id.tv_tdxq).performClick();
        TeamDetailsActivity team = next(teams, TeamDetailsActivity.class);
        RecyclerView doctors = team.findViewById(R.id.rc_team_detil);
        StandInServer.await(() -> doctors.getAdapter() != null && doctors.getAdapter().getItemCount() == 2);
        // The tap goes to the team list, which is still alive behind the detail screen, because
        // the plan screen is started from there.
        row(teamList, 0).findViewById(R.id.tv_teamlist_consult).performClick();
        // Waits for a dialog that holds the person-type list, not just any dialog.
        StandInServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rl_personType) != null);
        Dialog types = ShadowDialog.getLatestDialog();
        ((CheckBox) row(types.findViewById(R.id.rl_personType), 0).findViewById(R.id.cb_pay)).setChecked(true);
        types.findViewById(R.id.btn_ok).performClick();

        SerPlanOneActivity plan = next(teams, SerPlanOneActivity.class);
        RecyclerView packages = plan.findViewById(R.id.rl_plan_one_detail);
        // Only one package is offered; a later test shows that settlement is refused while none is
        // ticked.
        StandInServer.await(() -> packages.getAdapter().getItemCount() == 1);
        ((CheckBox) row(packages, 0).findViewById(R.id.cb_service_choose)).setChecked(true);
        plan.findViewById(R.id.tv_settlement).performClick();

        SingPayActivity pay = next(plan, SingPayActivity.class);
        assertEquals("签约团队:王医生团队", text(pay, R.id.tv_team_name));
        // checkbox2 is the service agreement and cb_wx_pay is a pay way. The refusal toasts in a
        // later test show that each one is required.
        pay.findViewById(R.id.checkbox2).performClick();
        pay.findViewById(R.id.cb_wx_pay).performClick();
        pay.findViewById(R.id.btn_sing_pay).performClick();

        SigningStautActivity done = next(pay, SigningStautActivity.class);
        done.findViewById(R.id.btn_status).performClick();
        SigningLookActivity look = next(done, SigningLookActivity.class);
        // Waits for the status to read 审核中, which matches the stored is_state 2.
        StandInServer.await(() -> text(look, R.id.tv_status).contains("审核中"));
        assertTrue(text(look, R.id.tv3).endsWith("基础服务包"));
        JsonObject order = backend.store().find("oldSignOrders", "idnum", idnum);
        assertEquals("st1", Store.text(order, "tid"));
        assertEquals("2", Store.text(order, "is_state"));
    }

    @Test
    public void personTypesDecideThePlan() {
        StandInServer.logIn("13800000001");
        // With no type ticked, nothing starts and a toast asks for a person type.
        assertNull(choosePersonTypes());
        assertEquals("请选择人群类型", StandInServer.lastToast());
        assertEquals(SerPlanThreeActivity.class.getName(), choosePersonTypes(1, 3).getComponent().getClassName());

        // The intent produced by the team list is fed back in, so plan two gets the extras it was
        // given.
        SerPlanTwoActivity plan = Robolectric.buildActivity(SerPlanTwoActivity.class, choosePersonTypes(1, 2)).setup().get();
        RecyclerView packages = plan.findViewById(R.id.rl_plan_detail_two);
        StandInServer.await(() -> packages.getAdapter().getItemCount() == 1);
        ((CheckBox) row(packages, 0).findViewById(R.id.cb_service_choose_two)).setChecked(true);
        plan.findViewById(R.id.tv_settlement_two).performClick();
        SingPayActivity pay = next(plan, SingPayActivity.class);
        assertEquals("慢病管理包", text(pay, R.id.tv_fwb_name));
        // The chosen package reaches the pay screen as fid sp2.
        assertEquals("sp2", pay.getIntent().getStringExtra("fid"));
    }

    /** Taps sign on the first hospital's first team and gives the person types at these positions; the plan screen started, or null. */
    private static Intent choosePersonTypes(int... positions) {
        // Stored before the team list is built, with a fresh number on each call.
        SharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "user_id_card", newIdnum());
        SharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "user_name", "王五");
        SharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "tid", "sh1");
        Intent hosp = new Intent().putExtra("hospId", "sh1").putExtra("hospName", "城关社区卫生服务中心");
        TeamListActivity teams = Robolectric.buildActivity(TeamListActivity.class, hosp).setup().get();
        RecyclerView teamList = teams.findViewById(R.id.rv_teamlist);
        StandInServer.await(() -> teamList.getAdapter() != null && teamList.getAdapter().getItemCount() == 2);
        // Cleared so that the wait below cannot be met by a dialog left over from an earlier call.
        ShadowDialog.reset();
        row(teamList, 0).findViewById(R.id.tv_teamlist_consult).performClick();
        StandInServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rl_personType) != null);
        Dialog types = ShadowDialog.getLatestDialog();
        for (int position : positions) {
            ((CheckBox) row(types.findViewById(R.id.rl_personType), position).findViewById(R.id.cb_pay)).setChecked(true);
        }
        // Cleared so that an old toast cannot end the wait early.
        ShadowToast.reset();
        types.findViewById(R.id.btn_ok).performClick();
        // The wait ends when a screen is started or a toast appears. getNextStartedActivity then
        // returns the started intent, or null when only a toast came.
        StandInServer.await(() -> shadowOf(teams).peekNextStartedActivity() != null || StandInServer.lastToast() != null);
        return shadowOf(teams).getNextStartedActivity();
    }

    @Test
    public void hospitalListPagesToTheLastHospital() {
        StandInServer.logIn("13800000001");
        HospListActivity hospitals = Robolectric.buildActivity(HospListActivity.class).setup().get();
        RecyclerView list = hospitals.findViewById(R.id.rv_hosplist);
        StandInServer.await(() -> list.getAdapter() != null);
        // The first load holds ten hospitals with the hint hidden. Loading more adds one hospital
        // and makes the hint visible.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, hospitals.findViewById(R.id.hint).getVisibility());
        hospitals.onLoadMore(null);
        StandInServer.await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(View.VISIBLE, hospitals.findViewById(R.id.hint).getVisibility());
    }

    @Test
    public void orderNeedsPackageAgreementPayWayAndNoOpenSigning() {
        StandInServer.logIn("13800000001");
        // personTypeId carries the type ids as JSON array text.
        Intent plan = new Intent().putExtra("qy_type", "1").putExtra("personTypeId", "[\"pt1\"]");
        SerPlanOneActivity planOne = Robolectric.buildActivity(SerPlanOneActivity.class, plan).setup().get();
        // No package is ticked, so settlement only toasts.
        planOne.findViewById(R.id.tv_settlement).performClick();
        assertEquals("请您先选择服务包才能进行签约", StandInServer.lastToast());

        String idnum = newIdnum();
        // A state-3 order already exists for this number, so the final tap must be refused and no
        // second order stored.
        backend.store().insert("oldSignOrders", order(idnum, "3"));
        SharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "user_id_card", idnum);
        SharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "tid", "sh1");
        SharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "teamId", "st1");
        // Built with the agreement and the pay way unticked, so the first tap shows the agreement
        // toast.
        SingPayActivity pay = Robolectric.buildActivity(SingPayActivity.class, payIntent()).setup().get();
        pay.findViewById(R.id.btn_sing_pay).performClick();
        assertEquals("请您先选择签约服务协议才能进行签约服务!", StandInServer.lastToast());
        pay.findViewById(R.id.checkbox2).performClick();
        pay.findViewById(R.id.btn_sing_pay).performClick();
        assertEquals("请您先选择支付方式!", StandInServer.lastToast());
        // Once a pay way is also ticked, the tap gets past the screen's own checks; the refusal
        // arrives later, hence the wait.
        pay.findViewById(R.id.cb_xx_pay).performClick();
        pay.findViewById(R.id.btn_sing_pay).performClick();
        StandInServer.await(() -> "该居民已签约,不能重复签约".equals(StandInServer.lastToast()));
        assertEquals(1, backend.store().where("oldSignOrders", "idnum", idnum).size());
    }

    @Test
    public void signedResidentSeesTheSigningAndConfirmsItOnce() {
        StandInServer.logIn("13800000001");
        String idnum = newIdnum();
        // An approved order in state 3 makes the qy 0 path open the signing view.
        backend.store().insert("oldSignOrders", order(idnum, "3"));
        SignServiceActivity service = signService(idnum, "0");
        SigningLookActivity look = next(service, SigningLookActivity.class);
        assertTrue(text(look, R.id.tv_status).contains("审核通过"));
        look.findViewById(R.id.btn_signing_confirm).performClick();
        StandInServer.await(() -> "签约确认成功".equals(StandInServer.lastToast()));
        // Confirming disables the button and changes is_confirm from the 1 that order() sets to 0.
        assertFalse(look.findViewById(R.id.btn_signing_confirm).isEnabled());
        assertEquals("0", Store.text(backend.store().find("oldSignOrders", "idnum", idnum), "is_confirm"));
    }

    @Test
    public void cancelASigningFromTheSignOrders() {
        // A new account holds only the orders that this test gives it.
        String mobile = StandInServer.newAccount();
        JsonObject user = backend.store().find("users", "mobile", mobile);
        user.addProperty("autonym", "1"); // verified, so the old home doesn't send the user to certification
        JsonObject order = order(newIdnum(), "2");
        order.addProperty("user_id", Store.text(user, "id"));
        backend.store().insert("oldSignOrders", order);
        // sid is set from the id read back after insert.
        order.addProperty("sid", Store.text(order, "id"));
        StandInServer.logIn(mobile);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.more);
        StandInServer.settle();
        home.findViewById(R.id.rl_sign).performClick();
        SignStateActivity orders = next(home, SignStateActivity.class);
        RecyclerView list = orders.findViewById(R.id.rcy_sign_state);
        StandInServer.await(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("审核中", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        row.performClick();

        SignDetailActivity detail = next(orders, SignDetailActivity.class);
        assertEquals("服务团队:王医生团队", text(detail, R.id.tv_sign_team));
        detail.findViewById(R.id.tv_cacle_sign).performClick();
        // Confirming in the dialog cancels the signing and opens the cancelled screen, and the
        // order's is_state becomes 5.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confim).performClick();
        CancleSignSuccessActivity cancelled = next(detail, CancleSignSuccessActivity.class);
        assertEquals("服务机构:城关社区卫生服务中心", text(cancelled, R.id.tv_sign_addres));
        assertEquals("5", Store.text(order, "is_state"));
    }

    @Test
    public void signingInServiceCannotBeCancelledAndACancelledOneShowsAsCancelled() {
        String mobile = StandInServer.newAccount();
        String userId = Store.text(backend.store().find("users", "mobile", mobile), "id");
        // One order that cannot be cancelled (state 3) and one that is already cancelled (state
        // 5).
        for (String state : new String[] {"3", "5"}) {
            JsonObject order = order(newIdnum(), state);
            order.addProperty("user_id", userId);
            backend.store().insert("oldSignOrders", order);
        }
        StandInServer.logIn(mobile);
        SignStateActivity orders = Robolectric.buildActivity(SignStateActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.rcy_sign_state);
        StandInServer.await(() -> list.getAdapter().getItemCount() == 2);

        // Row 0 is the cancelled order: it opens the cancelled screen instead of the detail.
        row(list, 0).performClick();
        next(orders, CancleSignSuccessActivity.class);
        row(list, 1).performClick();
        SignDetailActivity detail = next(orders, SignDetailActivity.class);
        // The state-3 order's detail keeps its cancel button disabled.
        assertFalse(detail.findViewById(R.id.tv_cacle_sign).isEnabled());
    }

    /**
     * Builds the sign service screen for the resident and taps the online-signing row; callers
     * take the screen it starts with next.
     */
    private SignServiceActivity signService(String idnum, String qy) {
        Intent intent = new Intent().putExtra("id_card", idnum).putExtra("qy", qy).putExtra("name", "王五");
        SignServiceActivity service = Robolectric.buildActivity(SignServiceActivity.class, intent).setup().get();
        service.findViewById(R.id.rl_qianyue_service).performClick();
        return service;
    }

    /**
     * Package sp1 at price 0 with signing type 1, the extras the pay screen is started with.
     */
    private static Intent payIntent() {
        return new Intent().putExtra("price", "0").putExtra("fid", "sp1").putExtra("fwb", "基础服务包").putExtra("qy_type", "1");
    }

    /** A sign order of the resident with the first hospital's first team, in this state. */
    private static JsonObject order(String idnum, String state) {
        // The fields match hospital sh1 and team st1, which the other tests use. is_confirm 1 is
        // the unconfirmed value that the confirm test expects to become 0.
        JsonObject order = new JsonObject();
        order.addProperty("idnum", idnum);
        order.addProperty("names", "王五");
        order.addProperty("pid", "sh1");
        order.addProperty("hosp_name", "城关社区卫生服务中心");
        order.addProperty("tid", "st1");
        order.addProperty("team_name", "王医生团队");
        order.addProperty("fid", "sp1");
        order.addProperty("fwb_name", "基础服务包");
        order.addProperty("fwb_type", "1");
        order.addProperty("sale", "0");
        order.addProperty("is_state", state);
        order.addProperty("is_confirm", "1");
        return order;
    }

    private static String newIdnum() {
        // The first call gives 6101021980010 followed by 00001, which is 610102198001000001.
        return String.format("6101021980010%05d", ++residents);
    }

    /** The screen the activity started (after its request answered), set up as Android would. */

    private static String text(Activity activity, int id) {
        // Reads a TextView on the activity's own layout as a plain string.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

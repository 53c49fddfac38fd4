package com.briverex.patient.activity;

import static com.briverex.patient.StandInServer.next;
import static com.briverex.patient.StandInServer.row;
import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.base.HomeActivity;
import com.briverex.patient.server.Store;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Family members on the old screens: the old home's 我的 tab opens them, the user's own person first. */
@RunWith(RobolectricTestRunner.class)
public class OldMembersTest {

    @Test
    public void theMemberListShowsTheFamily() {
        MemberActivityTwo members = openMembers();
        RecyclerView list = members.findViewById(R.id.recycler_member);
        assertEquals("张三", text(row(list, 0), R.id.tv_member_name));
        assertEquals("男", text(row(list, 0), R.id.tv_member_sex));
        assertEquals("610102199001011231", text(row(list, 0), R.id.tv_member_id));
        assertEquals("张小宝", text(row(list, 1), R.id.tv_member_name));
    }

    /** Old 编辑 of a child (no ID scan asked): 地址 and 发放地址 come from the login's area tree, 陕西省 西安市 preselected, each keeping its own street's code, and the seed's ID number passes the save's check. */
    @Test
    public void editingAMemberPicksItsAddressesFromTheAreaTree() {
        MemberActivityTwo members = openMembers();
        RecyclerView list = members.findViewById(R.id.recycler_member);
        row(list, 1).findViewById(R.id.ll_member_editor).performClick();
        MemberInformationActivity form = next(members, MemberInformationActivity.class);
        pickAddress(form, R.id.rl_address, "雁塔区", "小寨路街道");
        assertEquals("陕西省西安市雁塔区小寨路街道", text(form.findViewById(android.R.id.content), R.id.tv_address));
        pickAddress(form, R.id.rl_distribution_address, "新城区", "长乐中路街道");
        ((EditText) form.findViewById(R.id.ed_Num)).setText("13800000001");
        ((EditText) form.findViewById(R.id.et_distr_address)).setText("解放路1号");
        form.findViewById(R.id.btn_conmit).performClick();
        JsonObject child = StandInServer.backend().store().byId("persons", "1003");
        StandInServer.await(() -> !Store.text(child, "p_org_name").isEmpty());
        assertEquals("610113001", Store.text(child, "org_id"));
        assertEquals("陕西省西安市雁塔区小寨路街道", Store.text(child, "org_name"));
        assertEquals("610102002", Store.text(child, "p_org_id"));
        assertEquals("陕西省西安市新城区长乐中路街道", Store.text(child, "p_org_name"));
        child.addProperty("org_id", "610102"); // the shared seed's child keeps its district for the other tests
        child.addProperty("org_name", "陕西省西安市新城区");
    }

    /** Old 添加成员 of a minor (no ID scan asked): the two areas' codes stay apart and the typed 户籍地址 detail is sent as the address. */
    @Test
    public void addingAMemberSendsBothAreasAndTheTypedAddress() {
        MemberActivityTwo members = openMembers();
        members.findViewById(R.id.rl_add_user).performClick();
        MemberInformationActivity form = next(members, MemberInformationActivity.class);
        ((EditText) form.findViewById(R.id.et_member_name)).setText("张小雨");
        ((EditText) form.findViewById(R.id.ed_IDcard)).setText("610113202003150028");
        pickAddress(form, R.id.rl_address, "雁塔区", "小寨路街道");
        ((EditText) form.findViewById(R.id.et_detail_address)).setText("小寨西路8号");
        ((EditText) form.findViewById(R.id.ed_Num)).setText("13800000001");
        pickAddress(form, R.id.rl_distribution_address, "新城区", "长乐中路街道");
        ((EditText) form.findViewById(R.id.et_distr_address)).setText("解放路1号");
        form.findViewById(R.id.btn_conmit).performClick();
        StandInServer.await(() -> !Store.text(StandInServer.backend().store().find("persons", "id_number", "610113202003150028"), "p_org_name").isEmpty());
        JsonObject added = StandInServer.backend().store().find("persons", "id_number", "610113202003150028");
        added.remove("user_id"); // the shared seed's user keeps its two members for the other tests
        assertEquals("610113001", Store.text(added, "org_id"));
        assertEquals("610102002", Store.text(added, "p_org_id"));
        assertEquals("小寨西路8号", Store.text(added, "domicile_address"));
    }

    /** Old 完善个人信息, the screen the old member list edits with: the picked sex and the typed present address are saved. */
    @Test
    public void completingAMembersInfoSavesItsSexAndPresentAddress() {
        StandInServer.start();
        StandInServer.logIn("13800000001");
        MemberActivity members = Robolectric.buildActivity(MemberActivity.class).setup().get();
        RecyclerView list = members.findViewById(R.id.recycler_member);
        StandInServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        row(list, 1).findViewById(R.id.ll_member_editor).performClick();
        HighEditUserInfoActivity form = next(members, HighEditUserInfoActivity.class);
        form.findViewById(R.id.rl_sex).performClick();
        MaterialDialog sexes = (MaterialDialog) ShadowDialog.getLatestDialog();
        row(sexes.getRecyclerView(), 1).performClick(); // 女
        ViewGroup body = (ViewGroup) sexes.getRecyclerView().getParent();
        body.getChildAt(body.getChildCount() - 1).performClick(); // 确定
        ((EditText) form.findViewById(R.id.ed_addre)).setText("西安市新城区解放路13号");
        form.findViewById(R.id.btn_conmit).performClick();
        JsonObject own = StandInServer.backend().store().byId("persons", "1001");
        StandInServer.await(form::isFinishing);
        assertEquals("西安市新城区解放路13号", Store.text(own, "domicile_address"));
        assertEquals("女性", Store.text(own, "sex"));
        own.addProperty("sex", "男性"); // the shared seed's person stays as it was for the other tests
        own.addProperty("domicile_address", "西安市新城区解放路12号");
    }

    /** 13800000001's old home → 我的 → 家庭成员, once its list has come. */
    private static MemberActivityTwo openMembers() {
        StandInServer.start();
        StandInServer.logIn("13800000001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.more);
        StandInServer.settle();
        home.findViewById(R.id.rl_member).performClick();
        MemberActivityTwo members = next(home, MemberActivityTwo.class);
        RecyclerView list = members.findViewById(R.id.recycler_member);
        StandInServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        return members;
    }

    /** Taps the row, then the district and the street in the picker; each list comes 500 ms after the pick above it, the preselected city too. */
    private static void pickAddress(MemberInformationActivity form, int rowId, String district, String street) {
        form.findViewById(rowId).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView choices = find(picker.getWindow().getDecorView(), ListView.class);
        for (String name : new String[]{district, street}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            int position = -1;
            for (int i = 0; i < choices.getAdapter().getCount(); i++) {
                if (name.equals(choices.getAdapter().getItem(i))) {
                    position = i;
                }
            }
            assertTrue(name + " is offered", position >= 0);
            choices.performItemClick(null, position, position);
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

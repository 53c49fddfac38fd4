/*
 * Browses family-doctor service packages under Robolectric, logged in as a seed account through
 * Screens.logIn. Each step builds the next activity from the Intent the previous screen started,
 * from the family-doctor home through the package list and a package's detail to its team and that
 * team's introduction. The list is narrowed by the kind filter, which the tests operate with
 * Screens.tap so its clicks are not dropped, and by a keyword returned as if from the search
 * screen. Paging is checked with 21 copies of a seeded package, removed again in a finally block,
 * and an unknown id must close the detail page with a toast.
 */
package com.briverex.patient.ui.familyDoctor.doctorhome;

import static com.briverex.patient.ui.familyDoctor.Screens.tap;
import static com.briverex.patient.ui.familyDoctor.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.bean.ServicePackageBean;
import com.briverex.patient.server.Store;
import com.briverex.patient.ui.familyDoctor.Screens;
import com.briverex.patient.ui.familyDoctor.organization.TeamIntroDetailActivity;
import com.briverex.patient.ui.familyDoctor.organization.TeamIntroduceActivity;
import com.briverex.patient.ui.familyDoctor.servicepackage.ServicePackageDetailActivity;
import com.briverex.patient.ui.familyDoctor.servicepackage.ServicePackageListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Browsing service packages from the family-doctor home (menu FamilyDoctor) through the
 * package list, a package's detail and its team.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ServicePackagesTest {

    @Before
    public void setUp() {
        StandInServer.start();
        // Every screen here reads the logged-in user this call saves.
        Screens.logIn("13800000001");
    }

    @Test
    public void browseFromHomeToPackageAndTeam() {
        FamilyDoctorActivity home = Robolectric.buildActivity(FamilyDoctorActivity.class).setup().get();
        RecyclerView packs = home.findViewById(R.id.rv_family_doctor_fwbtj);
        // The recommended packages load asynchronously; each card shows the package name and its
        // organisation.
        StandInServer.await(() -> texts(packs).contains("基础公共卫生服务包"));
        assertTrue(texts(packs).contains("新城区中心医院"));

        home.findViewById(R.id.tv_doctor_fwb_more).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        // The more link opens the full list with tag "1".
        assertEquals("1", more.getStringExtra("tag"));
        ServicePackageListActivity list = Robolectric.buildActivity(ServicePackageListActivity.class, more).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_organization_recommend);
        StandInServer.await(() -> texts(rows).contains("老年人健康服务包"));

        // Row 2 of the list is package 5002, whose id travels to the detail screen.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals("5002", detailIntent.getStringExtra("id"));
        ServicePackageDetailActivity detail = Robolectric.buildActivity(ServicePackageDetailActivity.class, detailIntent).setup().get();
        View page = detail.getWindow().getDecorView();
        // texts joins lines with newlines, so the service items shown on two lines match as one
        // string.
        StandInServer.await(() -> texts(page).contains("1.血压监测\n2.用药指导"));
        assertTrue(texts(page).contains("￥120.00"));
        assertTrue(texts(page).contains("服务评价（1）"));

        detail.findViewById(R.id.tv_team_detail).performClick();
        RecyclerView teams = detail.findViewById(R.id.rv_servcie_detail);
        StandInServer.await(() -> texts(teams).contains("慢病管理团队"));
        teams.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent teamIntent = shadowOf(detail).getNextStartedActivity();
        // The team row opens the team screen with type "2".
        assertEquals("2", teamIntent.getStringExtra("type"));
        TeamIntroduceActivity team = Robolectric.buildActivity(TeamIntroduceActivity.class, teamIntent).setup().get();
        StandInServer.await(() -> texts(team.findViewById(R.id.rv_doctor)).contains("王建国"));
        View card = team.findViewById(R.id.rv_team);
        assertTrue(texts(card).contains("团队人数：2人"));

        card.findViewById(R.id.tv_introduce).performClick();
        Intent introIntent = shadowOf(team).getNextStartedActivity();
        TeamIntroDetailActivity intro = Robolectric.buildActivity(TeamIntroDetailActivity.class, introIntent).setup().get();
        assertTrue(texts(intro.findViewById(R.id.tvDetail)).contains("团队成员均有十年以上基层工作经验"));
    }

    @Test
    public void kindFilterAndSearchNarrowTheList() {
        // Tag "3" lists the four seeded packages in this order.
        ServicePackageListActivity list = Robolectric.buildActivity(ServicePackageListActivity.class,
                new Intent().putExtra("tag", "3")).setup().get();
        StandInServer.await(() -> names(list).size() == 4);
        assertEquals(Arrays.asList("基础公共卫生服务包", "老年人健康服务包", "儿童健康服务包", "慢病随访服务包"), names(list));

        list.findViewById(R.id.tv_filter).performClick();
        // The old-age kind leaves one package; OK is pressed with tap so the app's click wrapper
        // does not drop it.
        list.findViewById(R.id.checkOldMan).performClick();
        tap(list.findViewById(R.id.textViewOK));
        StandInServer.await(() -> names(list).size() == 1);
        assertEquals("老年人健康服务包", names(list).get(0));

        // Reset clears the kind before the free option is chosen, which leaves only the basic
        // package.
        tap(list.findViewById(R.id.textViewReset));
        list.findViewById(R.id.rbFree).performClick();
        tap(list.findViewById(R.id.textViewOK));
        StandInServer.await(() -> names(list).equals(Arrays.asList("基础公共卫生服务包")));

        // Reset and OK bring the full list back before searching.
        tap(list.findViewById(R.id.textViewReset));
        tap(list.findViewById(R.id.textViewOK));
        list.findViewById(R.id.viewSearch).performClick();
        Intent search = shadowOf(list).getNextStartedActivity();
        // Answers the search screen the list started, as if a keyword had been picked; a keyword
        // with no match empties the list.
        shadowOf(list).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("content", "儿童"));
        StandInServer.await(() -> names(list).equals(Arrays.asList("儿童健康服务包")));
        shadowOf(list).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("content", "牙科"));
        StandInServer.await(() -> names(list).isEmpty());
    }

    @Test
    public void loadMoreFetchesTheNextPage() {
        Store store = StandInServer.backend().store();
        List<JsonObject> extra = new ArrayList<>();
        // Copies of package 5008 without an id, so the store gives each a new one.
        for (int i = 0; i < 21; i++) {
            JsonObject pkg = store.byId("packages", "5008").deepCopy();
            pkg.remove("id");
            pkg.addProperty("product_name", "随访服务包" + i);
            pkg.addProperty("sales", "1");
            extra.add(store.insert("packages", pkg));
        }
        try {
            ServicePackageListActivity list = Robolectric.buildActivity(ServicePackageListActivity.class,
                    new Intent().putExtra("tag", "1")).setup().get();
            // The first page shows 20 rows; after load more the list grows to 28, so 8 arrive on
            // the next page.
            StandInServer.await(() -> names(list).size() == 20);
            ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore();
            StandInServer.await(() -> names(list).size() == 28);
            assertEquals("基础公共卫生服务包", names(list).get(0));
        } finally {
            // Removes the copies even when an assertion fails, so the package list is back to the
            // seed for the next test.
            for (JsonObject pkg : extra) {
                store.delete("packages", Store.text(pkg, "id"));
            }
        }
    }

    @Test
    public void unknownPackageClosesItsPage() {
        ServicePackageDetailActivity detail = Robolectric.buildActivity(ServicePackageDetailActivity.class,
                new Intent().putExtra("id", "5999")).setup().get();
        // The detail screen finishes itself when the id is unknown; Screens.toast also reads the
        // app's own toast view.
        StandInServer.await(detail::isFinishing);
        assertEquals("查询服务包失败", Screens.toast());
    }

    private static List<String> names(ServicePackageListActivity list) {
        List<String> names = new ArrayList<>();
        RecyclerView rows = list.findViewById(R.id.rv_organization_recommend);
        // Until an adapter is set there are no names, so await conditions can poll before the
        // first load.
        if (rows.getAdapter() instanceof BaseQuickAdapter) {
            for (Object pkg : ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
                names.add(((ServicePackageBean) pkg).getProduct_name());
            }
        }
        return names;
    }
}

/*
 * Drives the organisation finder under Robolectric. It starts from the family doctor home, goes
 * into OrganizationRecommendActivity (whose list names() reads from its BaseQuickAdapter), and
 * then into the detail, introduction and team screens, each built from the intent the previous
 * screen started. The search screen is never built: its request is answered with receiveResult.
 * MapActivity is driven by handing a location fix to its private listener. setUp stores a
 * longitude and latitude in SharedPreferencesUtils before any screen is built, and the distance
 * expectations rely on that point.
 */
package com.briverex.patient.ui.familyDoctor.organization;

import static com.briverex.patient.ui.familyDoctor.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.bean.OrgBean;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.server.Store;
import com.briverex.patient.ui.familyDoctor.Screens;
import com.briverex.patient.ui.familyDoctor.doctorhome.FamilyDoctorActivity;
import com.briverex.patient.ui.familyDoctor.doctorhome.MapActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Finding a signing organisation (list with distance and sales ordering, search, map),
 * its detail, introduction and teams.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class OrganisationsTest {

    @Before
    public void setUp() {
        // The store is not kept here. The test that needs it fetches it through backend().store().
        StandInServer.start();
        Screens.logIn("13800000001");
        // where the app's location service put the user: beside 新城区中心医院
        SharedPreferencesUtils.getInstance().putString("longitude", "108.9690");
        SharedPreferencesUtils.getInstance().putString("latitude", "34.2690");
    }

    @Test
    public void findOrganisationAndItsTeams() {
        FamilyDoctorActivity home = Robolectric.buildActivity(FamilyDoctorActivity.class).setup().get();
        // The "more" link is only clicked after the condition passed to await has found it.
        StandInServer.await(() -> home.findViewById(R.id.tv_doctor_qyjg_more) != null);
        home.findViewById(R.id.tv_doctor_qyjg_more).performClick();
        OrganizationRecommendActivity list = Robolectric.buildActivity(OrganizationRecommendActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Five organisations are expected, with the one nearest the stored position first.
        StandInServer.await(() -> names(list).size() == 5);
        assertEquals("新城区中心医院", names(list).get(0));

        // Each tap on tv_distance is expected to flip the ordering: the first tap puts another
        // organisation on top, and the second restores nearest-first.
        list.findViewById(R.id.tv_distance).performClick();
        StandInServer.await(() -> names(list).get(0).equals("渭滨区人民医院"));
        list.findViewById(R.id.tv_distance).performClick();
        StandInServer.await(() -> names(list).get(0).equals("新城区中心医院"));
        RecyclerView rows = list.findViewById(R.id.rv_organization_recommend);
        // The nearest row's distance, which comes from the position stored in setUp, is shown in
        // metres as "111m".
        assertTrue(texts(rows).contains("111m"));

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        OrganiDetailActivity detail = Robolectric.buildActivity(OrganiDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The detail must list a package and show the organisation's address in textViewAddress.
        StandInServer.await(() -> texts(detail.findViewById(R.id.rv_orgni_detail)).contains("基础公共卫生服务包"));
        assertTrue(texts(detail.findViewById(R.id.textViewAddress)).contains("西安市新城区解放路88号"));

        detail.findViewById(R.id.textViewDetail).performClick();
        OrganiIntroduceActivity intro = Robolectric.buildActivity(OrganiIntroduceActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(texts(intro.findViewById(R.id.tv_introduce)).contains("家庭医生签约服务中心"));

        // The team screen is opened from the same detail. Moving its ViewPager to page 1 is
        // expected to swap the doctor list for the second team's doctors.
        detail.findViewById(R.id.textViewTeam).performClick();
        TeamIntroduceActivity teams = Robolectric.buildActivity(TeamIntroduceActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        StandInServer.await(() -> texts(teams.findViewById(R.id.rv_doctor)).contains("王建国"));
        ((ViewPager) teams.findViewById(R.id.rv_team)).setCurrentItem(1);
        StandInServer.await(() -> texts(teams.findViewById(R.id.rv_doctor)).contains("陈明"));
    }

    @Test
    public void searchByKeywordAndOnTheMap() {
        OrganizationRecommendActivity list = Robolectric.buildActivity(OrganizationRecommendActivity.class).setup().get();
        StandInServer.await(() -> names(list).size() == 5);
        list.findViewById(R.id.textViewSearch).performClick();
        // The captured search intent is answered as if the search screen returned: "content"
        // carries the keyword the list filters by.
        Intent search = shadowOf(list).getNextStartedActivity();
        shadowOf(list).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("content", "社区"));
        // "社区" must match exactly two organisations, in this order.
        StandInServer.await(() -> names(list).equals(Arrays.asList("长乐中路社区卫生服务中心", "电子城社区卫生服务中心")));

        // Answering the same request again with a keyword that matches nothing must empty the
        // list.
        shadowOf(list).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("content", "牙科"));
        StandInServer.await(() -> names(list).isEmpty());

        list.findViewById(R.id.ll_location).performClick();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLongitude(108.9690);
        fix.setLatitude(34.2690);
        fix.setAddress("西安市新城区解放路");
        // The fix has the same coordinates as setUp and is given straight to the listener, as the
        // device's location client would deliver it.
        locationListener(map).onLocationChanged(fix);
        StandInServer.await(() -> texts(map.findViewById(R.id.cv_bottom)).contains("我的当前位置"));
        AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
        // Along with the "我的当前位置" card, a marker holding an OrgBean shows that organisations were
        // placed on the map around the fix.
        StandInServer.await(() -> amap.getMapScreenMarkers().stream().anyMatch(marker -> marker.getObject() instanceof OrgBean));
        map.findViewById(R.id.tv_search).performClick();
        // The map's own search is answered the same way, and its result list must contain the
        // matching hospital.
        shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("content", "妇幼"));
        RecyclerView found = map.findViewById(R.id.rv_search_result);
        StandInServer.await(() -> texts(found).contains("雁塔区妇幼保健院"));
    }

    @Test
    public void organisationWithoutTeamsIsRefused() {
        Store store = StandInServer.backend().store();
        // The copy of organisation 2005 loses its id so that insert gives it a new one, and no
        // team belongs to that new id.
        JsonObject org = store.byId("orgs", "2005").deepCopy();
        org.remove("id");
        org.addProperty("name", "新建卫生室");
        store.insert("orgs", org);
        try {
            TeamIntroduceActivity teams = Robolectric.buildActivity(TeamIntroduceActivity.class, new Intent()
                    .putExtra("type", "1").putExtra("id", Store.text(org, "id"))).setup().get();
            StandInServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
            // Opening teams with type "1" for the new organisation must toast the no-teams message
            // and leave rv_doctor empty.
            assertEquals("该机构暂无签约团队", ShadowToast.getTextOfLatestToast());
            assertEquals(0, ((RecyclerView) teams.findViewById(R.id.rv_doctor)).getAdapter().getItemCount());
        } finally {
            // The copy is deleted in finally, so it is removed even when an assertion fails.
            store.delete("orgs", Store.text(org, "id"));
        }
    }

    /** The listener the map screen gave the location client (the device reports its fix to it). */
    private static AMapLocationListener locationListener(MapActivity map) {
        try {
            // Looks the field up on MapActivity itself, and any lookup or access failure becomes
            // an AssertionError.
            Field field = MapActivity.class.getDeclaredField("listener");
            field.setAccessible(true);
            return (AMapLocationListener) field.get(map);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Organisation names from the adapter's data in display order. The result is empty while no
     * BaseQuickAdapter is set, so conditions can be polled before the first load.
     */
    private static List<String> names(OrganizationRecommendActivity list) {
        List<String> names = new ArrayList<>();
        RecyclerView rows = list.findViewById(R.id.rv_organization_recommend);
        if (rows.getAdapter() instanceof BaseQuickAdapter) {
            for (Object org : ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
                names.add(((OrgBean) org).getName());
            }
        }
        return names;
    }
}

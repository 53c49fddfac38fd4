/*
 * Drives the order centre screens under Robolectric against the Store returned by
 * StandInServer.start(). Each test seeds orders with order(), builds OrderCenterActivity, switches
 * TabLayout tabs, and then follows every started intent by building the next screen from it:
 * PayActivity, OrderDetailActivity, OrderRefundActivity and RefundDetailActivity. Checks read both
 * what the screens show (adapter data through ids(), view texts, toasts, and popups reached by
 * reflection) and the rows the app's requests left in the Store. setUp logs the same account in
 * before every test, and Screens.forgetOrders is called around every test.
 */
package com.briverex.patient.ui.familyDoctor.ordercenter;

import static com.briverex.patient.ui.familyDoctor.Screens.tap;
import static com.briverex.patient.ui.familyDoctor.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.bean.OrderCenterBean;
import com.briverex.patient.config.HttpConstants;
import com.briverex.patient.server.Store;
import com.briverex.patient.ui.familyDoctor.Screens;
import com.briverex.patient.ui.familyDoctor.shoppingcar.PayActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The order centre (Me → 订单中心): its tabs, paying again, cancelling with a reason, the
 * order detail with its signed agreement, a refund request and the refund's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class OrderCentreTest {

    /**
     * Kept from StandInServer.start() so order() can insert rows and the assertions can read back
     * the state the app's requests wrote.
     */
    private Store store;

    @Before
    public void setUp() {
        store = StandInServer.start().store();
        Screens.forgetOrders();
        Screens.logIn("13800000001");
    }

    @After
    public void tearDown() {
        // Repeats setUp's call, and because it is in an @After method it also runs after a test
        // that fails.
        Screens.forgetOrders();
    }

    @Test
    public void payAgainThenCancelAWaitingOrder() {
        // State "1" seeds an unpaid order. The pay-again and cancel steps below all act on this
        // order.
        JsonObject waiting = order("1", "5003", "1003", "3002", "2026-05-01 10:00:00");
        OrderCenterActivity centre = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        // The first tab is expected to list two orders with the seeded one on top, so the Store
        // already holds one other order for this account.
        StandInServer.await(() -> ids(centre).size() == 2);
        assertEquals(Store.text(waiting, "id"), ids(centre).get(0));

        ((TabLayout) centre.findViewById(R.id.tl_title)).getTabAt(1).select();
        // Tab 1 is expected to narrow the list to the single order in state "1", and its row must
        // read "待支付".
        StandInServer.await(() -> ids(centre).size() == 1);
        View row = rows(centre).findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(row).contains("待支付"));
        row.findViewById(R.id.tv_pay_now).performClick();
        // Robolectric only records started activities, so the test captures the intent and builds
        // PayActivity from it. The intent must carry the order's id as order_id.
        Intent again = shadowOf(centre).getNextStartedActivity();
        assertEquals(Store.text(waiting, "id"), again.getStringExtra("order_id"));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, again).setup().get();
        tap(pay.findViewById(R.id.tv_payment));
        // Paying is judged from the Store: the order gains a non-empty prepay_id but keeps state
        // "1", because state "2" is what order() uses for a paid order.
        StandInServer.await(() -> !Store.text(waiting, "prepay_id").isEmpty());
        assertEquals("1", Store.text(waiting, "state"));

        // The detail's cancel starts without a reason each time it opens.
        row.findViewById(R.id.tv_look_detail).performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.tv_cancel_order).performClick();
        // A reason is ticked and the popup is then closed with tv_not_cancel. Reopening it and
        // confirming at once must give the choose-a-reason toast, which shows that the tick was
        // dropped.
        popup(detail).findViewById(R.id.cb_buy_more).performClick();
        popup(detail).findViewById(R.id.tv_not_cancel).performClick();
        detail.findViewById(R.id.tv_cancel_order).performClick();
        popup(detail).findViewById(R.id.tv_confirm_cancel).performClick();
        assertEquals("请先选择取消订单的原因", Screens.toast());

        row.findViewById(R.id.tv_cancel_order).performClick();
        // The centre's row has its own cancel popup. Its content view is fetched once and reused
        // for all three clicks below.
        View popup = popup(centre);
        popup.findViewById(R.id.tv_confirm_cancel).performClick();
        assertEquals("请先选择取消订单的原因", Screens.toast());
        popup.findViewById(R.id.cb_buy_more).performClick();
        popup.findViewById(R.id.tv_confirm_cancel).performClick();
        // Once cancelled, tab 1 has nothing left and shows cl_empty. The Store then holds state
        // "4" and the reason text that belongs to cb_buy_more in this popup.
        StandInServer.await(() -> centre.findViewById(R.id.cl_empty).getVisibility() == View.VISIBLE);
        assertEquals("4", Store.text(waiting, "state"));
        assertEquals("多拍了", Store.text(waiting, "cancel_reason"));
    }

    @Test
    public void refundMovesTheOrderToTheRefundTab() throws Exception {
        // State "2" seeds a paid order of package 5004. order() also gives it a pay_date and ways
        // "3".
        JsonObject paid = order("2", "5004", "1003", "3003", "2026-05-02 10:00:00");
        OrderCenterActivity centre = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        ((TabLayout) centre.findViewById(R.id.tl_title)).getTabAt(2).select();
        // Tab 2 is expected to list two orders, and the seeded paid order is the one opened from
        // position 0.
        StandInServer.await(() -> ids(centre).size() == 2);
        rows(centre).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_look_detail).performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        // "交易成功" in the header shows that the paid state reached the detail screen.
        assertTrue(texts(detail.findViewById(R.id.cl_head)).contains("交易成功"));
        detail.findViewById(R.id.tv_protocol).performClick();
        // The agreement opens for a result with its address in mUrl, which must be
        // URL_PROTOCOL_HISTORY followed by a json query. page() then fetches that address, and the
        // page must name this order's member, package and team.
        String agreement = shadowOf(detail).getNextStartedActivityForResult().intent.getStringExtra("mUrl");
        assertTrue(agreement.startsWith(HttpConstants.URL_PROTOCOL_HISTORY + "?json="));
        assertTrue(page(agreement).contains("乙方：张小宝　服务包：老年人健康服务包　服务团队：长乐社区家医团队"));

        detail.findViewById(R.id.tv_back_money).performClick();
        OrderRefundActivity refund = Robolectric.buildActivity(OrderRefundActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // order() stores the money as the package price at scale 2, and the refund screen shows it
        // as "￥80.00".
        assertEquals("￥80.00", Screens.texts(refund.findViewById(R.id.tv_refund_price)).trim());
        refund.findViewById(R.id.tv_commit).performClick();
        // Committing before a reason is picked only toasts. In the refund popup the same
        // cb_buy_more id stands for "服务包内容不符", not the cancel popup's text.
        assertEquals("请选选择退款原因", Screens.toast());
        refund.findViewById(R.id.tv_refund_reason).performClick();
        popup(refund).findViewById(R.id.cb_buy_more).performClick();
        refund.findViewById(R.id.tv_commit).performClick();
        // The test waits for the refund screen to finish before it checks that the order's product
        // line has refund_state "1" and the chosen reason.
        StandInServer.await(refund::isFinishing);
        JsonObject line = store.find("order_products", "order_id", Store.text(paid, "id"));
        assertEquals("1", Store.text(line, "refund_state"));
        assertEquals("服务包内容不符", Store.text(line, "refund_reason"));

        // Finishing the refund starts a fresh order centre, and the test builds that centre from
        // the captured intent.
        Intent back = shadowOf(refund).getNextStartedActivity();
        OrderCenterActivity after = Robolectric.buildActivity(OrderCenterActivity.class, back).setup().get();
        ((TabLayout) after.findViewById(R.id.tl_title)).getTabAt(3).select();
        // The refunded order is expected in tab 3.
        StandInServer.await(() -> ids(after).contains(Store.text(paid, "id")));
        // The detail is opened directly, with the first row's OrderCenterBean as the "order" extra
        // instead of a row click.
        OrderCenterBean refunded = (OrderCenterBean) adapter(after).getItem(0);
        OrderDetailActivity again = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("order", refunded)).setup().get();
        View packRow = ((RecyclerView) again.findViewById(R.id.rv_pack)).findViewHolderForAdapterPosition(0).itemView;
        // The package row of the refunded order must read "退款中". Its tv_had_back_money opens the
        // refund progress screen, and that screen's whole decor view must show the status line and
        // the reason.
        assertTrue(texts(packRow).contains("退款中"));
        packRow.findViewById(R.id.tv_had_back_money).performClick();
        RefundDetailActivity progress = Robolectric.buildActivity(RefundDetailActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        String shown = texts(progress.getWindow().getDecorView());
        assertTrue(shown.contains("退款申请成功，等待机构处理"));
        assertTrue(shown.contains("退款原因：服务包内容不符"));
    }

    @Test
    public void pagesOfTenAndAnEmptyList() {
        // Eleven unpaid orders is one more than a page, so tab 1 is expected to show 10 rows and
        // autoLoadMore to bring in the 11th.
        for (int i = 0; i < 11; i++) {
            order("1", "5003", "1003", "3002", String.format("2026-04-%02d 10:00:00", i + 1));
        }
        OrderCenterActivity centre = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        ((TabLayout) centre.findViewById(R.id.tl_title)).getTabAt(1).select();
        StandInServer.await(() -> ids(centre).size() == 10);
        ((SmartRefreshLayout) centre.findViewById(R.id.srl_fresh)).autoLoadMore();
        StandInServer.await(() -> ids(centre).size() == 11);

        // A second account with no orders must show cl_empty with zero rows. A null latest toast
        // means no toast appeared at any point in this test.
        Screens.logIn("13800000003");
        OrderCenterActivity none = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        StandInServer.await(() -> none.findViewById(R.id.cl_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ids(none).size());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /** An order of user 1 as the app's purchase leaves it; state "2" marks it paid, as WeChat's notice would. */
    private JsonObject order(String state, String productId, String personId, String teamId, String created) {
        // The order is inserted before order_number is set, because the Store assigns the id: an
        // id of 42 gives "FD42". The product line also needs that id as its order_id.
        JsonObject pkg = store.byId("packages", productId);
        JsonObject order = new JsonObject();
        order.addProperty("user_id", "1");
        order.addProperty("state", state);
        order.addProperty("hosp_id", Store.text(pkg, "hosp_id"));
        // setScale(2) is given no rounding mode, so a price of "80" becomes "80.00", while a price
        // with more than two decimals would throw ArithmeticException.
        order.addProperty("money", new BigDecimal(Store.text(pkg, "price")).setScale(2).toPlainString());
        order.addProperty("pay_type", "3");
        order.addProperty("create_date", created);
        // Only state "2" gets a pay_date (equal to the creation time) and ways "3". Every other
        // state leaves both fields empty.
        order.addProperty("pay_date", "2".equals(state) ? created : "");
        order.addProperty("ways", "2".equals(state) ? "3" : "");
        order.addProperty("signature_img", "");
        store.insert("orders", order);
        order.addProperty("order_number", "FD" + Store.text(order, "id"));
        JsonObject line = new JsonObject();
        line.addProperty("order_id", Store.text(order, "id"));
        line.addProperty("product_id", productId);
        line.addProperty("person_id", personId);
        line.addProperty("team_id", teamId);
        line.addProperty("number", "1");
        // A single product line with number 1 carries the order's whole money as total_money.
        line.addProperty("total_money", Store.text(order, "money"));
        // The line starts with an empty refund_state, and the refund test expects "1" after the
        // request.
        line.addProperty("refund_state", "");
        store.insert("order_products", line);
        return order;
    }

    private static RecyclerView rows(OrderCenterActivity centre) {
        return centre.findViewById(R.id.rv_order);
    }

    private static BaseQuickAdapter<?, ?> adapter(OrderCenterActivity centre) {
        // Returns null while the list has no BaseQuickAdapter, which is what lets ids() be polled
        // before the list is filled.
        return rows(centre).getAdapter() instanceof BaseQuickAdapter ? (BaseQuickAdapter<?, ?>) rows(centre).getAdapter() : null;
    }

    /**
     * Order ids of the adapter's current data in display order. The result is empty when there is
     * no adapter, so size conditions can be polled without a null check.
     */
    private static List<String> ids(OrderCenterActivity centre) {
        List<String> ids = new ArrayList<>();
        if (adapter(centre) != null) {
            for (Object order : adapter(centre).getData()) {
                ids.add(((OrderCenterBean) order).order_id);
            }
        }
        return ids;
    }

    /** The content of the popup a screen shows (its mPopupWindow). */
    private static View popup(Activity screen) {
        try {
            Field field = screen.getClass().getDeclaredField("mPopupWindow");
            field.setAccessible(true);
            PopupWindow popup = (PopupWindow) field.get(screen);
            assertTrue(popup.isShowing());
            return popup.getContentView();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads everything the address returns as UTF-8 text, and try-with-resources closes the stream
     * even when reading fails.
     */
    private static String page(String address) throws Exception {
        try (InputStream in = new URL(address).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

/*
 * Drives the purchase flow through the real screens under Robolectric. Each test builds an
 * activity, takes the Intent it starts and builds the next activity from it, so the detail or
 * cart, pay, agreement, signature pad and success screens are chained by hand. Results are handed
 * back between screens with receiveResult. The app's requests go to the backend started in setUp,
 * whose Store the tests read to check orders, order lines, carts and uploads, and edit to set up a
 * case. StandInServer.await polls until an asynchronous response has reached the UI or the store,
 * and Screens.forgetOrders runs before and after every test.
 */
package com.briverex.patient.ui.familyDoctor.shoppingcar;

import static com.briverex.patient.ui.familyDoctor.Screens.tap;
import static com.briverex.patient.ui.familyDoctor.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.bean.PayResultBean;
import com.briverex.patient.config.HttpConstants;
import com.briverex.patient.server.Store;
import com.briverex.patient.ui.WebViewActivity;
import com.briverex.patient.ui.familyDoctor.Screens;
import com.briverex.patient.ui.familyDoctor.ordercenter.OrderCenterActivity;
import com.briverex.patient.ui.familyDoctor.servicepackage.ServicePackageDetailActivity;
import com.briverex.patient.ui.familyDoctor.servicepackage.SignAgreementActivity;
import com.briverex.patient.ui.familyDoctor.servicepackage.SignaturePadActivity;
import com.briverex.patient.utils.Aes;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
 * Buying a package, directly and from the cart: the agreement page, the handwritten
 * signature and its upload, the order, then payment (WeChat cannot complete here, so the order
 * stays unpaid; a free order completes through the screen's own path).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class BuyTest {

    /**
     * The backend's tables. They are read to check what the app sent and edited to set up a case,
     * such as a cart line or a changed package price.
     */
    private Store store;
    /**
     * The logged-in account as returned by the login. Its id ties the cart line inserted in the
     * free-package test to this user.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        // The store is taken from the backend the app talks to, so rows read here reflect the
        // app's own requests.
        store = StandInServer.start().store();
        Screens.forgetOrders();
        // Every test runs signed in as this account, so the screens below load this user's
        // members, carts and orders.
        user = Screens.logIn("13800000001");
    }

    @After
    public void tearDown() {
        Screens.forgetOrders();
    }

    @Test
    public void buySignAndStayUnpaid() throws Exception {
        ServicePackageDetailActivity detail = Robolectric.buildActivity(ServicePackageDetailActivity.class,
                new Intent().putExtra("id", "5003")).setup().get();
        RecyclerView targets = detail.findViewById(R.id.rv_servcie_target);
        // The target list fills asynchronously. Waiting for both rows ensures the choices exist
        // before the buy panel is opened and searched.
        StandInServer.await(() -> targets.getAdapter().getItemCount() == 2);
        detail.findViewById(R.id.tv_buy).performClick();
        // A target and a team are both chosen before confirming. The same helper serves both lists
        // because it matches the row's text.
        choose(targets, "张小宝");
        choose(detail.findViewById(R.id.rv_servcie_team), "慢病管理团队");
        detail.findViewById(R.id.tv_confirm).performClick();
        // The test takes the Intent the detail screen started and builds PayActivity from it. The
        // pay screen therefore receives exactly the money extra the detail screen computed.
        Intent payIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals("150.00", payIntent.getStringExtra("money"));

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        View bar = (View) pay.findViewById(R.id.tv_payment).getParent();
        // The price label is reached through the pay button's parent bar. It shows the amount
        // without decimals, while the extra carried 150.00.
        assertEquals("¥150", ((TextView) bar.findViewById(R.id.tv_pack_price)).getText().toString());
        assertTrue(texts(pay.findViewById(R.id.rv_pack)).contains("服务对象：张小宝"));
        tap(pay.findViewById(R.id.tv_payment));
        Intent agreementIntent = shadowOf(pay).getNextStartedActivityForResult().intent;
        Uri agreementUrl = Uri.parse(agreementIntent.getStringExtra("url"));
        // Stripping the query must leave exactly the protocol address, so all request data travels
        // in the query.
        assertEquals(HttpConstants.URL_PROTOCOL, agreementUrl.buildUpon().clearQuery().build().toString());
        // The query is a single json= parameter holding AES-encrypted JSON. Decrypting it with the
        // app's Aes helper shows which person and package the agreement page was asked for.
        JsonObject sent = JsonParser.parseString(Aes.decryptStr(agreementUrl.getEncodedQuery().substring("json=".length()))).getAsJsonObject();
        assertEquals("1003", sent.getAsJsonArray("data").get(0).getAsJsonObject().get("person_id").getAsString());
        assertEquals("5003", sent.getAsJsonArray("data").get(0).getAsJsonObject().get("product_id").getAsString());
        // Fetches the agreement address from the backend to check the page is rendered for the
        // chosen member and package.
        assertTrue(page(agreementIntent.getStringExtra("url")).contains("乙方：张小宝　服务包：糖尿病管理服务包"));

        SignAgreementActivity agreement = Robolectric.buildActivity(SignAgreementActivity.class, agreementIntent).setup().get();
        // The agreement screen must load exactly the address it was given, query included.
        assertEquals(agreementIntent.getStringExtra("url"), shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
        tap(agreement.findViewById(R.id.tv_agree));
        // Agreeing before any signature only shows this prompt.
        assertEquals("请阅读并签名确认协议", ShadowToast.getTextOfLatestToast());
        tap(agreement.findViewById(R.id.imageViewSignature));
        Intent padIntent = shadowOf(agreement).getNextStartedActivityForResult().intent;
        // The pad is built from the Intent the agreement screen started for a result. This mirrors
        // how its result is delivered back below.
        SignaturePadActivity pad = Robolectric.buildActivity(SignaturePadActivity.class, padIntent).setup().get();
        // The confirm button stays disabled until a stroke is drawn.
        assertTrue(!pad.findViewById(R.id.btnSure).isEnabled());
        sign(pad.findViewById(R.id.signature_pad));
        pad.findViewById(R.id.btnSure).performClick();
        // Results are not routed between activities here. The pad's result code and Intent are
        // therefore passed to the agreement screen by hand, which starts the signature upload.
        shadowOf(agreement).receiveResult(padIntent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        // The upload is done once the backend holds one for user id 1. settle then runs before
        // agree is tapped again.
        StandInServer.await(() -> !store.where("uploads", "user_id", "1").isEmpty());
        StandInServer.settle();
        tap(agreement.findViewById(R.id.tv_agree));
        Intent signed = shadowOf(agreement).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(agreement).getResultCode());
        // The returned path must be the uploaded file's address on the backend, not a local file.
        assertTrue(signed.getStringExtra("path").startsWith(StandInServer.backend().url("/files/upload/")));

        // Hands the signed result to the pay screen, which creates the order with that signature
        // address.
        shadowOf(pay).receiveResult(agreementIntent, Activity.RESULT_OK, signed);
        // The order is found by its signature address, the value that ties it to this flow.
        StandInServer.await(() -> store.find("orders", "signature_img", signed.getStringExtra("path")) != null);
        StandInServer.settle();
        JsonObject order = store.find("orders", "signature_img", signed.getStringExtra("path"));
        // State 1 here, and again after the payment attempt below, is the unpaid order.
        assertEquals("1", Store.text(order, "state"));
        assertEquals("150.00", Store.text(order, "money"));
        List<JsonObject> lines = store.where("order_products", "order_id", Store.text(order, "id"));
        assertEquals("1003", Store.text(lines.get(0), "person_id"));
        assertEquals("3002", Store.text(lines.get(0), "team_id"));
        // The flow ends at this toast. The pay screen stays open and the order state is unchanged.
        StandInServer.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("微信"));
        assertEquals("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Store.text(order, "state"));
        assertTrue(!pay.isFinishing());

        // The payment protocol link opens a web screen, and its address is fetched to check the
        // served text.
        tap(pay.findViewById(R.id.tv_pay_protocol));
        Intent protocol = shadowOf(pay).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), protocol.getComponent().getClassName());
        assertTrue(page(protocol.getStringExtra("mUrl")).contains("超时订单自动关闭"));
    }

    @Test
    public void freePackageFromTheCartCompletesAtOnce() {
        // A cart line for the logged-in user, for a package whose total is zero. It is inserted
        // straight into the store so the cart loads it on start.
        JsonObject line = new JsonObject();
        line.addProperty("user_id", Store.text(user, "id"));
        line.addProperty("hosp_id", "2001");
        line.addProperty("team_id", "3001");
        line.addProperty("person_id", "1003");
        line.addProperty("product_id", "5001");
        line.addProperty("number", "1");
        store.insert("carts", line);
        ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        RecyclerView rows = cart.findViewById(R.id.rv_shopping_list);
        // Waits for the package row before ticking its checkbox, so the payment button has a
        // selection.
        StandInServer.await(() -> texts(rows).contains("基础公共卫生服务包"));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_orgni).performClick();
        cart.findViewById(R.id.tv_payment).performClick();
        Intent payIntent = shadowOf(cart).getNextStartedActivity();
        // A free selection sends money as "0", not "0.00".
        assertEquals("0", payIntent.getStringExtra("money"));

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        tap(pay.findViewById(R.id.tv_payment));
        Intent agreement = shadowOf(pay).getNextStartedActivityForResult().intent;
        // The agreement screen is not run. A signed result carrying an upload address on the
        // backend is returned directly.
        shadowOf(pay).receiveResult(agreement, Activity.RESULT_OK,
                new Intent().putExtra("path", StandInServer.backend().url("/files/upload/1.jpg")));
        // Drops the next recorded start, so that the peek below only sees a start that happens
        // after the order request.
        shadowOf(pay).getNextStartedActivity();
        // With a zero total no payment app is involved. The pay screen opens the success page and
        // finishes once the order request returns.
        StandInServer.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent success = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertTrue(pay.isFinishing());
        // State 2 marks the free order paid, and its cart line is removed from the store.
        assertEquals("2", Store.text(store.find("orders", "money", "0"), "state"));
        assertNull(store.byId("carts", Store.text(line, "id")));

        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        assertEquals("付款成功", ((TextView) done.findViewById(R.id.tv_pay_success)).getText().toString());
        // The pay way label shows the default method even for a free order.
        assertEquals("微信", ((TextView) done.findViewById(R.id.tv_pay_way)).getText().toString());
        PayResultBean result = success.getParcelableExtra("data");
        assertEquals("0", result.pay_money);
        // The success page also lists recommended packages loaded from the backend.
        assertTrue(texts(done.findViewById(R.id.rv_recommend_pack)).contains("高血压管理服务包"));
        done.findViewById(R.id.tv_order).performClick();
        assertEquals(OrderCenterActivity.class.getName(),
                shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStalePriceIsRefused() {
        ServicePackageDetailActivity detail = Robolectric.buildActivity(ServicePackageDetailActivity.class,
                new Intent().putExtra("id", "5004")).setup().get();
        RecyclerView targets = detail.findViewById(R.id.rv_servcie_target);
        StandInServer.await(() -> targets.getAdapter().getItemCount() == 2);
        detail.findViewById(R.id.tv_buy).performClick();
        choose(targets, "张三");
        detail.findViewById(R.id.tv_confirm).performClick();
        Intent payIntent = shadowOf(detail).getNextStartedActivity();
        // The price is changed on the backend after the detail screen computed the money. The pay
        // screen therefore submits an amount the server no longer matches.
        store.byId("packages", "5004").addProperty("price", "90.00");
        // The finally restores the 80.00 price even when an assertion fails, so later tests see
        // the seeded value.
        try {
            PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
            tap(pay.findViewById(R.id.tv_payment));
            shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("path", StandInServer.backend().url("/files/upload/1.jpg")));
            // The server rejects the mismatch with this message. The orders table must hold no
            // order with hosp_id 2002.
            StandInServer.await(() -> ShadowToast.showedToast("支付金额与订单金额不符"));
            assertNull(store.find("orders", "hosp_id", "2002"));
        } finally {
            store.byId("packages", "5004").addProperty("price", "80.00");
        }
    }

    /** A stroke across the pad, as a finger draws it. */
    private static void sign(View pad) {
        // Down, two moves and up, 20 ms apart in event time, draw a two-segment line from (20,20)
        // through (80,60) to (140,30). That is enough for the pad to enable its confirm button.
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 140, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 140, 30, 0));
    }

    /** Taps the member or team choice that shows this text. */
    private static void choose(RecyclerView choices, String text) {
        // Idles the main looper so pending layout runs first. Only attached children are searched,
        // so a row scrolled off screen is not found.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < choices.getChildCount(); i++) {
            TextView choice = choices.getChildAt(i).findViewById(R.id.textView);
            if (text.equals(choice.getText().toString())) {
                choice.performClick();
                return;
            }
        }
        // Reached when no attached row shows the text.
        throw new AssertionError("no choice " + text);
    }

    /** The page the stand-in serves at an address the app built. */
    private static String page(String address) throws Exception {
        // Opens a real connection to the address, so the test sees the page as served, read fully
        // as UTF-8.
        try (InputStream in = new URL(address).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

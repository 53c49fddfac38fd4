/*
 * Each test starts StandInServer, finds a menu entry by name in its store, and opens
 * WebViewActivity with the bundle the home menu passes. The page address carries a json query
 * parameter that is encrypted with Aes. jsonOf decrypts it to check the person and token that were
 * sent. fetch downloads the last loaded address to check what the backend serves there. bridge
 * returns the object registered as WISDOM_JS, so calls on it act as calls from the page's script.
 * The first test also switches the person through MemberActivity. The second checks the loading
 * dialog, links and back actions.
 */
package com.briverex.patient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.server.Backend;
import com.briverex.patient.server.Store;
import com.briverex.patient.ui.familymember.MemberActivity;
import com.briverex.patient.ui.familymember.MemberAdapter;
import com.briverex.patient.ui.fileCorrection.CorrectionActivity;
import com.briverex.patient.utils.Aes;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * Server-configured web pages (health records, menu pages of type 2 and 3): the address and
 * json the app builds, the page the stand-in serves there, and the page's calls on WISDOM_JS; a
 * link to another site leaves the page, and so the bridge, for an outside app.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private Backend backend;

    @Before
    public void setUp() {
        // Kept so the tests can read the backend's store and build addresses that it serves.
        backend = StandInServer.start();
    }

    @Test
    public void healthRecordPageFollowsThePersonChosen() throws IOException {
        // Only this test logs in; the other runs with no session, so its json carries an empty
        // token.
        StandInServer.logIn("13800000001");
        JsonObject menu = backend.store().find("menus", "menu_name", "我的档案");
        // Type 2 is the kind of entry that open is given choosePerson for.
        assertEquals("2", Store.text(menu, "type"));
        ActivityController<WebViewActivity> controller = open(menu, true);
        WebViewActivity page = controller.get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_currection).getVisibility());
        assertEquals("张三", text(page, R.id.tv_name));
        JsonObject json = jsonOf(page);
        assertEquals("1001", json.get("person_id").getAsString());
        // The token sent to the page resolves in the store to the logged-in user's mobile.
        assertEquals("13800000001", Store.text(backend.store().userOf(json.get("token").getAsString()), "mobile"));
        // fetch makes a real request, so the text checked is what the backend renders for the
        // person sent.
        String html = fetch(webView(page).getLastLoadedUrl());
        assertTrue(html.contains("张三的健康档案"));
        assertTrue(html.contains("128/82 mmHg"));
        // The script sends the title URL-encoded, and setTitle is expected to show it decoded.
        bridge(page).setTitle(URLEncoder.encode("我的档案", "UTF-8"));
        assertEquals("我的档案", text(page, R.id.titleView));

        StandInServer.tap(page.findViewById(R.id.tv_change));
        // tv_change starts MemberActivity for a result, and the test builds that screen from the
        // captured intent.
        MemberActivity members = Robolectric.buildActivity(MemberActivity.class, shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = members.findViewById(R.id.rv_member);
        // Needs the member adapter and at least two laid-out rows, because row 1 is clicked next.
        StandInServer.await(() -> list.getAdapter() instanceof MemberAdapter && layout(list) >= 2);
        list.getChildAt(1).performClick();
        // Pausing and resuming acts as a return from the member list; after that the page should
        // show the person chosen.
        controller.pause().resume();
        assertEquals("张小宝", text(page, R.id.tv_name));
        assertEquals("1003", jsonOf(page).get("person_id").getAsString());
        // The reloaded page's content now belongs to person 1003.
        assertTrue(fetch(webView(page).getLastLoadedUrl()).contains("身高 112 cm"));

        StandInServer.tap(page.findViewById(R.id.iv_currection));
        assertEquals(CorrectionActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publicPageGetsNoPersonAndItsScriptDrivesTheScreen() throws IOException {
        JsonObject menu = backend.store().find("menus", "menu_name", "就医指南");
        assertEquals("3", Store.text(menu, "type"));
        WebViewActivity page = open(menu, false).get();
        assertEquals(View.GONE, page.findViewById(R.id.tv_change).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_currection).getVisibility());
        JsonObject json = jsonOf(page);
        // The key is absent altogether, not present with an empty value.
        assertNull(json.get("person_id"));
        assertEquals("", json.get("token").getAsString());
        assertTrue(fetch(webView(page).getLastLoadedUrl()).contains("挂号、就诊、缴费、取药的流程说明。"));

        WebViewActivity bridge = bridge(page);
        bridge.showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // hideLoading must dismiss the same dialog that showLoading displayed.
        bridge.hideLoading();
        assertFalse(loading.isShowing());

        String other = backend.url("/files/web/service.html");
        WebView view = page.findViewById(R.id.webview_detail);
        // Calls the client's hook directly, as WebView does before it navigates.
        webView(page).getWebViewClient().shouldOverrideUrlLoading(view, other);
        assertEquals(other, webView(page).getLastLoadedUrl());
        webView(page).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.org/news.html");
        // An outside address is not loaded in the page; the last loaded address stays the backend
        // one.
        assertEquals(other, webView(page).getLastLoadedUrl());
        // Instead it is handed to another app as an intent's data.
        assertEquals("https://example.org/news.html", shadowOf(page).getNextStartedActivity().getDataString());
        // The back action is URL-encoded JSON: type link loads its action on back, and type app
        // with close finishes the screen.
        bridge.setBackAction(URLEncoder.encode("{\"type\":\"link\",\"action\":\"" + other + "\"}", "UTF-8"));
        page.onBackPressed();
        assertEquals(other, webView(page).getLastLoadedUrl());
        bridge.setBackAction(URLEncoder.encode("{\"type\":\"app\",\"action\":\"close\"}", "UTF-8"));
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** The page opened as the home menu opens an entry of type 2 (with choosePerson) or 3. */
    private ActivityController<WebViewActivity> open(JsonObject menu, boolean choosePerson) {
        Bundle bundle = new Bundle();
        if (choosePerson) {
            bundle.putBoolean("choosePerson", true);
        }
        bundle.putString("mUrl", backend.url(Store.text(menu, "menu_url")));
        bundle.putString("mTitle", Store.text(menu, "menu_name"));
        // The component is set by package and class name, as an intent built from the menu would
        // reach it.
        Intent intent = new Intent().setClassName("com.briverex.patient", WebViewActivity.class.getName()).putExtras(bundle);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    private static ShadowWebView webView(WebViewActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview_detail));
    }

    /** The object the page's script reaches as WISDOM_JS. */
    private static WebViewActivity bridge(WebViewActivity page) {
        // The cast shows that the object registered for the script is the activity itself.
        return (WebViewActivity) webView(page).getJavascriptInterface("WISDOM_JS");
    }

    private static JsonObject jsonOf(WebViewActivity page) {
        String json = Uri.parse(webView(page).getLastLoadedUrl()).getQueryParameter("json");
        // The json parameter is decrypted with Aes.decryptStr before it is parsed as an object.
        return JsonParser.parseString(Aes.decryptStr(json)).getAsJsonObject();
    }

    private static int layout(RecyclerView list) {
        // A taller layout than RowClickTest's lets more rows be created; the count returned is the
        // number of rows laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildCount();
    }

    private static String text(WebViewActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String fetch(String address) throws IOException {
        try (InputStream in = new URL(address).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            // Decoded as UTF-8 so the Chinese text on the page compares correctly.
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}

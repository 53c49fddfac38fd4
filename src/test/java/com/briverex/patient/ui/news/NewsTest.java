/*
 * Robolectric tests for the news list by category, the article page in WebViewActivity and the
 * favourites list, run against a backend started fresh by StandInServer. Rows are fetched with
 * StandInServer.row, and articles are opened with a touch helper that sends real down and up
 * events, because the lists react to touch rather than clicks. Favourites are checked in the
 * store's newsCollections rows, keeping only those with user_id "1". The collect and give-up test
 * hands the article's result back to the favourites list by hand with receiveResult.
 */
package com.briverex.patient.ui.news;

import static com.briverex.patient.StandInServer.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.server.Backend;
import com.briverex.patient.server.Store;
import com.briverex.patient.ui.WebViewActivity;
import com.briverex.patient.ui.login.LoginActivity;
import com.briverex.patient.ui.my.ui.MyNewsListActivity;
import com.briverex.patient.utils.Aes;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Health news by category with paging, an article's page with sharing, and the favourites
 * (collect, list, give up), against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Each test gets a new backend from setUp, whose url() builds the addresses the app is given
     * and whose store() the assertions read.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = StandInServer.start();
        // All tests start logged in; collectingAsksForALogin logs out itself.
        StandInServer.logIn("13800000001");
    }

    @Test
    public void newsByCategoryPageByPageOpensAndSharesAnArticle() throws IOException {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView list = news.findViewById(R.id.recyclerView);
        // the first tab's selection and the refresh after it both load page 1: both answers first
        StandInServer.await(() -> list.getAdapter().getItemCount() == 20);
        StandInServer.settle();
        TabLayout tabs = news.findViewById(R.id.tablayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("冬季如何预防流感", title(list, 0));
        ((SmartRefreshLayout) news.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Page 1 holds 20 articles, and loading more in the first category brings the total to 23.
        StandInServer.await(() -> list.getAdapter().getItemCount() == 23);

        tabs.getTabAt(1).select();
        // The second category has three articles in all, and the list is replaced rather than
        // appended to.
        StandInServer.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("四季养生的基本原则", title(list, 0));
        // back on the first tab, which starts again at page 1 and can load its page 2 again
        tabs.getTabAt(0).select();
        StandInServer.await(() -> list.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) news.findViewById(R.id.refreshLayout)).autoLoadMore();
        StandInServer.await(() -> list.getAdapter().getItemCount() == 23);
        tabs.getTabAt(1).select();
        StandInServer.await(() -> list.getAdapter().getItemCount() == 3);
        // Opening the first article of the second category, whose id must be n024 as the next
        // assertion checks.
        tap(list, 0);

        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals(backend.url("/news/page?id=n024"), open.getStringExtra("mUrl"));
        WebViewActivity article = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        // WebViewActivity loads more than mUrl: it adds a json query parameter, which holds
        // AES-encrypted JSON that carries the session token.
        Uri loaded = Uri.parse(shadowOf((WebView) article.findViewById(R.id.webview_detail)).getLastLoadedUrl());
        assertEquals("n024", loaded.getQueryParameter("id"));
        JsonObject sent = JsonParser.parseString(Aes.decryptStr(loaded.getQueryParameter("json"))).getAsJsonObject();
        assertEquals(SharedPreferencesUtils.getInstance().getToken(), sent.get("token").getAsString());
        // The page is fetched over HTTP from the address the WebView loaded, which proves that the
        // backend serves the article under these parameters.
        assertTrue(page(loaded).contains("<h3>四季养生的基本原则</h3>"));

        article.findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat).performClick();
        // The share option starts a chooser intent, and the send intent inside its EXTRA_INTENT is
        // the one that carries the article address at the end of its text.
        Intent shared = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(backend.url("/news/page?id=n024")));
    }

    @Test
    public void aCollectedArticleIsListedUntilGivenUp() {
        // Tag "0" opens the article as not yet collected. The footer with the collect button
        // appears only after an answer, hence the wait.
        WebViewActivity article = openArticle("n003", "0");
        StandInServer.await(() -> View.VISIBLE == article.findViewById(R.id.ll_footBtn).getVisibility());
        article.findViewById(R.id.tv_collection).performClick();
        // The activity sets a result once collecting succeeds. That result's tag "1" is what a
        // caller reads as collected.
        StandInServer.await(() -> shadowOf(article).getResultIntent() != null);
        assertEquals("1", shadowOf(article).getResultIntent().getStringExtra("tag"));
        assertEquals(1, collections("n003").size());

        ActivityController<MyNewsListActivity> controller = Robolectric.buildActivity(MyNewsListActivity.class).setup();
        RecyclerView kept = controller.get().findViewById(R.id.recyclerView);
        StandInServer.await(() -> kept.getAdapter().getItemCount() > 0);
        assertEquals("每天喝多少水才合适", title(kept, 0));
        int listed = kept.getAdapter().getItemCount();
        tap(kept, 0);
        Intent reopen = shadowOf(controller.get()).getNextStartedActivity();
        // The favourites list opens an article with tag "1", so the same button now gives the
        // article up.
        assertEquals("1", reopen.getStringExtra("tag"));

        WebViewActivity again = Robolectric.buildActivity(WebViewActivity.class, reopen).setup().get();
        again.findViewById(R.id.tv_collection).performClick();
        StandInServer.await(() -> shadowOf(again).getResultIntent() != null);
        assertEquals(0, collections("n003").size());
        // Robolectric does not deliver activity results on its own, so the article's result is
        // passed to the list by hand. The list then drops the row.
        shadowOf(controller.get()).receiveResult(reopen, Activity.RESULT_OK, shadowOf(again).getResultIntent());
        StandInServer.await(() -> kept.getAdapter().getItemCount() == listed - 1);
    }

    @Test
    public void aDeletedArticleLeavesTheFavourites() {
        // A favourite whose id n999 no article has. It must list first, and tapping it removes it
        // with a toast instead of opening a page.
        JsonObject gone = new JsonObject();
        gone.addProperty("user_id", "1");
        gone.addProperty("news_tid", "n999");
        gone.addProperty("news_title", "已下线的文章");
        backend.store().insert("newsCollections", gone);

        MyNewsListActivity favourites = Robolectric.buildActivity(MyNewsListActivity.class).setup().get();
        RecyclerView kept = favourites.findViewById(R.id.recyclerView);
        StandInServer.await(() -> kept.getAdapter().getItemCount() > 0);
        int before = kept.getAdapter().getItemCount();
        assertEquals("已下线的文章", title(kept, 0));
        tap(kept, 0);
        // No wait is needed: the row leaves the adapter within the tap itself.
        assertEquals(before - 1, kept.getAdapter().getItemCount());
        assertEquals("文章已经被删除了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectingAsksForALogin() {
        SharedPreferencesUtils.getInstance().logout();
        WebViewActivity article = openArticle("n003", "0");
        article.findViewById(R.id.tv_collection).performClick();
        // When logged out, collecting starts LoginActivity at once and stores no favourite, as the
        // next line checks.
        assertEquals(LoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, collections("n003").size());
    }

    /**
     * Carries the same extras the news list puts on an article intent: address, title, collected
     * tag and news id.
     */
    private WebViewActivity openArticle(String id, String confirm) {
        Intent intent = new Intent()
                .putExtra("mUrl", backend.url("/news/page?id=" + id))
                .putExtra("mTitle", "资讯详情")
                .putExtra("tag", confirm)
                .putExtra("nid", id);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private List<JsonObject> collections(String newsId) {
        List<JsonObject> found = backend.store().where("newsCollections", "news_tid", newsId);
        // The store is matched on news_tid only, so other users' favourites of the same article
        // are removed here.
        found.removeIf(collection -> !"1".equals(Store.text(collection, "user_id")));
        return found;
    }

    /** The page the stand-in serves at that address. */
    private static String page(Uri address) throws IOException {
        try (InputStream in = new URL(address.toString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String title(RecyclerView list, int position) {
        // The row comes from StandInServer.row, which this file does not define.
        return ((TextView) row(list, position).findViewById(R.id.textViewTitle)).getText().toString();
    }

    /** A tap on the row, as the list's touch listener sees it. */
    private static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        // getLeft and getTop are relative to the list, which matches the coordinates the list's
        // dispatchTouchEvent expects. For example, a row at top 200 and height 100 is touched at y
        // 250.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 10 ms after the down at the same point, so it reads as a tap, not a
        // drag or a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

}

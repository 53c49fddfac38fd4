package com.briverex.patient.ui.familyDoctor;

import static com.briverex.patient.server.Store.text;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.briverex.patient.StandInServer;
import com.briverex.patient.bean.UserInfo;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.server.Store;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

/**
 * What the family-doctor tests share: logging a seed account in and reading what a screen shows.
 */
public final class Screens {

    private static long lastTap;

    private Screens() {
    }

    /**
     * Logs a seed account in as the login screen does: a token the stand-in backend issued, stored
     * with SharedPreferencesUtils.saveUserInfo (the user is then also the current person).
     */
    public static JsonObject logIn(String mobile) {
        Store store = StandInServer.backend().store();
        JsonObject user = store.find("users", "mobile", mobile);
        JsonObject person = store.byId("persons", text(user, "person_id"));
        UserInfo info = new UserInfo();
        info.setToken(store.logIn(user));
        info.setPerson_id(text(person, "id"));
        info.setName(text(person, "name"));
        info.setSex(text(person, "sex"));
        info.setId_number(text(person, "id_number"));
        info.setOrg_id(text(user, "org_id"));
        info.setOrg_name(text(store.byId("orgs", text(user, "org_id")), "name"));
        info.setAutonym(text(user, "autonym"));
        info.setMobile(mobile);
        SharedPreferencesUtils.getInstance().saveUserInfo(info, mobile, "");
        return user;
    }

    /**
     * Forgets the orders, their lines and service records the tests made (new ids), and the cart: the seed's
     * order 6001 (line 7001, records 8001 and 8002) stays.
     */
    public static void forgetOrders() {
        Store store = StandInServer.backend().store();
        for (String kind : new String[]{"carts", "orders", "order_products", "service_records"}) {
            for (JsonObject record : store.all(kind)) {
                if ("carts".equals(kind) || Long.parseLong(Store.text(record, "id")) > 100000) {
                    store.delete(kind, Store.text(record, "id"));
                }
            }
        }
    }

    /**
     * Clicks as a user does: the app's click wrapper (OnClickListenerWrapper) drops a click within
     * 800 ms of the one before, so taps are spaced that far apart.
     */
    public static void tap(View view) {
        long wait = lastTap + 810 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastTap = System.currentTimeMillis();
        view.performClick();
    }

    /** The text of the latest toast, a plain one or the app's own (CustomToast's message view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message instanceof TextView ? ((TextView) message).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the shown TextViews under a view, in layout order, joined by new lines. */
    public static String texts(View view) {
        StringBuilder all = new StringBuilder();
        collect(view, all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }
}

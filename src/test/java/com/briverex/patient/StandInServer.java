package com.briverex.patient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.config.HttpConstants;
import com.briverex.patient.server.Backend;
import com.briverex.patient.server.HandyServiceEndpoints;
import com.briverex.patient.server.OldRegistrationEndpoints;
import com.briverex.patient.server.Store;
import com.briverex.patient.test.Constants;
import com.briverex.patient.ui.login.LoginActivity;
import com.briverex.patient.utils.SharedPreferenceUtil;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.today.step.lib.TodayStepService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the stand-in backend (stubs/server) once per JVM and points the app's settings at it:
 * HttpConstants.BASE_URL and the addresses built from it, HttpConstants.SHOWAPI_URL (medicine
 * lookup), HttpConstant.GET_SERVICE_ADDRESS, test.Constants.UNIFIED_ORDER (WeChat Pay's unified
 * order), and the old screens' preference addressIp. Call {@link #start()} in every test's setup (Robolectric
 * makes a new application, with empty preferences, for each test).
 * Seed accounts: 13800000001 (张三, certified), 13800000002 (not certified), 13800000003 (李梅),
 * all with the password abc12345 as the new screens send it (MD5).
 */
public final class StandInServer {

    private static Backend backend;
    private static long lastTap;

    private StandInServer() {
    }

    public static synchronized Backend start() {
        if (backend == null) {
            try {
                backend = Backend.start(Backend.defaultSeed());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        String oldBase = HttpConstants.BASE_URL;
        HttpConstants.BASE_URL = backend.newBase();
        HttpConstants.URL_PROTOCOL = rebase(HttpConstants.URL_PROTOCOL, oldBase);
        HttpConstants.URL_PROTOCOL_HISTORY = rebase(HttpConstants.URL_PROTOCOL_HISTORY, oldBase);
        HttpConstants.URL_PROTOCOL_PAY = rebase(HttpConstants.URL_PROTOCOL_PAY, oldBase);
        HttpConstant.GET_SERVICE_ADDRESS = backend.url(URI.create(HttpConstant.GET_SERVICE_ADDRESS).getPath());
        HttpConstants.SHOWAPI_URL = backend.url(HandyServiceEndpoints.MEDICINE_BASE);
        Constants.UNIFIED_ORDER = backend.url(OldRegistrationEndpoints.UNIFIED_ORDER);
        SharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "addressIp", backend.oldBase());
        // the backend keeps the release the host installed, the file ApplicationInfo.sourceDir names
        // (under Robolectric the package aapt linked, target/android/resources.ap_)
        backend.installed(Paths.get(RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir));
        forgetPreferences();
        forgetFileProviderRoots();
        bindStepService();
        return backend;
    }

    public static Backend backend() {
        return start();
    }

    /**
     * Logs a seed account in through the app's login screen (the seed password abc12345); the
     * screens the login started are taken off the list of started screens, and the first one, the
     * home screen's Intent, is the answer.
     */
    public static Intent logIn(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user_name)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_login_user_pwd)).setText("abc12345");
        login.findViewById(R.id.tv_login).performClick();
        await(() -> !SharedPreferencesUtils.getInstance().getToken().isEmpty());
        Intent home = shadowOf(login).getNextStartedActivity();
        while (shadowOf(login).getNextStartedActivity() != null) {
            // drained
        }
        return home;
    }

    /**
     * Runs the main looper until done holds (answers arrive on the main thread after the request
     * ran on another one); fails after 10 s.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer from the stand-in backend in 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper until no request has run for 200 ms (a request the screen just made may
     * wait a moment for its thread) and the answers that came are handled.
     */
    public static void settle() {
        BooleanSupplier quiet = () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
        for (int checks = 0; checks < 5; checks++) {
            await(quiet);
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
            if (!quiet.getAsBoolean()) {
                checks = -1;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A new account that is not verified (records live as long as the JVM, so a test that changes an
     * account makes its own); its mobile number, password abc12345.
     */
    public static String newAccount() {
        JsonObject user = new JsonObject();
        user.addProperty("password", Store.text(backend().store().find("users", "mobile", "13800000002"), "password"));
        user.addProperty("person_id", "");
        user.addProperty("org_id", "");
        user.addProperty("autonym", "0");
        backend.store().insert("users", user);
        String mobile = String.format("137%08d", Long.parseLong(Store.text(user, "id")));
        user.addProperty("mobile", mobile);
        return mobile;
    }

    /** The screen that from started last, built as Android builds it (fails when it is another one). */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row at position of a list laid out on a phone-wide screen tall enough for a page of rows. */
    public static View row(RecyclerView list, int position) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A user's tap, at least 850 ms after the last one: the app drops taps closer than 800 ms as doubles. */
    public static void tap(View view) {
        long wait = lastTap + 850 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
        view.performClick();
        lastTap = System.currentTimeMillis();
    }

    /** The text of the latest toast, also of the app's own toast whose view holds the message. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView message = toast == null || toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Android hands a bound service's binder to the caller; under Robolectric the test host does:
     * the step counter service the home screen binds answers through its own binder.
     */
    private static void bindStepService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TodayStepService.class);
        TodayStepService service = Robolectric.buildService(TodayStepService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TodayStepService.class), service.onBind(intent));
    }

    private static String rebase(String address, String oldBase) {
        return address.startsWith(oldBase) ? HttpConstants.BASE_URL + address.substring(oldBase.length()) : address;
    }

    /**
     * SharedPreferencesUtils keeps the preferences of the first application it saw; each test has
     * a new one, so the singleton is dropped to read the new (empty) preferences.
     */
    private static void forgetPreferences() {
        try {
            Field instance = Class.forName("com.briverex.patient.common.SharedPreferencesUtils").getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * FileProvider keeps the folders of the first application it saw; each test has new ones, so
     * its cache is emptied.
     */
    private static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

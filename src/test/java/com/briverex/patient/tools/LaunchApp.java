package com.briverex.patient.tools;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import com.briverex.patient.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start the app" without a device: launches the manifest's LAUNCHER activity under Robolectric,
 * prints the view tree (class, id, text, bounds) and writes target/launch/screen.txt and, rendered by
 * Robolectric's native graphics, target/launch/screen.png.
 *
 * Not matched by Surefire's default includes, so plain `mvn test` skips it. Run:
 *   mvn -q test -Dtest=LaunchApp
 * It first starts the stand-in backend (stubs/server) and points the app's settings at it, grants the
 * permissions the manifest asks for (as a user taps "allow"), and follows the screens the app starts
 * by itself (welcome -> guide or home) until one stays.
 * Options: -Dlaunch.activity=com.briverex.patient.ui.login.LoginActivity  (default: the LAUNCHER activity)
 *          -Dlaunch.click=btn_change                           (click a view by id name first)
 *          -Dlaunch.pass=guide_login                           (a view tapped, as a user does, on a
 *                                                               screen that waits for it; default the
 *                                                               first run's guide button)
 *          -Dlaunch.waitMs=2000                                (real time for answers to arrive)
 *          -Dlaunch.idleMs=3000                                (run the main looper's clock forward,
 *                                                               e.g. past a splash screen's postDelayed;
 *                                                               default 1500, past the welcome screen's 1 s)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
        }
        Intent intent;
        String requested = System.getProperty("launch.activity", "");
        if (!requested.isEmpty()) {
            intent = new Intent().setComponent(new ComponentName(context, requested));
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) throw new IllegalStateException("no LAUNCHER activity in the manifest");
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());

        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        long idleMs = Long.getLong("launch.idleMs", 1500L);
        // follow the screens the app starts by itself (at most a few hops)
        for (int hop = 0; hop < 3; hop++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(idleMs));
            Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
            View pass = findById(controller.get(), System.getProperty("launch.pass", "guide_login"));
            if (next == null && pass != null) {
                // a first run's guide waits for the user's tap on its entry button
                pass.performClick();
                next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) break;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextCls =
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            cls = nextCls;
            controller = Robolectric.buildActivity(nextCls, next).setup();
        }
        {
            Activity activity = controller.get();
            String click = System.getProperty("launch.click", "");
            if (!click.isEmpty()) {
                int id = activity.getResources().getIdentifier(click, "id", activity.getPackageName());
                View v = activity.findViewById(id);
                if (v == null) throw new IllegalArgumentException("no view with id " + click);
                v.performClick();
                StandInServer.await(() -> true);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(idleMs));
            // the screen's requests run on other threads: let their answers arrive and be shown
            long settle = System.currentTimeMillis() + Long.getLong("launch.waitMs", 2000L);
            while (System.currentTimeMillis() < settle) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            View root = activity.getWindow().getDecorView();

            StringBuilder sb = new StringBuilder();
            sb.append("Activity: ").append(cls.getName()).append('\n');
            sb.append("Title: ").append(activity.getTitle()).append('\n');
            Intent next = org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity();
            if (next != null) sb.append("Started next: ").append(next).append('\n');
            dump(root, 0, sb);
            System.out.print(sb);

            File dir = new File("target/launch");
            dir.mkdirs();
            Files.write(new File(dir, "screen.txt").toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));

            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, "screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        }
    }

    private static View findById(Activity activity, String name) {
        int id = name.isEmpty() ? 0 : activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        return id == 0 ? null : activity.findViewById(id);
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() == View.GONE) return;
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
                sb.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) sb.append(" \"").append(t).append('"');
        }
        if (v.getVisibility() == View.INVISIBLE) sb.append(" (invisible)");
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
          .append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }
}

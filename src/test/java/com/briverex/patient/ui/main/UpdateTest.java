/*
 * Checks the update flow against the versions table of the backend that StandInServer.start
 * returns. Each test that expects an offer first inserts a release row through release, opens the
 * home screen or AboutUsActivity, waits for UploadDialog with awaitUpdateDialog and taps download.
 * An empty patch_from makes the app fetch the full package, while the installed version code makes
 * it fetch a patch and build wisdom.apk from it. tearDown deletes the inserted row so later tests
 * see no newer version.
 */
package com.briverex.patient.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.server.Backend;
import com.briverex.patient.ui.my.ui.AboutUsActivity;
import com.briverex.patient.utils.CommonUtils;
import com.briverex.patient.view.dialog.UploadDialog;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The update check of the home screen and of AboutUsActivity, the download of the newer
 * package (or of a patch, applied to the installed package by update-lib's stand-in) from the
 * stand-in backend and the install intent.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private Backend backend;
    /**
     * Holds the row that release inserted, or null when a test inserted none; insert adds the "id"
     * that tearDown reads.
     */
    private JsonObject release;

    @Before
    public void setUp() {
        backend = StandInServer.start();
        // the step permission was granted on an earlier start, so the home screen asks for nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
    }

    @After
    public void tearDown() {
        // manualCheckOnTheNewestVersionSaysSo inserts nothing, so release stays null and there is
        // nothing to delete.
        if (release != null) {
            backend.store().delete("versions", release.get("id").getAsString());
        }
    }

    @Test
    public void newerReleaseIsDownloadedAndInstalled() throws Exception {
        release("/files/download/patient.apk", "");
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        UploadDialog dialog = awaitUpdateDialog();
        // The ';' in release_notes appears in the dialog as a line break.
        assertEquals("修复已知问题\n优化体验", ((TextView) dialog.findViewById(R.id.tv_update)).getText().toString());

        dialog.findViewById(R.id.textViewDownload).performClick();
        // The download runs in the background; peek leaves the intent in place so that the next
        // line can take it.
        StandInServer.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved name contains a space before ".apk", and the file must match the served
        // package byte for byte.
        File apk = new File(home.getExternalFilesDir("download"), "wisdom2 .apk");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/download/patient.apk")), Files.readAllBytes(apk.toPath()));
        // A finished download closes the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void offeredPatchIsAppliedToTheInstalledPackageAndInstalled() throws Exception {
        // patch_from equals the installed version code, which selects the patch path.
        release("/files/download/patient.apk", String.valueOf(CommonUtils.getVersionCode()));
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        UploadDialog dialog = awaitUpdateDialog();
        dialog.findViewById(R.id.textViewDownload).performClick();

        StandInServer.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install points to wisdom.apk, and the downloaded ".patch" file stays next to it in
        // the same directory.
        assertTrue(install.getData().getPath().endsWith("/wisdom.apk"));
        File download = home.getExternalFilesDir("download");
        assertTrue(new File(download, "wisdom2 .patch").isFile());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/download/patient.apk")),
                Files.readAllBytes(new File(download, "wisdom.apk").toPath()));
    }

    @Test
    public void manualCheckOnTheNewestVersionSaysSo() {
        // No newer release has been inserted, so the manual check only shows a toast.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.rl_check_version).performClick();
        StandInServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已更新到最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadShowsTheUpdateAgain() {
        // The download_url names a file the test expects the download to fail on.
        release("/files/download/missing.apk", "");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.rl_check_version).performClick();
        UploadDialog dialog = awaitUpdateDialog();
        dialog.findViewById(R.id.textViewDownload).performClick();
        StandInServer.await(() -> ShadowToast.getLatestToast() != null);
        // The message is read from the toast's own view, and the dialog stays open so the user can
        // try the download again.
        assertEquals("下载失败,请您稍后再试!", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        assertTrue(dialog.isShowing());
    }

    /**
     * Every release uses version "2" and version name "2.0"; only the download path and patch_from
     * change between tests.
     */
    private void release(String downloadUrl, String patchFrom) {
        release = new JsonObject();
        release.addProperty("version", "2");
        release.addProperty("version_name", "2.0");
        release.addProperty("release_notes", "修复已知问题;优化体验");
        release.addProperty("download_url", downloadUrl);
        release.addProperty("patch_from", patchFrom);
        backend.store().insert("versions", release);
    }

    private static UploadDialog awaitUpdateDialog() {
        // The check waits until the latest dialog is an UploadDialog, because the update check
        // answers asynchronously.
        StandInServer.await(() -> ShadowDialog.getLatestDialog() instanceof UploadDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (UploadDialog) dialog;
    }
}

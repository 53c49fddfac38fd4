/*
 * Checks PermissionUtil under Robolectric with only the camera permission granted. The holds-check
 * passes for the camera alone and fails once a second, missing permission is added. A request for
 * both permissions asks the system only for the missing one.
 */
package com.briverex.patient.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The welcome screen's permission gate: it goes on only when every permission is held. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionUtilTest {

    @Test
    public void onlyTheMissingPermissionsAreRequested() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Grants on the shadow application are what the activity's permission checks see; location
        // stays ungranted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        assertTrue(PermissionUtil.isHasPermissions(activity, Manifest.permission.CAMERA));
        assertFalse(PermissionUtil.isHasPermissions(activity,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION));

        PermissionUtil.requestPermissions(activity, 7,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The shadow records the last request; the camera, already held, is left out of it.
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
    }
}

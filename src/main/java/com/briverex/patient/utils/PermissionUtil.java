/*
 * Checks and requests runtime permissions for an Activity or an androidx Fragment.
 * isHasPermissions stores its Context in the static field, and both isHasPermission and
 * requestPermissions read that stored Context, so isHasPermissions must have run first.
 * requestPermissions asks only for permissions that are not yet granted.
 */
package com.briverex.patient.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class PermissionUtil {

    /**
     * Overwritten on each isHasPermissions call, so it holds the Context passed most recently.
     */
    static Context context;

    public static boolean isHasPermissions(Context context, String... permissions) {
        PermissionUtil.context = context;
        for (String permission : permissions) {
            if (!isHasPermission(permission)) {
                return false;
            }
        }
        return true;
    }


    public static boolean isHasPermission(String permission) {
        // Before Android 6.0 permissions are granted at install time, so every check passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED ? false : true;
    }


    /**
     * 安卓6.0申请权限
     *
     * @param context
     * @param requestCode
     * @param permissions 权限
     */
    public static void requestPermissions(Object context, int requestCode,
                                          String... permissions) {
        ArrayList<String> requestPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // The check uses the stored Context, not the context argument, which may be an
            // Activity or a Fragment.
            if (!isHasPermissions(PermissionUtil.context, permission)) {
                requestPermissions.add(permission);
            }
        }
        if (requestPermissions.size() > 0) {
            // Any object other than an Activity or a Fragment makes this call a silent no-op. The
            // same happens when every permission is already granted.
            if (context instanceof Activity) {
                ActivityCompat
                        .requestPermissions(
                                ((Activity) context),
                                requestPermissions.toArray(new String[] {}),
                                requestCode);
            } else if (context instanceof Fragment) {
                ((Fragment) context).requestPermissions(
                        requestPermissions.toArray(new String[] {}), requestCode);
            }
        }
    }


    public static boolean shouldShowRequestPermissionRationale(Object context, String... permissions) {
        for (String permission : permissions) {
            if (context instanceof Activity) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                    return true;
                }
            } else if (context instanceof Fragment) {
                if (((Fragment) context).shouldShowRequestPermissionRationale(permission)) {
                    return true;
                }
            } else {
                // Reached only while looping over permissions, so an empty permissions array
                // returns false without checking the object's type.
                throw new RuntimeException("the object must be Activity or Fragment");
            }
        }
        return false;
    }
}

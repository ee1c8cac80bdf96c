/*
 * Checks and requests runtime permissions. Before Android M every check passes, because
 * permissions there are granted at install. requestPermissions asks only for entries of
 * MediaConstants.PERMISSIONS that are not yet granted. Each has method reports one permission,
 * except the settings check, which needs two.
 */
package com.ixnenix.fotoz.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    public static boolean requestPermissions(@NonNull Activity activity) {
        final List<String> permissions = new ArrayList<>();

        for (String permission : MediaConstants.PERMISSIONS) {
            // Below M nothing is collected, so the method returns true without prompting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
        }

        if (!permissions.isEmpty()) {
            // The answer arrives later in the activity's onRequestPermissionsResult with request
            // code 45126. A false return therefore means a request is pending, not that it was
            // denied.
            ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), 45126);
            return false;
        }

        return true;
    }

    public static boolean hasCameraPermission(@NonNull Context context) {
        // PermissionChecker also takes app-op restrictions into account, not only the declared
        // grant.
        boolean granted = PermissionChecker.checkCallingOrSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || granted;
    }

    public static boolean hasReadStoragePermission(@NonNull Context context) {
        boolean granted = PermissionChecker.checkCallingOrSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || granted;
    }

    public static boolean hasWriteStoragePermission(@NonNull Context context) {
        boolean granted = PermissionChecker.checkCallingOrSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || granted;
    }
    
    public static boolean hasSettingsPermissions(@NonNull Context context) {
        boolean settings = PermissionChecker.checkCallingOrSelfPermission(context, Manifest.permission.WRITE_SETTINGS)
                == PackageManager.PERMISSION_GRANTED;
        // Short-circuits: SET_WALLPAPER_HINTS is checked only when WRITE_SETTINGS is granted, and
        // both are required.
        boolean granted = settings && PermissionChecker.checkCallingOrSelfPermission(context, Manifest.permission.SET_WALLPAPER_HINTS)
                == PackageManager.PERMISSION_GRANTED;
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || granted;
    }
}

/*
 * Runs once at first start to get permissions: it records that the intro has been seen, then on
 * Android 6.0 and above asks for runtime permissions, and on older versions opens MainActivity at
 * once. The answer comes back to onRequestPermissionsResult, which opens MainActivity only if the
 * first permission was granted and finishes this screen either way.
 */
package com.ixnenix.fotoz.ui.activities;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ixnenix.fotoz.base.BaseThemeActivity;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.PermissionHelper;
import com.ixnenix.fotoz.util.SettingsStore;

public class PermissionActivity extends BaseThemeActivity {

    @Override protected int getLayoutRes() {
        return -1;
    }

    @Override protected void initViews() {

    }

    @Override protected void initData(Bundle savedInstanceState) {

        SettingsStore.setFotozIntro(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHelper.requestPermissions(this);
        } else {
            AppUtils.startActivityNewTask(this, MainActivity.class);
            finish();
        }
    }

    @Override public void onBackPressed() {
        // Back sends the whole task to the background instead of closing this screen.
        moveTaskToBack(true);
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 45126 is handled, and only the first grant result decides the outcome.
        if (requestCode == 45126) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppUtils.startActivityNewTask(this,MainActivity.class);
            } else {
                AppUtils.showToast(this, 1, "Permissions Denied");
                onBackPressed();
            }
            finish();
        }
    }

}

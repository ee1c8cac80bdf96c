/*
 * Shows the installed version: initViews must run before initData, which writes the versionName
 * read from the package manager into the label initViews found.
 */
package com.ixnenix.fotoz.ui.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.base.BaseThemeActivity;

/**
 * Shows the app's name, version and description.
 */
public class AboutActivity extends BaseThemeActivity {

    TextView versionView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        versionView = findViewById(R.id.about_version);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // If the app's own package is not found, the label keeps its layout text.
        try {
            versionView.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}

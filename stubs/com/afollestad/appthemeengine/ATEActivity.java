// Stand-in for com.afollestad.appthemeengine.ATEActivity (app-theme-engine): an AppCompatActivity
// themed and coloured from its theme key's config.
package com.afollestad.appthemeengine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer;

public class ATEActivity extends AppCompatActivity {

    private String key;
    private int pausedChangeCount = -1;

    @Nullable
    public String getATEKey() {
        return null;
    }

    /**
     * The theme comes from ATEActivityThemeCustomizer when the activity is one, else from the
     * key's config; it is set before super.onCreate so that the first views use it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        key = getATEKey();
        int theme = this instanceof ATEActivityThemeCustomizer
                ? ((ATEActivityThemeCustomizer) this).getActivityTheme()
                : Config.activityTheme(this, key);
        if (theme != 0)
            setTheme(theme);
        super.onCreate(savedInstanceState);
        ATE.postApply(this, key);
    }

    /**
     * An activity whose key changed while it was in the background recreates itself.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pausedChangeCount != -1 && pausedChangeCount != Config.changeCount(this, key))
            recreate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausedChangeCount = Config.changeCount(this, key);
    }
}

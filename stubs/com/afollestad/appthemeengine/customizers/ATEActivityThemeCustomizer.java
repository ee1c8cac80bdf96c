// Stand-in for com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer
// (app-theme-engine): an activity that names its own theme.
package com.afollestad.appthemeengine.customizers;

import android.support.annotation.StyleRes;

public interface ATEActivityThemeCustomizer {

    @StyleRes
    int getActivityTheme();
}

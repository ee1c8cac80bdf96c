// Stand-in for com.afollestad.appthemeengine.util.ATEUtil (app-theme-engine): colour helpers.
package com.afollestad.appthemeengine.util;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;

public final class ATEUtil {

    private ATEUtil() {
    }

    public static boolean isColorLight(@ColorInt int color) {
        return ColorUtils.calculateLuminance(color) > 0.5;
    }

    /**
     * The colour that reads on top of the given one: black on a light colour, white on a dark one.
     */
    @ColorInt
    public static int getColorDependent(@ColorInt int color) {
        return isColorLight(color) ? Color.BLACK : Color.WHITE;
    }
}

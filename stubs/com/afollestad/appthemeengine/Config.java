// Stand-in for com.afollestad.appthemeengine.Config (app-theme-engine): the colours and flags of
// one theme key, kept in SharedPreferences, and their application to an activity's bars.
package com.afollestad.appthemeengine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.afollestad.appthemeengine.util.ATEUtil;

public final class Config {

    public static final int LIGHT_MODE_OFF = 0;
    public static final int LIGHT_MODE_ON = 1;
    public static final int LIGHT_MODE_AUTO = 2;

    private static final String VALUES_VERSION = "values_version";
    private static final String CHANGE_COUNT = "change_count";
    private static final String ACTIVITY_THEME = "activity_theme";
    private static final String PRIMARY_COLOR = "primary_color";
    private static final String PRIMARY_COLOR_DARK = "primary_color_dark";
    private static final String ACCENT_COLOR = "accent_color";
    private static final String STATUS_BAR_COLOR = "status_bar_color";
    private static final String NAVIGATION_BAR_COLOR = "navigation_bar_color";
    private static final String NAVIGATION_VIEW_SELECTED_ICON = "navigation_view_selected_icon";
    private static final String NAVIGATION_VIEW_SELECTED_TEXT = "navigation_view_selected_text";
    private static final String TEXT_COLOR_PRIMARY = "text_color_primary";
    private static final String TEXT_COLOR_SECONDARY = "text_color_secondary";
    private static final String TEXT_SIZE_PREFIX = "text_size_";
    private static final String COLORED_STATUS_BAR = "colored_status_bar";
    private static final String COLORED_NAVIGATION_BAR = "colored_navigation_bar";
    private static final String LIGHT_STATUS_BAR_MODE = "light_status_bar_mode";
    private static final String LIGHT_TOOLBAR_MODE = "light_toolbar_mode";

    private final Context context;
    private final String key;
    private final SharedPreferences.Editor editor;
    private boolean changed;

    Config(@NonNull Context context, @Nullable String key) {
        this.context = context;
        this.key = key;
        this.editor = prefs(context, key).edit();
    }

    private static SharedPreferences prefs(@NonNull Context context, @Nullable String key) {
        return context.getSharedPreferences("ate_" + (key == null ? "default" : key), Context.MODE_PRIVATE);
    }

    @ColorInt
    private static int themeColor(@NonNull Context context, @AttrRes int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, Color.BLACK);
        } finally {
            a.recycle();
        }
    }

    /**
     * True once values were written for this version of the key. A version not seen before is
     * recorded at once, so the caller writes its values for it and later checks see it configured.
     */
    public boolean isConfigured(int version) {
        SharedPreferences prefs = prefs(context, key);
        if (prefs.getInt(VALUES_VERSION, -1) == version)
            return true;
        prefs.edit().putInt(VALUES_VERSION, version).apply();
        return false;
    }

    private Config putInt(String name, int value) {
        editor.putInt(name, value);
        changed = true;
        return this;
    }

    private Config putBoolean(String name, boolean value) {
        editor.putBoolean(name, value);
        changed = true;
        return this;
    }

    public Config activityTheme(@StyleRes int theme) {
        return putInt(ACTIVITY_THEME, theme);
    }

    public Config primaryColor(@ColorInt int color) {
        return putInt(PRIMARY_COLOR, color);
    }

    public Config primaryColorRes(@ColorRes int colorRes) {
        return primaryColor(ContextCompat.getColor(context, colorRes));
    }

    public Config primaryColorDarkRes(@ColorRes int colorRes) {
        return putInt(PRIMARY_COLOR_DARK, ContextCompat.getColor(context, colorRes));
    }

    public Config accentColor(@ColorInt int color) {
        return putInt(ACCENT_COLOR, color);
    }

    public Config accentColorRes(@ColorRes int colorRes) {
        return accentColor(ContextCompat.getColor(context, colorRes));
    }

    public Config statusBarColor(@ColorInt int color) {
        return putInt(STATUS_BAR_COLOR, color);
    }

    public Config navigationBarColor(@ColorInt int color) {
        return putInt(NAVIGATION_BAR_COLOR, color);
    }

    public Config navigationBarColorRes(@ColorRes int colorRes) {
        return navigationBarColor(ContextCompat.getColor(context, colorRes));
    }

    public Config navigationViewSelectedIcon(@ColorInt int color) {
        return putInt(NAVIGATION_VIEW_SELECTED_ICON, color);
    }

    public Config navigationViewSelectedIconRes(@ColorRes int colorRes) {
        return navigationViewSelectedIcon(ContextCompat.getColor(context, colorRes));
    }

    public Config navigationViewSelectedText(@ColorInt int color) {
        return putInt(NAVIGATION_VIEW_SELECTED_TEXT, color);
    }

    public Config navigationViewSelectedTextRes(@ColorRes int colorRes) {
        return navigationViewSelectedText(ContextCompat.getColor(context, colorRes));
    }

    public Config textColorPrimary(@ColorInt int color) {
        return putInt(TEXT_COLOR_PRIMARY, color);
    }

    public Config textColorPrimaryRes(@ColorRes int colorRes) {
        return textColorPrimary(ContextCompat.getColor(context, colorRes));
    }

    public Config textColorSecondary(@ColorInt int color) {
        return putInt(TEXT_COLOR_SECONDARY, color);
    }

    public Config textColorSecondaryRes(@ColorRes int colorRes) {
        return textColorSecondary(ContextCompat.getColor(context, colorRes));
    }

    public Config textSizeSpForMode(int sp, @NonNull String mode) {
        return putInt(TEXT_SIZE_PREFIX + mode, sp);
    }

    public Config coloredStatusBar(boolean colored) {
        return putBoolean(COLORED_STATUS_BAR, colored);
    }

    public Config coloredNavigationBar(boolean colored) {
        return putBoolean(COLORED_NAVIGATION_BAR, colored);
    }

    /**
     * LIGHT_MODE_OFF, LIGHT_MODE_ON or LIGHT_MODE_AUTO (dark status bar icons on a light colour).
     */
    public Config lightStatusBarMode(int mode) {
        return putInt(LIGHT_STATUS_BAR_MODE, mode);
    }

    /**
     * LIGHT_MODE_OFF, LIGHT_MODE_ON or LIGHT_MODE_AUTO (dark toolbar text on a light colour).
     */
    public Config lightToolbarMode(int mode) {
        return putInt(LIGHT_TOOLBAR_MODE, mode);
    }

    /**
     * Saves the values set on this config. A change counts as a change of the key, so its open
     * activities recreate themselves when they come back.
     */
    public void commit() {
        if (!changed)
            return;
        editor.putInt(CHANGE_COUNT, changeCount(context, key) + 1).apply();
        changed = false;
    }

    /**
     * Saves the values, then colours the activity's status bar, navigation bar and toolbar.
     */
    public void apply(@NonNull Activity activity) {
        commit();
        // This stub colours only the status bar, the navigation bar and the first Toolbar it
        // finds, whereas the library's apply also themes other views in the activity.
        Window window = activity.getWindow();
        int statusBarColor = statusBarColor(activity, key);
        window.setStatusBarColor(coloredStatusBar(activity, key) ? statusBarColor : Color.BLACK);
        window.setNavigationBarColor(coloredNavigationBar(activity, key)
                ? prefs(activity, key).getInt(NAVIGATION_BAR_COLOR, primaryColor(activity, key)) : Color.BLACK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(isLight(prefs(activity, key).getInt(LIGHT_STATUS_BAR_MODE, LIGHT_MODE_AUTO), statusBarColor)
                    ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        Toolbar toolbar = findToolbar(window.getDecorView());
        if (toolbar != null) {
            int primaryColor = primaryColor(activity, key);
            int textColor = isLight(prefs(activity, key).getInt(LIGHT_TOOLBAR_MODE, LIGHT_MODE_AUTO), primaryColor)
                    ? Color.BLACK : Color.WHITE;
            toolbar.setBackgroundColor(primaryColor);
            toolbar.setTitleTextColor(textColor);
            toolbar.setSubtitleTextColor(textColor);
        }
    }

    private static boolean isLight(int mode, @ColorInt int background) {
        return mode == LIGHT_MODE_ON || (mode == LIGHT_MODE_AUTO && ATEUtil.isColorLight(background));
    }

    @Nullable
    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar)
            return (Toolbar) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar toolbar = findToolbar(group.getChildAt(i));
                if (toolbar != null)
                    return toolbar;
            }
        }
        return null;
    }

    /**
     * Marks the keys as changed, so their open activities recreate themselves when they come back.
     */
    public static void markChanged(@NonNull Context context, @Nullable String... keys) {
        for (String key : keys) {
            prefs(context, key).edit().putInt(CHANGE_COUNT, changeCount(context, key) + 1).apply();
        }
    }

    static int changeCount(@NonNull Context context, @Nullable String key) {
        return prefs(context, key).getInt(CHANGE_COUNT, 0);
    }

    @StyleRes
    static int activityTheme(@NonNull Context context, @Nullable String key) {
        return prefs(context, key).getInt(ACTIVITY_THEME, 0);
    }

    @ColorInt
    public static int primaryColor(@NonNull Context context, @Nullable String key) {
        return prefs(context, key).getInt(PRIMARY_COLOR, themeColor(context, android.R.attr.colorPrimary));
    }

    @ColorInt
    public static int accentColor(@NonNull Context context, @Nullable String key) {
        return prefs(context, key).getInt(ACCENT_COLOR, themeColor(context, android.R.attr.colorAccent));
    }

    @ColorInt
    private static int statusBarColor(@NonNull Context context, @Nullable String key) {
        SharedPreferences prefs = prefs(context, key);
        return prefs.getInt(STATUS_BAR_COLOR,
                prefs.getInt(PRIMARY_COLOR_DARK, themeColor(context, android.R.attr.colorPrimaryDark)));
    }

    public static boolean coloredStatusBar(@NonNull Context context, @Nullable String key) {
        return prefs(context, key).getBoolean(COLORED_STATUS_BAR, true);
    }

    public static boolean coloredNavigationBar(@NonNull Context context, @Nullable String key) {
        return prefs(context, key).getBoolean(COLORED_NAVIGATION_BAR, true);
    }
}

// Stand-in for com.afollestad.appthemeengine.ATE (app-theme-engine): entry point to the per-key
// theme configs.
package com.afollestad.appthemeengine;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class ATE {

    private ATE() {
    }

    public static Config config(@NonNull Context context, @Nullable String key) {
        return new Config(context, key);
    }

    /**
     * Applies the key's colours once the activity's views are laid out.
     */
    public static void postApply(@NonNull final Activity activity, @Nullable final String key) {
        activity.getWindow().getDecorView().post(() -> config(activity, key).apply(activity));
    }
}

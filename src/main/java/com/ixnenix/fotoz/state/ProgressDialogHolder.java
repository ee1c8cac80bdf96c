/*
 * Toggles one shared progress dialog. The first call builds and shows a dialog with the given
 * title and content, and the next call dismisses it. The showing flag picks the branch, and title
 * and content are ignored when dismissing.
 */
package com.ixnenix.fotoz.state;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import com.ixnenix.fotoz.util.AppUtils;

import javax.annotation.Nonnull;

public enum ProgressDialogHolder {
    INSTANCE;
    private boolean showing = false;
    private MaterialDialog dialog;

    public static void toggleProgress(@Nonnull Context context, String title, String content) {
        if (!INSTANCE.showing) {
            INSTANCE.dialog = AppUtils.showInfoDialog(context, title, content);
            INSTANCE.dialog.show();
            INSTANCE.showing = true;
        } else {
            if (INSTANCE.dialog != null)
                INSTANCE.dialog.dismiss();
            INSTANCE.showing = false;
        }
    }
}

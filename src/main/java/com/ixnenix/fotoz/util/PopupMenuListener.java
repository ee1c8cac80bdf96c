/*
 * Handles clicks in the main overflow popup menu. Each known item opens an activity, shares the
 * app, asks for a stream URL or shows a rating prompt, using the Context held by a WeakReference.
 * Every branch, unknown ids included, returns true, so the click counts as handled.
 */
package com.ixnenix.fotoz.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.ui.activities.AboutActivity;
import com.ixnenix.fotoz.ui.activities.MainActivity;
import com.ixnenix.fotoz.ui.activities.SettingsActivity;
import com.ixnenix.fotoz.ui.activities.SupportActivity;

import java.lang.ref.WeakReference;

final class PopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * A raw WeakReference: each use casts get() to Context or MainActivity, and get() returns null
     * once the referent has been collected.
     */
    final WeakReference contextRef;

    PopupMenuListener(WeakReference contextRef) {
        this.contextRef = contextRef;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.about_app:
                AppUtils.startActivityNewTask((Context) contextRef.get(), AboutActivity.class);
                return true;

            case R.id.app_settings:
                AppUtils.startActivityNewTask((Context) contextRef.get(), SettingsActivity.class);
                return true;

            case R.id.app_support:
                AppUtils.startActivityNewTask((Context) contextRef.get(), SupportActivity.class);
                return true;

            case R.id.media_streaming:
                // The referenced context must be a MainActivity or this cast throws; any clipboard
                // text becomes the dialog's prefill, otherwise an empty string.
                ClipboardManager clipboard = (ClipboardManager) ((MainActivity) contextRef.get())
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                String clipText = clipboard.hasText() ? clipboard.getText().toString() : "";

                // UrlEntryCallback receives the entered text and either opens it as a video or
                // shows a toast when it is empty.
                MediaActions.showRenameDialog((Context) contextRef.get(), "Network Stream",
                        "Please enter a network url", clipText,
                        new UrlEntryCallback(this));
                return true;

            case R.id.share_app:
                AppUtils.shareApp((Context) contextRef.get());
                return true;

            case R.id.rate_us:
                // Both title and message embed the app_name string; RateDialogListener handles the
                // dialog's response.
                AppUtils.showConfirmDialog((Context) contextRef.get(),
                        "Rate " + ((MainActivity) contextRef.get()).getString(R.string.app_name),
                        "If you enjoy using "
                                + ((MainActivity) contextRef.get()).getString(R.string.app_name)
                                + ", please take a moment to rate it. Thanks for your support!",
                        new RateDialogListener(this));
                return true;

            // Unlisted ids are also reported as handled.
            default:
                return true;
        }
    }
}

/*
 * Runs as the confirm action of the rate dialog and starts a view intent for the store page
 * through the owner's stored context.
 */
package com.ixnenix.fotoz.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnenix.fotoz.callbacks.ActionCallback;

/**
 * Opens the app's store page when the rate dialog is confirmed.
 */
final class RateDialogListener implements ActionCallback {
    final PopupMenuListener owner;

    RateDialogListener(PopupMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        // ACTION_VIEW on an https link lets the system choose the handler, such as the store app
        // or a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.ixnenix.fotoz"));
        ((Context) owner.contextRef.get()).startActivity(intent);
    }
}

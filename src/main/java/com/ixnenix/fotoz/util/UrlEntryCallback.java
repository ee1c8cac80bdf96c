/*
 * Receives the text entered in the network stream dialog and opens it as a video, passing the text
 * as both of openVideo's string arguments, or shows an "Invalid url" toast when it is empty.
 */
package com.ixnenix.fotoz.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixnenix.fotoz.callbacks.TextListener;

class UrlEntryCallback implements TextListener {
    final PopupMenuListener owner;

    UrlEntryCallback(PopupMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(String text) {
        // TextUtils.isEmpty treats null and "" alike; there is no URL format check, so any
        // non-empty text goes on to openVideo.
        if (!TextUtils.isEmpty(text)) {
            AppUtils.openVideo((Activity) owner.contextRef.get(), text, text, true);
        } else {
            AppUtils.showToast((Context) owner.contextRef.get(), 1, "Invalid url");
        }
    }
}

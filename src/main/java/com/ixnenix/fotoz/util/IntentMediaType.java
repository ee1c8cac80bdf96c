package com.ixnenix.fotoz.util;

import android.content.Intent;
import android.net.Uri;

import com.ixnenix.fotoz.callbacks.VisibilityListener;

/**
 * Chooses the intent's MIME type by callback: video on show, image on hide.
 */
final class IntentMediaType implements VisibilityListener {
    final Intent intent;
    final Uri uri;

    IntentMediaType(Intent intent, Uri uri) {
        this.intent = intent;
        this.uri = uri;
    }

    @Override
    public void onShow() {
        // setDataAndType is needed because setType alone clears the data URI, and setData alone
        // clears the type.
        this.intent.setDataAndType(this.uri, "video/*");
    }

    @Override
    public void onHide() {
        this.intent.setDataAndType(this.uri, "image/*");
    }
}

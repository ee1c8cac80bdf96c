/*
 * Points the intent at the stored Uri with a wildcard video or image MIME type, depending on which
 * MediaTypeListener method is called; setDataAndType replaces any earlier data and type.
 */
package com.ixnenix.fotoz.util;

import android.content.Intent;
import android.net.Uri;

import com.ixnenix.fotoz.callbacks.MediaTypeListener;

final class MediaTypeSetter implements MediaTypeListener {
    final Intent intent;
    final Uri uri;

    MediaTypeSetter(Intent intent, Uri uri) {
        this.intent = intent;
        this.uri = uri;
    }

    @Override
    public void onVideo() {
        intent.setDataAndType(uri, "video/*");
    }

    @Override
    public void onImage() {
        intent.setDataAndType(uri, "image/*");
    }
}

/*
 * Points an intent at a given Uri with a wildcard video or image MIME type, depending on which
 * MediaTypeListener callback fires.
 */
package com.ixnenix.fotoz.util;

import android.content.Intent;
import android.net.Uri;

import com.ixnenix.fotoz.callbacks.MediaTypeListener;

final class IntentMediaType implements MediaTypeListener {
    final Intent intent;
    final Uri uri;

    IntentMediaType(Intent intent, Uri uri) {
        this.intent = intent;
        this.uri = uri;
    }

    @Override
    public void onVideo() {
        // setDataAndType sets both values at once; calling setData and setType separately would
        // make each clear the other.
        this.intent.setDataAndType(this.uri, "video/*");
    }

    @Override
    public void onImage() {
        this.intent.setDataAndType(this.uri, "image/*");
    }
}

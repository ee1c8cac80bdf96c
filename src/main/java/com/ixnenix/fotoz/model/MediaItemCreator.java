/*
 * Rebuilds MediaItem objects through the Parcel constructor and allocates typed arrays when
 * Android unmarshals them.
 */
package com.ixnenix.fotoz.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MediaItemCreator implements Parcelable.Creator<MediaItem> {
    @Override
    public MediaItem createFromParcel(Parcel parcel) {
        return new MediaItem(parcel);
    }

    @Override
    public MediaItem[] newArray(int i) {
        return new MediaItem[i];
    }
}

/*
 * Fills a dialog's content with an HTML list of one item's details. Videos get the shorter set of
 * fields, and images get the same fields plus camera and location lines. Each label goes through
 * AppUtils.wrapBoldCdata and each line ends with a br tag, and Html.fromHtml turns the joined
 * string into styled text.
 */
package com.ixnenix.fotoz.util;

import android.text.Html;

import com.afollestad.materialdialogs.MaterialDialog;

import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.callbacks.MediaTypeListener;

/**
 * Builds the HTML details text for one item and sets it on the dialog builder. onVideo writes the
 * video fields and onImage the image fields, so the caller picks the layout by which callback it
 * fires.
 */
final class MediaDetailsHtml implements MediaTypeListener {
    final MaterialDialog.Builder builder;
    final MediaItem item;

    MediaDetailsHtml(MediaItem item, MaterialDialog.Builder builder) {
        this.item = item;
        this.builder = builder;
    }

    @Override // com.ixnenix.fotoz.callbacks.MediaTypeListener
    public void onVideo() { // video
        // getModified() is formatted as is while getDateAdded() is multiplied by 1000 first, so
        // the two values are held in different units: a stored 1,600,000,000 becomes
        // 1,600,000,000,000. When vault mode is on, the path line shows the words encrypted media
        // instead of getGuid().
        this.builder.content(Html.fromHtml(
                (AppUtils.wrapBoldCdata("Name: ") + item.getName() + "<br>")
                        + AppUtils.wrapBoldCdata("Date Taken: ") + AppUtils.formatTimestamp(item.getModified(), "dd MMM yyyy HH:mm:ss") + "<br>"
                        + AppUtils.wrapBoldCdata("Date Modified: ") + AppUtils.formatTimestamp(item.getDateAdded() * 1000, "dd MMM yyyy HH:mm:ss") + "<br>"
                        + AppUtils.wrapBoldCdata("Width: ") + item.getMimeType() + "<br>"
                        + AppUtils.wrapBoldCdata("Height: ") + item.getAlbum() + "<br>"
                        + AppUtils.wrapBoldCdata("Size: ") + AppUtils.formatFileSize(Long.parseLong(item.getFolder())) + "<br>"
                        + AppUtils.wrapBoldCdata("Path: ") + (SettingsStore.getVaultMode() ? " encrypted media" : item.getGuid())
        ));
    }

    @Override // com.ixnenix.fotoz.callbacks.MediaTypeListener
    public void onImage() { // image
        // A null thumbnail path is shown as "unknown location" on the Location line.
        final String s = item.getThumbnailPath() != null ? item.getThumbnailPath() : "unknown location";
        // Each label is fixed to one getter as written; for example, Width prints getMimeType()
        // and Orientation prints getCount(), so label and getter must be edited together. Size
        // parses getFolder() as a long, and a null or non-numeric value throws
        // NumberFormatException before any content is set.
        this.builder.content(Html.fromHtml(
                (AppUtils.wrapBoldCdata("Name: ") + item.getName() + "<br>")
                        + AppUtils.wrapBoldCdata("Date Taken: ") + AppUtils.formatTimestamp(item.getModified(), "dd MMM yyyy HH:mm:ss") + "<br>"
                        + AppUtils.wrapBoldCdata("Date Modified: ") + AppUtils.formatTimestamp(item.getDateAdded() * 1000, "dd MMM yyyy HH:mm:ss") + "<br>"
                        + AppUtils.wrapBoldCdata("Width: ") + item.getMimeType() + "<br>"
                        + AppUtils.wrapBoldCdata("Height: ") + item.getAlbum() + "<br>"
                        + AppUtils.wrapBoldCdata("Orientation: ") + item.getCount() + "<br>"
                        + AppUtils.wrapBoldCdata("Focal: ") + item.getResolution() + "<br>"
                        + AppUtils.wrapBoldCdata("Iso: ") + item.getExtension() + "<br>"
                        + AppUtils.wrapBoldCdata("Exposure: ") + item.getCaption() + "<br>"
                        + AppUtils.wrapBoldCdata("Aperature: ") + item.getBucket() + "<br>"
                        + AppUtils.wrapBoldCdata("Location: ") + s + "<br>"
                        + AppUtils.wrapBoldCdata("Size: ") + AppUtils.formatFileSize(Long.parseLong(item.getFolder())) + "<br>"
                        + AppUtils.wrapBoldCdata("Path: ") + (SettingsStore.getVaultMode() ? " encrypted media" : item.getGuid())
        ));

    }
}

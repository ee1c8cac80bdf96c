package com.ixnenix.fotoz.callbacks;

/**
 * Unlock or lock of albums, asked for from the selection (true) or from one album's menu
 * (false).
 */
public interface AlbumLockListener {

    void onUnlockAlbums(boolean applyToSelection);

    void onLockAlbums(boolean applyToSelection);
}

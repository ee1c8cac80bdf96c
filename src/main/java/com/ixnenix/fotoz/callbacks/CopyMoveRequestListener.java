package com.ixnenix.fotoz.callbacks;

/**
 * Copy (false) or move (true) of the media put in MediaItemCache, with a mode that the folder
 * view keeps.
 */
public interface CopyMoveRequestListener {

    void onCopyMoveRequested(boolean move, int mode);
}

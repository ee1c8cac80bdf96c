package com.ixnenix.fotoz.callbacks;

/**
 * Called once the media menu has renamed the item. It can be implemented with a lambda.
 */
public interface RenameListener {

    void onRenamed();

}

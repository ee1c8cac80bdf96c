/*
 * Receives click and long-click events, each with the view and its position.
 */
package com.ixnenix.fotoz.callbacks;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View v, int position);

    void onItemLongClick(View v, int position);
}

/*
 * Key listener on the search input that hides MainActivity's bottom bar when Enter is seen.
 */
package com.ixnenix.fotoz.ui.activities;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
    final MainActivity activity;

    SearchKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
            activity.hideBottomBar();
        // Returning false lets Enter still reach the view's own key handling.
        return false;
    }
}

/*
 * Runs on every change to the search input: a space anywhere hides MainActivity's bottom bar, the
 * whole current text goes to dataSource as the query, and the clear button is shown only while
 * there is text.
 */
package com.ixnenix.fotoz.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final MainActivity activity;

    SearchTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        String term = String.valueOf(s);

        if (term.contains(" "))
            activity.hideBottomBar();

        if (activity.dataSource != null)
            activity.dataSource.onQueryChanged(String.valueOf(s));

        // Deleting the last character, for example, gives length 0 and hides the clear button.
        if (activity.searchInputClear != null)
            activity.searchInputClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

/*
 * Click handler for MainActivity's search bar that tells its views apart by id: the back button
 * closes search and the clear button empties the input; clicks from any other view are ignored.
 */
package com.ixnenix.fotoz.ui.activities;

import android.view.View;

import com.ixnenix.fotoz.R;

class SearchClickListener implements View.OnClickListener {
    final MainActivity activity;

    SearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.search_back:
                activity.setSearchVisible(false);
                break;

            // Empties the existing Editable in place and skips a null input view or null text.
            case R.id.search_input_clear:
                if (activity.searchInputView != null && activity.searchInputView.getText() != null)
                    activity.searchInputView.getText().clear();
                break;
        }
    }
}

/*
 * Opens a single-choice dialog of slideshow durations when the preference is clicked. The picked
 * item's displayed text is stored as the slideshow delay.
 */
package com.ixnenix.fotoz.ui.fragments;

import android.preference.Preference;

import com.afollestad.materialdialogs.MaterialDialog;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.ui.activities.SettingsActivity;
import com.ixnenix.fotoz.util.SettingsStore;

class SlideshowDurationClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    SlideshowDurationClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The cast requires the fragment to be hosted by SettingsActivity; any other host throws
        // ClassCastException.
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(((SettingsActivity) fragment.getActivity()));
        dialog.title("Slideshow Duration");
        dialog.items(R.array.slideshow_time);
        dialog.positiveText(android.R.string.ok);
        // Index 0 is preselected every time, whatever delay is stored. Returning true accepts the
        // choice.
        dialog.itemsCallbackSingleChoice(0, (dialog1, view, which, text) -> {
            SettingsStore.setSlideshowDelay(String.valueOf(text));
            return true;
        });
        dialog.build().show();
        // Returning true marks the click as handled.
        return true;
    }
}

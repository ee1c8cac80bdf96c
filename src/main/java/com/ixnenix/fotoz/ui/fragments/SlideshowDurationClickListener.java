package com.ixnenix.fotoz.ui.fragments;

import android.preference.Preference;

import b.a.b.l;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.ui.activities.SettingsActivity;
import com.ixnenix.fotoz.util.SettingsStore;

/**
 * The host activity must be a SettingsActivity, or the cast below throws ClassCastException.
 */
class SlideshowDurationClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    SlideshowDurationClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        l.a_2 dialog = new l.a_2(((SettingsActivity) fragment.getActivity()));
        dialog.e("Slideshow Duration");
        dialog.a(R.array.slideshow_time);
        dialog.d(android.R.string.ok);
        dialog.a(0, (dialog1, view, which, text) -> {
            // The chosen entry's text, not its index, is stored as the delay. The
            // R.array.slideshow_time strings must be in the form SettingsStore expects.
            SettingsStore.setSlideshowDelay(String.valueOf(text));
            return true;
        });
        dialog.a().show();
        return true;
    }
}

/*
 * Writes the video-rotation list preference's value to SettingsStore when the preference is
 * clicked.
 */
package com.ixnenix.fotoz.ui.fragments;

import android.preference.Preference;

import com.afollestad.appthemeengine.prefs.ATEListPreference;
import com.ixnenix.fotoz.util.SettingsStore;

class VideoRotationClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;
    final ATEListPreference preference;

    VideoRotationClickListener(SettingsFragment fragment, ATEListPreference preference) {
        this.fragment = fragment;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Reads the preference passed to the constructor, not the clicked one. A click fires
        // before any new choice is made, so the value stored is the one already selected.
        SettingsStore.setVideoRotation(this.preference.getValue());
        return true;
    }
}

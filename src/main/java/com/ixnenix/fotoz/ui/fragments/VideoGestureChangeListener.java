/*
 * Copies a new value of the video-gesture preference into SettingsStore. The cast requires the
 * value to be a String, and returning true lets the preference keep it too.
 */
package com.ixnenix.fotoz.ui.fragments;

import android.preference.Preference;

import com.ixnenix.fotoz.util.SettingsStore;

class VideoGestureChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment fragment;

    VideoGestureChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SettingsStore.setVideoGesture((String) newValue);
        return true;
    }
}

/*
 * Handles a click on the backup preference by flagging the SettingsFragment for backup and then
 * starting Drive sign-in.
 */
package com.ixnenix.fotoz.ui.fragments;

import android.preference.Preference;

class BackupClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    BackupClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.isBackup = true;
        fragment.signInToDrive();
        // Returning true marks the click as handled.
        return true;
    }
}

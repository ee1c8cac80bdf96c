// Stand-in for com.afollestad.appthemeengine.prefs.ATEListPreference (app-theme-engine): a
// framework ListPreference.
package com.afollestad.appthemeengine.prefs;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class ATEListPreference extends ListPreference {

    public ATEListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for com.afollestad.appthemeengine.prefs.ATEPreference (app-theme-engine): a framework
// Preference.
package com.afollestad.appthemeengine.prefs;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

public class ATEPreference extends Preference {

    public ATEPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for com.afollestad.appthemeengine.prefs.ATECheckBoxPreference (app-theme-engine): a
// framework CheckBoxPreference.
package com.afollestad.appthemeengine.prefs;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

public class ATECheckBoxPreference extends CheckBoxPreference {

    public ATECheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

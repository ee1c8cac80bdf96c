package com.ixnenix.fotoz.misc.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.ixnenix.fotoz.util.AppUtils;

/**
 * Rows of the font list: entry i is drawn in font option i (the asset fonts of
 * AppUtils.getSelectedTypeface), and the row of the preference's current value is checked.
 */
class FontPreviewAdapter extends ArrayAdapter<CharSequence> {

    private static final String[] FONT_ASSETS = {null, "fonts/Roboto.ttf", "fonts/MavenPro.ttf",
            "fonts/RobotoCondensed.ttf", "fonts/Exo.ttf"};

    private final FontPreviewList preference;

    FontPreviewAdapter(FontPreviewList preference, Context context, int layoutRes, CharSequence[] entries) {
        super(context, layoutRes, android.R.id.text1, entries);
        this.preference = preference;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        CheckedTextView row = view.findViewById(android.R.id.text1);
        // A font that fails to load gives null, which TextView draws in the default typeface.
        row.setTypeface(FONT_ASSETS[position] != null
                ? AppUtils.getTypeface(getContext(), FONT_ASSETS[position]) : Typeface.DEFAULT);
        row.setChecked(position == preference.findIndexOfValue(preference.getValue()));
        return view;
    }
}

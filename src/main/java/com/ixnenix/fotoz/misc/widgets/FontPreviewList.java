/*
 * A ListPreference whose dialog shows each font entry through a FontPreviewAdapter built on the
 * preview_font layout. Picking an entry stores its index through SettingsStore, restarts the app
 * and dismisses the dialog. onDialogClosed then, for a positive result, turns selectedIndex into
 * an entry value and saves it as the preference value if the change listener accepts it.
 */
package com.ixnenix.fotoz.misc.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.SettingsStore;

public class FontPreviewList extends ListPreference {

    private int selectedIndex;

    public FontPreviewList(Context context) {
        super(context);
    }

    public FontPreviewList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontPreviewList(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult && selectedIndex >= 0 && getEntryValues() != null) {
            String value = getEntryValues()[selectedIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        if (getEntries() != null && getEntryValues() != null) {
            FontPreviewAdapter adapter = new FontPreviewAdapter(this, getContext(),
                    R.layout.preview_font, getEntries());
            // findIndexOfValue gives -1 when the stored value matches no entry. The list then
            // opens with nothing checked, and onDialogClosed skips the save unless an entry is
            // picked.
            selectedIndex = findIndexOfValue(getValue());
            builder.setSingleChoiceItems(adapter, selectedIndex, (dialog, which) -> {
                selectedIndex = which;
                // The index, not the entry value, is what gets stored as the font option.
                SettingsStore.setFontOptions(String.valueOf(which));
                AppUtils.restartApp(getContext());
                dialog.dismiss();
            });
        } else {
            super.onPrepareDialogBuilder(builder);
        }
    }
}

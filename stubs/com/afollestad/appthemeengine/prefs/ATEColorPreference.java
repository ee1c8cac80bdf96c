// Stand-in for com.afollestad.appthemeengine.prefs.ATEColorPreference (app-theme-engine): a
// framework Preference showing a round colour swatch in its widget area.
package com.afollestad.appthemeengine.prefs;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.preference.Preference;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ATEColorPreference extends Preference {

    private int color;
    private int border;

    public ATEColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(@ColorInt int color, @ColorInt int border) {
        this.color = color;
        this.border = border;
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewGroup widgetFrame = view.findViewById(android.R.id.widget_frame);
        float density = getContext().getResources().getDisplayMetrics().density;
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(color);
        swatch.setStroke(Math.round(density), border);
        View swatchView = new View(getContext());
        swatchView.setBackground(swatch);
        int size = Math.round(32 * density);
        widgetFrame.removeAllViews();
        widgetFrame.addView(swatchView, new ViewGroup.LayoutParams(size, size));
        widgetFrame.setVisibility(View.VISIBLE);
    }
}

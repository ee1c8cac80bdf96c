/*
 * A TabLayout that, after each layout pass, sets the app's selected typeface on the text of every
 * tab. It walks TabLayout's own view tree, treating child 0 as the strip of tab views. Only
 * children that are AppCompatTextView are changed, so icons and other views inside a tab keep
 * their look.
 */
package com.ixnenix.fotoz.misc.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnenix.fotoz.util.AppUtils;

public class ExtendedTabLayoutView extends TabLayout {

    private Typeface typeface;

    public ExtendedTabLayoutView(Context context) {
        super(context);
    }

    public ExtendedTabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies the selected typeface to the text views of every tab
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);
        int childCount = slidingTabStrip.getChildCount();
        // Fetched on every layout, so the tabs follow the current font setting each time they are
        // laid out.
        typeface = AppUtils.getSelectedTypeface(getContext());
        for (int i = 0; i < childCount; ++i) {
            ViewGroup tab = (ViewGroup) slidingTabStrip.getChildAt(i);
            int tabChildCount = tab.getChildCount();
            for (int j = 0; j < tabChildCount; ++j) {
                View tabViewChild = tab.getChildAt(j);
                if (tabViewChild instanceof AppCompatTextView) {
                    ((TextView) tabViewChild).setTypeface(typeface, Typeface.NORMAL);
                }
            }
        }
    }
}

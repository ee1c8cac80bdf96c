/*
 * A BottomNavigationView that, after each layout pass, reaches into its item views to set the
 * app's chosen typeface on every label and to mark every item checked. It relies on the support
 * library's internal view tree: child 0 is the menu view, and child 1 of each item is a
 * BaselineLayout holding two TextViews. If that structure differs, the casts throw
 * ClassCastException.
 */
package com.ixnenix.fotoz.misc.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.design.internal.BaselineLayout;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnenix.fotoz.util.AppUtils;

public class ExtendedBottomNavigationView extends BottomNavigationView {

    private Typeface typeface = null;

    public ExtendedBottomNavigationView(Context context) {
        super(context);
    }

    public ExtendedBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Marks every menu item as checked and applies the selected typeface
     * to both label TextViews of each item.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ViewGroup menuView = (ViewGroup) getChildAt(0);
        int itemCount = menuView.getChildCount();
        // The typeface is looked up again on every layout, so a changed font setting is picked up
        // on the next layout pass.
        typeface = AppUtils.getSelectedTypeface(getContext());
        for (int i = 0; i < itemCount; ++i) {
            BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
            item.setChecked(true);
            ViewGroup labelLayout = (BaselineLayout) item.getChildAt(1);
            ((TextView) labelLayout.getChildAt(0)).setTypeface(typeface, Typeface.NORMAL);
            ((TextView) labelLayout.getChildAt(1)).setTypeface(typeface, Typeface.NORMAL);
        }
    }
}

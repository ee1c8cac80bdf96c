/*
 * Fills the six view fields of MainActivity from a root view by id, and clears them again on
 * unbind.
 */
package com.ixnenix.fotoz.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.misc.widgets.ExtendedBottomNavigationView;

public class MainActivity_ViewBinding implements Unbinder
{
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the quoted field name is used in that error message.
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'navigationView'",
            ExtendedBottomNavigationView.class);
        target.navCamera = Utils.findRequiredViewAsType(source, R.id.nav_camera, "field 'navCamera'",
            FloatingActionButton.class);
        target.rootSearch =
            Utils.findRequiredViewAsType(source, R.id.root_search, "field 'rootSearch'", CardView.class);
        target.searchBack =
            Utils.findRequiredViewAsType(source, R.id.search_back, "field 'searchBack'", ImageView.class);
        target.searchInputView =
            Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInputView'",
                AppCompatEditText.class);
        target.searchInputClear =
            Utils.findRequiredViewAsType(source, R.id.search_input_clear, "field 'searchInputClear'",
                ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        MainActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a second unbind call hits the check above
        // and throws.
        this.target = null;

        // After this, the activity's methods that check these fields for null skip their work, and
        // those that do not check will throw.
        target.navigationView = null;
        target.navCamera = null;
        target.rootSearch = null;
        target.searchBack = null;
        target.searchInputView = null;
        target.searchInputClear = null;
    }
}

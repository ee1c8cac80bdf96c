/*
 * Binds the activity's RecyclerView and Toolbar from its content view and clears them in unbind,
 * which may run only once.
 */
package com.ixnenix.fotoz.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnenix.fotoz.R;

public class SupportActivity_ViewBinding implements Unbinder {
    private SupportActivity target;

    @UiThread
    public SupportActivity_ViewBinding(SupportActivity target, View source) {
        this.target = target;

        // Both views are required; a missing id or a view of another class makes this constructor
        // throw.
        target.rv = Utils.findRequiredViewAsType(source, R.id.photos_rv, "field 'rv'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SupportActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to these views.
        target.rv = null;
        target.toolbar = null;
    }
}

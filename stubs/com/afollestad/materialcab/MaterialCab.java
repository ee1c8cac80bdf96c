// Stand-in for com.afollestad.materialcab.MaterialCab (material-cab 0.1.x): a contextual action bar
// shown as a v7 Toolbar in place of a ViewStub (or in an existing Toolbar) of the activity.
package com.afollestad.materialcab;

import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.MenuRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

public class MaterialCab {

    public interface Callback {

        boolean onCabCreated(MaterialCab cab, Menu menu);

        boolean onCabItemClicked(MenuItem item);

        boolean onCabFinished(MaterialCab cab);
    }

    private final AppCompatActivity activity;
    @IdRes
    private final int attacherId;
    private Toolbar toolbar;
    private Callback callback;
    @MenuRes
    private int menuRes;
    private String title;
    @ColorInt
    private int backgroundColor;
    private boolean active;

    public MaterialCab(@NonNull AppCompatActivity activity, @IdRes int attacherId) {
        this.activity = activity;
        this.attacherId = attacherId;
    }

    public MaterialCab setMenu(@MenuRes int menuRes) {
        this.menuRes = menuRes;
        return this;
    }

    public MaterialCab setTitle(String title) {
        this.title = title;
        if (toolbar != null)
            toolbar.setTitle(title);
        return this;
    }

    public MaterialCab setBackgroundColor(@ColorInt int color) {
        this.backgroundColor = color;
        if (toolbar != null)
            toolbar.setBackgroundColor(color);
        return this;
    }

    /**
     * Shows the bar with the menu; it stays hidden when the callback's onCabCreated returns false.
     */
    public MaterialCab start(@NonNull Callback callback) {
        this.callback = callback;
        if (toolbar == null)
            toolbar = attach();
        toolbar.setTitle(title);
        toolbar.setBackgroundColor(backgroundColor);
        toolbar.getMenu().clear();
        if (menuRes != 0)
            toolbar.inflateMenu(menuRes);
        toolbar.setOnMenuItemClickListener(callback::onCabItemClicked);
        toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_clear_material);
        toolbar.setNavigationOnClickListener(view -> finish());
        active = callback.onCabCreated(this, toolbar.getMenu());
        toolbar.setVisibility(active ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * The Toolbar in place of the ViewStub (inflated from its layout, or made here when it has
     * none), or the Toolbar that an earlier bar put there. It takes the attacher's id, so that a
     * later bar finds it.
     */
    private Toolbar attach() {
        View attacher = activity.findViewById(attacherId);
        if (!(attacher instanceof ViewStub))
            return (Toolbar) attacher;
        ViewStub stub = (ViewStub) attacher;
        Toolbar bar;
        if (stub.getLayoutResource() != 0) {
            bar = (Toolbar) stub.inflate();
        } else {
            ViewGroup parent = (ViewGroup) stub.getParent();
            int index = parent.indexOfChild(stub);
            bar = new Toolbar(activity);
            parent.removeViewInLayout(stub);
            parent.addView(bar, index, stub.getLayoutParams());
        }
        bar.setId(attacherId);
        return bar;
    }

    /**
     * Hides the bar, unless the callback's onCabFinished returns false.
     */
    public void finish() {
        if (callback.onCabFinished(this)) {
            toolbar.setVisibility(View.GONE);
            active = false;
        }
    }

    public boolean isActive() {
        return active;
    }
}

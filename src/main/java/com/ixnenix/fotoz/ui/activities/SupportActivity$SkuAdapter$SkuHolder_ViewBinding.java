/*
 * Gives a SkuHolder its row views from the item layout, and clears them again in unbind through
 * ButterKnife's Unbinder contract.
 */
package com.ixnenix.fotoz.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnenix.fotoz.R;

public class SupportActivity$SkuAdapter$SkuHolder_ViewBinding implements Unbinder {
    private SupportActivity.SkuAdapter.SkuHolder target;

    @UiThread
    public SupportActivity$SkuAdapter$SkuHolder_ViewBinding(SupportActivity.SkuAdapter.SkuHolder target, View source) {
        this.target = target;

        // Each lookup throws if source has no view with that id or the view is not of the given
        // class; the quoted text names the field in that error.
        target.cover = Utils.findRequiredViewAsType(source, R.id.sku_cover, "field 'cover'", ImageView.class);
        target.skuInfo = Utils.findRequiredViewAsType(source, R.id.sku_info, "field 'skuInfo'", TextView.class);
        target.skuName = Utils.findRequiredViewAsType(source, R.id.sku_name, "field 'skuName'", TextView.class);
        target.skuAmt = Utils.findRequiredViewAsType(source, R.id.sku_amount, "field 'skuAmt'", TextView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.item_click, "field 'rootView'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SupportActivity.SkuAdapter.SkuHolder target = this.target;
        // A second unbind call throws, because the first one sets target to null before it clears
        // the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cover = null;
        target.skuInfo = null;
        target.skuName = null;
        target.skuAmt = null;
        target.rootView = null;
    }
}

package com.ixnenix.fotoz.ui.activities;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.EmptyRequestListener;

/**
 * Reloads the inventory after a purchase or consume request ends, whether it succeeded or not, so
 * the list shows the current state.
 */
class PurchaseFlowListener<T> extends EmptyRequestListener<T> {
    final SupportActivity activity;

    PurchaseFlowListener(SupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(@Nonnull T result) {
        activity.loadInventory();
    }

    @Override
    public void onError(int response, @Nonnull Exception e) {
        activity.loadInventory();
    }
}

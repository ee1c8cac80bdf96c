package com.ixnenix.fotoz.ui.activities;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Purchase;

/**
 * Consumes an owned purchase once checkout is ready, so the SKU can be bought again; the result
 * reloads the inventory.
 */
class PurchaseReadyListener extends Checkout.EmptyListener {
    final SupportActivity activity;
    final Purchase purchase;

    PurchaseReadyListener(SupportActivity activity, Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public void onReady(@Nonnull BillingRequests requests) {
        requests.consume(purchase.token, activity.createPurchaseListener());
    }
}

/*
 * Lists in-app products and starts a purchase, or handles an owned one, when a row is tapped.
 * initData builds the adapter and an inventory callback, starts the checkout and requests the
 * inventory. The callback hands the loaded in-app product to the adapter, which redraws the list.
 * A tap goes from SkuHolder.onClick to SkuAdapter.onSkuSelected, which picks handlePurchase or
 * startPurchase. The one checkout is shared by these calls, gets activity results and is stopped
 * in onDestroy.
 */
package com.ixnenix.fotoz.ui.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.application.Fotoz;
import com.ixnenix.fotoz.base.BaseThemeActivity;
import com.ixnenix.fotoz.misc.widgets.AvatarDrawableBuilder;
import com.ixnenix.fotoz.misc.widgets.ColorPalette;
import com.ixnenix.fotoz.util.DividerDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.Sku;

public class SupportActivity extends BaseThemeActivity {
    /**
     * initData replaces this instance with a new one before calling start, so start, loadInventory
     * and the purchase calls all use that one.
     */
    private ActivityCheckout checkout = Checkout.forActivity(this, Fotoz.getInstance().getBilling());
    private SkuAdapter adapter;
    /**
     * Set in initData after the adapter; loadInventory passes it to the checkout, so it must be
     * set before that call.
     */
    private InventoryCallback inventoryCallback;

    RecyclerView rv;
    Toolbar toolbar;

    private void handlePurchase(Purchase purchase) {
        // Waits for the checkout to be ready, then hands this activity and the owned purchase to
        // PurchaseReadyListener.
        checkout.whenReady(new PurchaseReadyListener(this, purchase));
    }

    private void startPurchase(Sku sku) {
        // A new listener is made for each purchase flow; the null argument passes no developer
        // payload.
        final RequestListener<Purchase> listener = createPurchaseListener();
        checkout.startPurchaseFlow(sku, null, listener);
    }

    /**
     * Returns the product ids to query: the three named ids, then "0" to "4", eight entries in
     * all, in that order.
     */
    private static List<String> getItemSkus() {
        final List<String> skus = new ArrayList<>();
        skus.addAll(Arrays.asList(
                "com.ixnenix.fotoz_5",
                "com.ixnenix.fotoz_4",
                "com.ixnenix.fotoz_6"
        ));

        // plain numbered SKUs "0" to "4"
        for (int i = 0; i < 5; i++) {
            skus.add(String.valueOf(i));
        }

        return skus;
    }

    final <T> RequestListener<T> createPurchaseListener() {
        return new PurchaseFlowListener(this);
    }

    final void loadInventory() {
        // Asks for every purchase plus the details of the listed in-app ids; the result goes to
        // inventoryCallback.
        final Inventory.Request request = Inventory.Request.create();
        request.loadAllPurchases();
        request.loadSkus(ProductTypes.IN_APP, getItemSkus());
        checkout.loadInventory(request, inventoryCallback);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        toolbar.setTitle(getString(R.string.support));

        adapter = new SkuAdapter();
        inventoryCallback = new InventoryCallback(adapter);

        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new DividerDecoration(this));
        rv.setAdapter(adapter);

        checkout = Checkout.forActivity(this, Fotoz.getInstance().getBilling());
        checkout.start();
        loadInventory();
    }

    public class SkuAdapter extends RecyclerView.Adapter<SkuAdapter.SkuHolder> {

        private final LayoutInflater inflater = LayoutInflater.from(SupportActivity.this);
        /**
         * Starts as the IN_APP entry of an empty product set, so the list has zero rows until
         * onLoaded supplies a real product.
         */
        private Inventory.Product product = Inventory.Products.empty().get(ProductTypes.IN_APP);

        @Override
        public int getItemCount() {
            return product.getSkus().size();
        }

        @Override
        public SkuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = inflater.inflate(R.layout.support_item_list, parent, false);
            return new SkuHolder(view);
        }

        @Override
        public void onBindViewHolder(SkuHolder holder, int position) {
            final Sku sku = product.getSkus().get(position);
            holder.bind(sku, product.isPurchased(sku));
        }

        public void setProduct(Inventory.Product product) {
            this.product = product;
            // A full refresh, since the new product can change both the row count and the purchase
            // state of each row.
            notifyDataSetChanged();
        }

        public void onSkuSelected(Sku sku) {
            // Without a purchase in the PURCHASED state for this sku, a new purchase flow is
            // started.
            final Purchase purchase = product.getPurchaseInState(sku, Purchase.State.PURCHASED);
            if (purchase != null) {
                // sku is purchased
                handlePurchase(purchase);
            } else {
                startPurchase(sku);
            }
        }

        public class SkuHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            /**
             * Null until bind is first called with a sku; onClick ignores taps while it is null.
             */
            @Nullable
            private Sku sku;
            ImageView cover;
            TextView skuInfo;
            TextView skuName;
            TextView skuAmt;
            FrameLayout rootView;

            public SkuHolder(View view) {
                super(view);
                // Binding must come first, because it fills rootView, which the next lines use;
                // both the item view and rootView send taps to onClick.
                ButterKnife.bind(this, view);
                view.setOnClickListener(this);
                rootView.setOnClickListener(this);
            }

            private String getShortTitle(Sku sku) {
                final int firstParenthesis = sku.title.indexOf("(");
                // Cuts at the first parenthesis only when it is not at index 0: "Coffee (Big)"
                // gives "Coffee " with its trailing space, while "(x)" is kept whole.
                if (firstParenthesis > 0) {
                    return sku.title.substring(0, firstParenthesis);
                } else {
                    return sku.title;
                }
            }

            private void setStrikeThrough(TextView tv, boolean strikeThrough) {
                // Sets or clears only the strike-through bit and keeps every other paint flag of
                // the view.
                int flags = tv.getPaintFlags();
                if (strikeThrough) {
                    flags |= Paint.STRIKE_THRU_TEXT_FLAG;
                } else {
                    flags &= ~Paint.STRIKE_THRU_TEXT_FLAG;
                }
                tv.setPaintFlags(flags);
            }

            public void bind(Sku sku, boolean isPurchased) {
                this.sku = sku;
                if (this.sku != null) {
                    cover.setVisibility(View.VISIBLE);
                    skuName.setText(getShortTitle(sku));
                    skuAmt.setText(this.sku.price);
                    skuInfo.setText(this.sku.description);
                    setStrikeThrough(skuName, isPurchased);
                    setStrikeThrough(skuInfo, isPurchased);
                    final int color = ColorPalette.DEFAULT.pickColor();
                    // The avatar letter is the first character of the short title, so this needs a
                    // non-empty short title; pickColor is called again on each bind.
                    final String text = skuName.getText().toString().substring(0, 1);
                    final AvatarDrawableBuilder builder = AvatarDrawableBuilder.builder().build(text, color);
                    cover.setImageDrawable(builder);
                }
            }

            @Override
            public void onClick(View view) {
                final Sku sku = this.sku;
                if (sku == null) {
                    return;
                }
                onSkuSelected(sku);
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_premium;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (checkout != null) {
            // Passes the result on so the checkout can finish a purchase flow it started from this
            // activity.
            checkout.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (checkout != null) {
            checkout.stop();
        }
        super.onDestroy();
    }

    /**
     * Static, so it holds no reference to the activity, only to the adapter it updates.
     */
    private static class InventoryCallback implements Inventory.Callback {

        @Nonnull
        private final SkuAdapter adapter;

        public InventoryCallback(@Nonnull SkuAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onLoaded(@Nonnull Inventory.Products products) {
            final Inventory.Product product = products.get(ProductTypes.IN_APP);
            // With billing unsupported the adapter keeps its current product, which is empty
            // unless an earlier load succeeded.
            if (!product.supported) {
                // billing is not supported, user can't purchase anything
                return;
            }
            adapter.setProduct(product);
        }
    }
}

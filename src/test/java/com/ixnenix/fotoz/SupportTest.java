/*
 * Tests the list on SupportActivity against host.BillingService. open() installs the host and
 * shows the activity. list() measures and lays out the RecyclerView so it has child views, and
 * rows() turns each child into "name price", adding "(owned)" when the name is struck through.
 * BillingService keeps its owned SKUs in a static set. forgetOwned() empties that set after every
 * test, so an item marked owned in one test does not carry into the next.
 */
package com.ixnenix.fotoz;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixnenix.fotoz.ui.activities.SupportActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import host.BillingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    private static SupportActivity open() {
        Host.install();
        return Host.show(SupportActivity.class, new Intent(RuntimeEnvironment.getApplication(), SupportActivity.class));
    }

    private static RecyclerView list(SupportActivity support) {
        RecyclerView rv = support.findViewById(R.id.photos_rv);
        // measure(0, 0) passes UNSPECIFIED specs of size 0; the explicit 1080x4000 layout that
        // follows is what makes the adapter bind child views.
        rv.measure(0, 0);
        // The list is 4000 px tall, so the tests expect all 8 rows to be bound at once.
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /** Each row as "name price", with "(owned)" when it is struck through. */
    private static List<String> rows(SupportActivity support) {
        RecyclerView rv = list(support);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.sku_name);
            TextView price = rv.getChildAt(i).findViewById(R.id.sku_amount);
            // A strike-through on the name is the only sign of ownership these tests read.
            boolean owned = (name.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
            // The name is trimmed; the price text is used exactly as shown.
            rows.add(name.getText().toString().trim() + " " + price.getText() + (owned ? " (owned)" : ""));
        }
        return rows;
    }

    @After
    public void forgetOwned() throws Exception {
        // owned is a private static field, so it is reached by reflection and cleared in place.
        java.lang.reflect.Field owned = BillingService.class.getDeclaredField("owned");
        owned.setAccessible(true);
        ((Set<?>) owned.get(null)).clear();
    }

    /** The items are listed with prices, none owned; a tap starts Play's purchase flow. */
    @Test
    public void listsItemsUnpaidAndTapStartsThePurchase() {
        SupportActivity support = open();
        List<String> shown = rows(support);
        assertEquals(8, shown.size());
        assertTrue(shown.toString(), shown.contains("Coffee $1.99"));
        assertTrue(shown.toString(), shown.contains("Patron $49.99"));

        // Taps the first row; the purchase starts as an intent with the billing PURCHASE action.
        list(support).getChildAt(0).performClick();
        Host.idle();
        Intent purchase = shadowOf(support).getNextStartedActivity();
        assertEquals("com.android.vending.billing.PURCHASE", purchase.getAction());
        // Only starting the purchase flow marks nothing as owned.
        assertFalse(rows(support).toString().contains("owned"));
    }

    /** An owned item whose purchase is not signed with the app's key is not shown as owned. */
    @Test
    public void unsignedPurchaseIsRefused() {
        // The SKU is marked owned before the activity opens, so the list is built with it present.
        BillingService.setOwned("com.ixnenix.fotoz_4");
        SupportActivity support = open();
        // The rows still number 8, and the Coffee row is listed without the "(owned)" suffix.
        List<String> shown = rows(support);
        assertEquals(8, shown.size());
        assertTrue(shown.toString(), shown.contains("Coffee $1.99"));
    }
}

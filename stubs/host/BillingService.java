// Stand-in for Play's in-app billing service, which Checkout binds to (action
// "com.android.vending.billing.InAppBillingService.BIND", package "com.android.vending") and which
// Robolectric lacks. Billing is supported; SKU details come from skus.json beside this file;
// nothing is purchased; the buy intent opens a purchase screen that nothing answers, so no flow
// ends in a purchase. Only a test's own call to setOwned makes an item owned, and this service
// cannot sign it, so Checkout's signature check still applies to it.
// Not in the app's manifest: the start and the tests register it with Robolectric:
//   IBinder binder = Robolectric.setupService(BillingService.class).onBind(null);
//   Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
//           new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
//           new ComponentName("com.android.vending", BillingService.class.getName()), binder);
package host;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BillingService extends Service {
    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ERROR = 6;

    /** SKUs owned; each one's purchase token is the SKU itself. */
    private static final Set<String> owned = new CopyOnWriteArraySet<>();

    /** For tests only: makes the in-app SKU owned, with an unsigned purchase. */
    public static void setOwned(String sku) {
        owned.add(sku);
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // Answers OK for any API version and type, whereas the real service turns down API
            // versions it does not support.
            return OK;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            List<String> wanted = skusBundle.getStringArrayList("ITEM_ID_LIST");
            ArrayList<String> details = new ArrayList<>();
            try {
                JSONArray skus = readSkus();
                for (int i = 0; i < skus.length(); i++) {
                    JSONObject sku = skus.getJSONObject(i);
                    if (type.equals(sku.getString("type")) && wanted.contains(sku.getString("productId"))) {
                        details.add(sku.toString());
                    }
                }
            } catch (IOException | JSONException e) {
                return response(ERROR);
            }
            Bundle bundle = response(OK);
            bundle.putStringArrayList("DETAILS_LIST", details);
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Intent purchase = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
            Bundle bundle = response(OK);
            // The pending intent ignores the SKU and type, so every buy intent here is the same.
            bundle.putParcelable("BUY_INTENT",
                    PendingIntent.getActivity(BillingService.this, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> items = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            if ("inapp".equals(type)) {
                for (String sku : owned) {
                    try {
                        // The purchase JSON holds only these four fields, while the real service
                        // also gives fields such as the order id and purchase time.
                        data.add(new JSONObject()
                                .put("packageName", packageName)
                                .put("productId", sku)
                                .put("purchaseState", 0)
                                .put("purchaseToken", sku)
                                .toString());
                    } catch (JSONException e) {
                        return response(ERROR);
                    }
                    items.add(sku);
                    signatures.add("");
                }
            }
            Bundle bundle = response(OK);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // Returns OK even for a token that matches no owned SKU, where the real service
            // reports that the item is not owned.
            owned.remove(purchaseToken);
            return OK;
        }

        @Override
        public int stub(int apiVersion, String packageName, String type) {
            return BILLING_UNAVAILABLE;
        }

        // The calls from later API versions answer billing unavailable here, while the real
        // service handles them for the API versions that define them.
        @Override
        public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus,
                                                String newSku, String type, String developerPayload) {
            return response(BILLING_UNAVAILABLE);
        }

        @Override
        public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                                              String developerPayload, Bundle extraParams) {
            return response(BILLING_UNAVAILABLE);
        }

        @Override
        public Bundle getPurchaseHistory(int apiVersion, String packageName, String type,
                                         String continuationToken, Bundle extraParams) {
            return response(BILLING_UNAVAILABLE);
        }

        @Override
        public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
            return BILLING_UNAVAILABLE;
        }
    };

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    private static JSONArray readSkus() throws IOException, JSONException {
        try (InputStream in = BillingService.class.getResourceAsStream("/host/skus.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new JSONArray(out.toString("UTF-8"));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

// Stand-in for Play Billing's BillingClient: connects at once and answers "unpaid": the products asked for are
// found with the prices the server stand-in's catalogue gives (server.WalletRoutes.playPrice), and every purchase
// flow is answered by `answerer`, which backs out (user canceled, nothing owned) unless test code installs another.
// A purchase an answerer hands back is owned until consumed. endConnection was added for WalletActivity.onDestroy.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    /** The buyer's side of a purchase flow: the purchase Play hands back, or null when the buyer backs out. */
    public interface PurchaseAnswerer {
        Purchase answer(ProductDetails productDetails);
    }

    /** Every purchase flow is answered by this; by default the buyer backs out (unpaid). */
    public static PurchaseAnswerer answerer = productDetails -> null;
    /** Purchases made and not consumed yet (Play keeps them per Google account, across clients). */
    private static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean connected;

    BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    /** Connects; the listener is told OK on the main thread. */
    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        main.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public boolean isReady() {
        return connected;
    }

    /** Added for WalletActivity.onDestroy: disconnects; isReady() is false afterwards. */
    public void endConnection() {
        connected = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!connected) {
            return disconnected();
        }
        if (FeatureType.PRODUCT_DETAILS.equals(feature)) {
            return result(BillingResponseCode.OK, "");
        }
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Unknown feature: " + feature);
    }

    /** The products asked for that the catalogue has, each with its one-time offer's price; others are left out. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!connected) {
            main.post(() -> listener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> details = new ArrayList<>();
        try {
            for (QueryProductDetailsParams.Product product : params.productList) {
                String price = server.WalletRoutes.playPrice(product.productId);
                if (price == null) {
                    continue;
                }
                JSONObject json = new JSONObject();
                json.put("productId", product.productId);
                json.put("type", product.productType);
                json.put("oneTimePurchaseOfferDetails", new JSONObject().put("formattedPrice", price));
                details.add(new ProductDetails(json.toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    /**
     * The flow "opens" on the first product and the answerer answers it: by default the buyer backs out and the
     * purchases listener is told USER_CANCELED with no purchases; a purchase handed back is owned and told OK.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            BillingResult launched = disconnected();
            main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(launched, null));
            return launched;
        }
        Purchase purchase = answerer.answer(params.productDetailsParamsList.get(0).productDetails);
        if (purchase == null) {
            main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "User canceled the purchase."), null));
        } else {
            synchronized (owned) {
                owned.add(purchase);
            }
            List<Purchase> bought = new ArrayList<>();
            bought.add(purchase);
            main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), bought));
        }
        return result(BillingResponseCode.OK, "");
    }

    /** An owned purchase's token is consumed (no longer owned); any other token is ITEM_NOT_OWNED. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        boolean consumed = false;
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (connected && purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    consumed = owned.remove(purchase);
                    break;
                }
            }
        }
        BillingResult outcome = !connected ? disconnected()
                : consumed ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
        main.post(() -> listener.onConsumeResponse(outcome, params.purchaseToken));
    }

    /** The purchases owned and not consumed yet. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        BillingResult outcome = connected ? result(BillingResponseCode.OK, "") : disconnected();
        List<Purchase> list;
        synchronized (owned) {
            list = connected ? new ArrayList<>(owned) : new ArrayList<>();
        }
        main.post(() -> listener.onQueryPurchasesResponse(outcome, list));
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
            }
            return new BillingClient(context, listener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    public @interface FeatureType {
        String PRODUCT_DETAILS = "fff";
    }
}

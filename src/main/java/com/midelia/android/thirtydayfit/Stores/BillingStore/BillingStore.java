/*
 * Holds one shared Play Billing client for the app and turns its callbacks into premium state and
 * delegate calls. The constructor builds the client with this object as its purchase listener and
 * connects. Once setup finishes it queries owned in-app purchases, and each one goes through
 * handlePurchaseResult, which sets the premium preference and acknowledges it when needed.
 * querySKUs looks up the premium product and posts its details to the delegate on the main thread.
 * purchase launches the store flow with those details, and the outcome arrives later at
 * onPurchasesUpdated, which posts true or false. querySKUs posts to mDelegate without a null
 * check, so setDelegate must be called before it.
 */
package com.midelia.android.thirtydayfit.Stores.BillingStore;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.midelia.android.thirtydayfit.Stores.SettingStore.SettingPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingStore implements
        PurchasesUpdatedListener, PurchasesResponseListener, ConsumeResponseListener {

    private static final String TAG = "BillingStore";
    /**
     * Lazily created shared instance; the Context passed by the first caller is the one used.
     */
    private static BillingStore sBillingStore;
    private Context mContext;
    private BillingClient mBillingClientHelper;
    BillingStorePurchaseStatusListener mDelegate;

    public static BillingStore getInstance(Context context) {
        if (sBillingStore == null) {
            sBillingStore = new BillingStore(context);
        }
        return sBillingStore;
    }

    private BillingStore(Context context) {
        // Keeps the application context so the long-lived singleton does not hold on to an
        // Activity passed in.
        mContext = context.getApplicationContext();
        reload();
    }

    private void reload() {
        // Registering this as listener routes every purchase-flow result to onPurchasesUpdated.
        mBillingClientHelper = BillingClient.newBuilder(mContext)
                .setListener(this).enablePendingPurchases().build();
        mBillingClientHelper.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected: ");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "onBillingSetupFinished: ");

                // Runs whatever response code setup reports, so owned purchases are checked on
                // every successful or failed connection.
                queryPurchasesAsync();
            }
        });


    }

    public void querySKUs(String skuToSell) {
        Log.d(TAG, "skuToSell: " + skuToSell);
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(skuToSell).setProductType(BillingClient.ProductType.INAPP).build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams
                        .newBuilder()
                        .setProductList(productList)
                        .build();

        // The answer comes back asynchronously, on a thread chosen by the billing library.
        mBillingClientHelper.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                ProductDetails productDetails = null;
                // When the code is not OK, or no item has the premium id, productDetails stays
                // null and null is delivered.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The first item whose id equals the premium product id is picked, even when
                    // it differs from skuToSell.
                    for (ProductDetails anItem : list) {
                        Log.d(TAG, "onProductDetailsResponse ***anItem: " + anItem.getProductId());
                        if (anItem.getProductId().equals("com.midelia.android.thirtydayfit.premium")) {
                            Log.d(TAG, "onProductDetailsResponse ***Match: " + anItem.getProductId());
                            productDetails = anItem;
                            break;
                        }
                    }
                }
                final ProductDetails selectedDetails = productDetails;
                // Copied into a final local so the lambda can capture it, then posted to the main
                // thread for the delegate.
                findUiHandler().post(() -> mDelegate.queryProductDetailSuccess(selectedDetails));
            }

        });
    }

    /**
     * Returns only the code from launching the flow; whether the user actually buys arrives later
     * through onPurchasesUpdated.
     */
    public int purchase(ProductDetails productDetails, Activity activity) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = Arrays.asList(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
        );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        BillingResult billingResult = mBillingClientHelper.launchBillingFlow(activity, billingFlowParams);

        return billingResult.getResponseCode();
    }

    public void queryPurchasesAsync() {
        // Passing this sends the owned in-app purchases to onQueryPurchasesResponse.
        mBillingClientHelper.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), this);

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.d(TAG, "onPurchasesUpdated: ");

        // A successful update with purchases handles each one and then reports true; user
        // cancellation and every other code report false, each only when a delegate is set.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null) {
            for (final Purchase purchase : list) {
                handlePurchaseResult(purchase);
            }
            if (mDelegate != null) {
                findUiHandler().post(() -> mDelegate.onPurchaseStatus(true));
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            if (mDelegate != null) {
                findUiHandler().post(() -> mDelegate.onPurchaseStatus(false));
            }
        } else {
            // Handle any other error codes.
            if (mDelegate != null) {
                findUiHandler().post(() -> mDelegate.onPurchaseStatus(false));
            }
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        // The response code is not checked here; every purchase in the returned list is handled.
        for (Purchase purchase : list) {
            handlePurchaseResult(purchase);
        }

    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String s) {
    }

    /**
     * The premium flag is set for every purchase passed in; only purchases in the PURCHASED state
     * that are not yet acknowledged are sent for acknowledgement, and the result is only logged.
     */
    private void handlePurchaseResult(Purchase purchase) {
        Log.d(TAG, "handlePurchaseResult: " + purchase.getPurchaseToken());

        // Update Preferences
        SettingPreferences.setPrefIapPremium(mContext, true);

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClientHelper.acknowledgePurchase(acknowledgePurchaseParams, billingResult1 ->
                        Log.d(TAG, "onAcknowledgePurchaseResponse: "));
            }
        }
    }

    /**
     * Consumes the purchase by token; the result goes to onConsumeResponse, which does nothing
     * with it.
     */
    private void dangerousConsumePurchaseAsync(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        mBillingClientHelper.consumeAsync(consumeParams, this);
    }

    /**
     * A new Handler on the main looper each call, so posted delegate calls run on the UI thread.
     */
    private Handler findUiHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Replaces any earlier delegate; later callbacks go only to the latest one.
     */
    public void setDelegate(BillingStorePurchaseStatusListener delegate) {
        mDelegate = delegate;
    }
}

/*
 * Callback interface through which BillingStore reports purchase outcomes and looked-up product
 * details on the main thread.
 */
package com.midelia.android.thirtydayfit.Stores.BillingStore;

import com.android.billingclient.api.ProductDetails;

public interface BillingStorePurchaseStatusListener {

    public void onPurchaseStatus(Boolean status);
    public void queryProductDetailSuccess(ProductDetails productDetails);
}

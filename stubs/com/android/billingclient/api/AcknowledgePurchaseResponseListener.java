/*
 * Stand-in for Google Play Billing (not served by the registry; see README). It answers unpaid:
 * no purchase is ever found or made.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}

/*
 * Stand-in for Google Play Billing (not served by the registry; see README). It answers unpaid:
 * no purchase is ever found or made.
 */
package com.android.billingclient.api;

/** The stand-in reads nothing from these parameters. */
public class AcknowledgePurchaseParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}

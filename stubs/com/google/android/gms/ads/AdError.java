/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt; see README): banners report loaded,
 * an interstitial loads at once and its show() ends with the dismissed callback.
 */
package com.google.android.gms.ads;

public class AdError {
}

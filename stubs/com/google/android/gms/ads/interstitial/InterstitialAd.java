/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt; see README): banners report loaded,
 * an interstitial loads at once and its show() ends with the dismissed callback.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {

    private FullScreenContentCallback mCallback;

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    /** Nothing is displayed: the ad is dismissed at once. */
    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> mCallback.onAdDismissedFullScreenContent());
    }
}

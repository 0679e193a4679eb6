/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt; see README): banners report loaded,
 * an interstitial loads at once and its show() ends with the dismissed callback.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A banner placeholder: empty until loadAd, then a gray strip with the word "Ad".
 */
public class AdView extends TextView {

    private AdListener mAdListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        post(() -> {
            setText("Ad");
            setBackgroundColor(Color.LTGRAY);
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
        });
    }
}

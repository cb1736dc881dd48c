/* Stand-in for the Google Mobile Ads SDK: it reaches no ad network; ads come from MobileAds.putAd. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}

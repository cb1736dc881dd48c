/* Stand-in for the Google Mobile Ads SDK: it reaches no ad network; ads come from MobileAds.putAd. */
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeContentAd extends NativeAd {
    private final Image logo;
    private final List<Image> images;

    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction, Image logo, List<Image> images) {
        super(headline, body, callToAction);
        this.logo = logo;
        this.images = images;
    }

    public Image getLogo() {
        return logo;
    }

    public List<Image> getImages() {
        return images;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}

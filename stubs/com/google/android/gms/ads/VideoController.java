/* Stand-in for the Google Mobile Ads SDK: it reaches no ad network; ads come from MobileAds.putAd. */
package com.google.android.gms.ads;

/** The stand-in plays no video, so the callbacks are kept and never called. */
public class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}

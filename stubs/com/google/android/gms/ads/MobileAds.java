/* Stand-in for the Google Mobile Ads SDK: it reaches no ad network; ads come from MobileAds.putAd. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class MobileAds {
    private static final Map<String, Queue<Object>> inventory = new HashMap<>();

    public static void initialize(Context context, String applicationId) {
    }

    /** Puts an ad into the in-memory inventory: the next load for adUnitId gets it. */
    public static synchronized void putAd(String adUnitId, Object ad) {
        if (!inventory.containsKey(adUnitId)) {
            inventory.put(adUnitId, new LinkedList<Object>());
        }
        inventory.get(adUnitId).add(ad);
    }

    static synchronized Object takeAd(String adUnitId) {
        Queue<Object> ads = inventory.get(adUnitId);
        return ads == null ? null : ads.poll();
    }

    /** Answers reach the listeners later, on the main thread, as the SDK's do. */
    static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}

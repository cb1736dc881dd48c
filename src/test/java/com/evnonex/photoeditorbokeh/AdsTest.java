/*
 * Robolectric tests for how MainActivity shows native and interstitial ads. Each test queues ads
 * per unit ID with MobileAds.putAd before launching, and each later load for that unit takes the
 * next queued ad in order. Ad answers are posted to the main looper, so tests idle or step the
 * looper before checking results. launch() and pressBack() come from MainActivityTest, so every
 * test starts the activity through its launcher intent.
 */
package com.evnonex.photoeditorbokeh;

import static android.os.Looper.getMainLooper;
import static com.evnonex.photoeditorbokeh.MainActivityTest.launch;
import static com.evnonex.photoeditorbokeh.MainActivityTest.pressBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Builds a square ARGB bitmap with the given side, wrapped with null Resources. The side tells
     * images apart in assertions, for example a 7-pixel logo against the 48-pixel-wide image seen
     * later.
     */
    private static NativeAd.Image image(int size) {
        return new NativeAd.Image(new BitmapDrawable(null, Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)));
    }

    /**
     * The body and call to action are derived from the headline, with no images; for example
     * "First" gives the body "Body of First" and the action "Open".
     */
    private static NativeContentAd contentAd(String headline, NativeAd.Image logo) {
        return new NativeContentAd(headline, "Body of " + headline, "Open", logo, Collections.<NativeAd.Image>emptyList());
    }

    /**
     * Expects a TextView with that id inside the view; if it is missing or of another type, the
     * test fails with an exception rather than an assertion.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void contentAdPopupShowsClosesLoadsNextAndBackHidesIt() {
        // Two content ads share one unit: "First" answers the load made at launch, and "Second"
        // answers the load made after the ad is closed.
        NativeAd.Image logo = image(7);
        MobileAds.putAd("YOUR_NATIVE_AD_UNIT_ID", contentAd("First", logo));
        MobileAds.putAd("YOUR_NATIVE_AD_UNIT_ID", contentAd("Second", null));
        MainActivity activity = launch().setup().get();
        View popup = activity.findViewById(R.id.popupButton);
        ImageView popUpImageView = activity.findViewById(R.id.popUpImageView);
        ViewGroup placeholder = activity.findViewById(R.id.popup_adplaceholder);
        assertEquals(View.VISIBLE, popup.getVisibility());
        // setup() has already delivered the first ad, so the popup button shows the logo's own
        // Bitmap object, not a copy.
        assertSame(((BitmapDrawable) logo.getDrawable()).getBitmap(), ((BitmapDrawable) popUpImageView.getDrawable()).getBitmap());

        popup.performClick();
        NativeContentAdView adView = (NativeContentAdView) placeholder.getChildAt(0);
        assertEquals("First", text(adView, R.id.contentAdsTitle));
        assertEquals("Body of First", text(adView, R.id.contentAdsBody));
        assertEquals("Open", text(adView, R.id.contentAction));

        adView.findViewById(R.id.close_ad_content).performClick();
        // Closing removes the ad view at once, but the next ad only arrives once the looper is
        // idled.
        assertEquals(0, placeholder.getChildCount());
        shadowOf(getMainLooper()).idle();
        // "Second" has no logo, so the button now shows an image 48 pixels wide instead of the
        // 7-pixel logo.
        assertEquals(48, ((BitmapDrawable) popUpImageView.getDrawable()).getBitmap().getWidth());
        popup.performClick();
        assertEquals("Second", text(placeholder, R.id.contentAdsTitle));

        // Back while the popup container is open only hides the container and clears the ad; it
        // opens no exit dialog.
        pressBack(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.layoutContainer).getVisibility());
        assertEquals(0, placeholder.getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void appInstallAdPopupShowsHeadlineAndIcon() {
        NativeAd.Image icon = image(5);
        MobileAds.putAd("YOUR_NATIVE_AD_UNIT_ID", new NativeAppInstallAd("Install me", "Body", "Install", icon));
        MainActivity activity = launch().setup().get();
        activity.findViewById(R.id.popupButton).performClick();
        NativeAppInstallAdView adView = (NativeAppInstallAdView)
                ((ViewGroup) activity.findViewById(R.id.popup_adplaceholder)).getChildAt(0);
        assertEquals("Install me", text(adView, R.id.popup_appinstall_headline));
        // The icon's drawable is bound as the same instance.
        assertSame(icon.getDrawable(), ((ImageView) adView.findViewById(R.id.popup_appinstall_app_icon)).getDrawable());
    }

    @Test
    public void exitDialogShowsDialogAd() {
        // The exit dialog loads from its own unit ID, so only this queue decides whether the
        // dialog shows an ad.
        MobileAds.putAd("YOUR_DIALOG_NATIVE_AD_UNIT_ID", contentAd("Dialog ad", null));
        MainActivity activity = launch().setup().get();
        pressBack(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutContainer_dialog).getVisibility());
        assertEquals("Dialog ad", text(dialog.findViewById(R.id.popup_adplaceholder_dialog), R.id.contentAdsTitle_dialog));
    }

    @Test
    public void startUpAdIsShownAndOverlayGoesWhenItCloses() {
        // Any non-null object counts as a filled interstitial; its content is never read.
        MobileAds.putAd("YOUR_INTERSTITIAL_AD_UNIT_ID", new Object());
        MainActivity activity = launch().create().start().resume().get();
        View overlay = activity.findViewById(R.id.ad_loading_layout);
        // Running only one task leaves the overlay up; idling runs the remaining answers, after
        // which the overlay must be gone.
        shadowOf(getMainLooper()).runOneTask();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, overlay.getVisibility());
    }
}

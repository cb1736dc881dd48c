/*
 * Robolectric tests for MainActivity's start-up, web badge, store buttons, network check, loading
 * overlay and exit dialog. The static helpers are shared with the other test classes: launch()
 * builds the activity from the real launcher intent, pressBack() sends a full Back press, and
 * nextViewed() consumes and checks the next started VIEW intent. No ads are queued here, so every
 * ad load answers with no fill once the main looper runs. Tests that use create().start().resume()
 * instead of setup() observe the state before the start-up ad answer is delivered.
 */
package com.evnonex.photoeditorbokeh;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The page the web badge must load at start and reload after a market link is tapped.
     */
    static final String URL1 = "http://www.ads.example/BadgeAd/Android/startad.php?id=com.evnonex.photoeditorbokeh";

    /** MainActivity as the launcher starts it. */
    static ActivityController<MainActivity> launch() {
        // Resolving through the package manager lets the manifest's launcher entry choose the
        // class; the first test checks that it is MainActivity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evnonex.photoeditorbokeh");
        return Robolectric.buildActivity(MainActivity.class, launcher);
    }

    /**
     * Activity handles Back on key up only after tracking the matching key down, so both events
     * are needed for a full press.
     */
    static void pressBack(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static String nextViewed(MainActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each call checks a different
        // start; if nothing was started, the getAction call fails with an exception.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        return started.getDataString();
    }

    @Test
    public void startShowsButtonsAndOverlayGoesWhenStartUpAdHasNoFill() {
        ActivityController<MainActivity> controller = launch();
        assertEquals(MainActivity.class.getName(), controller.getIntent().getComponent().getClassName());
        MainActivity activity = controller.create().start().resume().get();
        for (int id : new int[]{R.id.gallery, R.id.camera, R.id.btnMore, R.id.btnFree}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        View overlay = activity.findViewById(R.id.ad_loading_layout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void instanceThatIsNotTaskRootFinishesAtOnce() {
        ActivityController<MainActivity> controller = launch();
        // The flag must be set before create(), because the activity decides in onCreate to finish
        // at once.
        shadowOf(controller.get()).setIsTaskRoot(false);
        assertTrue(controller.create().get().isFinishing());
    }

    @Test
    public void webBadgeLoadsUrlAndOpensTappedMarketLink() {
        MainActivity activity = launch().setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(URL1, shadowOf(webView).getLastLoadedUrl());

        // Loading a blank page first means URL1 can only be the last loaded URL again if handling
        // the market link reloaded it.
        webView.loadUrl("about:blank");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "market://details?id=com.example.app");
        assertEquals("market://details?id=com.example.app", nextViewed(activity));
        assertEquals(URL1, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void storeButtonsOpenSearches() {
        MainActivity activity = launch().setup().get();
        activity.findViewById(R.id.btnMore).performClick();
        assertEquals("market://search?q=pub:Sample+Developer", nextViewed(activity));
        activity.findViewById(R.id.btnFree).performClick();
        // The second search keeps its space unencoded in the URI string.
        assertEquals("market://search?q=pub:EXAMPLE STUDIO", nextViewed(activity));
    }

    @Test
    public void withoutNetworkWebBadgeIsGoneAndStoreButtonsToast() {
        Context app = RuntimeEnvironment.getApplication();
        // The mobile network is marked disconnected before launch, so the activity already sees no
        // connection while it is being created.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        MainActivity activity = launch().setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.webView).getVisibility());
        activity.findViewById(R.id.btnMore).performClick();
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
        // The toast replaces the store intent; nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void whileOverlayShowsButtonsDoNothingAndBackOnlyHidesIt() {
        // Without setup() or idling, the start-up ad answer is still pending, so the overlay is
        // showing.
        MainActivity activity = launch().create().start().resume().get();
        activity.findViewById(R.id.btnMore).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // While the overlay is up, Back hides it instead of opening the exit dialog or finishing.
        pressBack(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.ad_loading_layout).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOpensExitDialogWithoutAdWhoseButtonsFinish() {
        MainActivity activity = launch().setup().get();
        pressBack(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // No dialog ad is queued, so the dialog's ad container stays gone.
        assertEquals(View.GONE, dialog.findViewById(R.id.layoutContainer_dialog).getVisibility());
        dialog.findViewById(R.id.btnYes).performClick();
        assertEquals("market://search?q=pub:EXAMPLE STUDIO", nextViewed(activity));
        assertTrue(activity.isFinishing());

        // A fresh launch is needed because the first activity is already finishing after Yes.
        activity = launch().setup().get();
        pressBack(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}

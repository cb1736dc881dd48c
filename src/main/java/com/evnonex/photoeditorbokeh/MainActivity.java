/*
 * Runs the app's start screen: a full-screen menu that sends a picked gallery or camera image to
 * Editorscreen and shows several kinds of Google Mobile Ads around it. At creation a layout covers
 * the screen while a full-screen interstitial loads; it shows the ad as soon as it arrives and
 * hides the cover on close or failure. If a network is up, a web view shows a promo page, and any
 * link tapped in it opens the store. One native ad load shows a pulsing popup button that opens a
 * panel holding the ad. A second native ad is preloaded for the exit dialog. The IsNativeAdVisible
 * flag and the cover's visibility gate taps and touches, and the back key closes the panel, the
 * cover or the screen, in that order.
 */
package com.evnonex.photoeditorbokeh;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.kbeanie.multipicker.api.CacheLocation;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

/**
 * Acts as the click listener for the menu buttons and the native-ad popup button, and as the
 * picker callback that receives the chosen image from either the gallery picker or the camera
 * picker.
 */
public class MainActivity extends Activity implements OnClickListener,
        ImagePickerCallback {
    Button more;
    Button free;
    Button gallery;
    Button camera;
    protected static final int CAMERA_PIC_REQUEST = 2;
    int currentapiVersion;
    ProgressDialog dialog;
    WebView webView;
    /**
     * Page loaded into the web view at start and loaded again each time a link inside it is
     * intercepted, so the view never leaves it.
     */
    String URL1 = "http://www.ads.example/BadgeAd/Android/startad.php?id=com.evnonex.photoeditorbokeh";
    Animation animation;
    /**
     * Pixel size of the default display, read in onCreate. It sizes the menu padding, the web view
     * height, the loading cover and the popup icon, so it must be set before any of those steps.
     */
    private int width, height;
    Display display;

    /**
     * Request codes that tell onRequestPermissionsResult which picker to open once storage access
     * is granted.
     */
    private static final int PERMISSIONS_WRITE_EXTERNAL_STORAGE_Gallery = 100;
    private static final int PERMISSIONS_WRITE_EXTERNAL_STORAGE_Camera = 101;
    /**
     * Both permissions are requested together, but hasPermission is only asked about the first,
     * and only the first grant result is checked.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private CameraImagePicker cameraimagePicker;
    private ImagePicker imagePicker;
    /**
     * Pulsing button made visible by refreshAd when a native ad loads. Tapping it reaches the
     * R.id.popupButton case of onClick.
     */
    private LinearLayout requestPopup;
    /**
     * Debounce flag for the gallery and camera buttons. It is set on a tap and cleared by a
     * runnable posted one second later.
     */
    private boolean isClicked = false;
    LinearLayout layoutContainer;
    Context context;
    /**
     * Full-screen cover shown while the interstitial loads. While it is visible, onClick ignores
     * every tap and the back key only hides it.
     */
    private RelativeLayout adLoadingLayout;
    private InterstitialAd mInterstitialAdloading;
    private AdRequest adRequest;
    private static String LOADING_FULLSCREEN_AD_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";


    /**
     * Records which native ad type refreshAd received last (app install when true, content when
     * false), so the popup click inflates the matching layout.
     */
    private boolean isNativeInstall = false;
    /**
     * True while the native ad panel is open. It makes the web view swallow touches and onClick
     * return early, and it is cleared by the close buttons and the back key.
     */
    private boolean IsNativeAdVisible = false;
    private NativeAppInstallAd adviewNative;
    private NativeContentAd adviewNativeContent;
    /**
     * Type flag and ad objects filled by refreshAd_dialog, used only when exitConfirmDialog builds
     * its ad view.
     */
    boolean isNativeInstall_dialog = false;
    private NativeAppInstallAd adviewNative_dialog;
    private NativeContentAd adviewNativeContent_dialog;
    ImageView popUpImageView;
    FrameLayout frameLayout;
    /**
     * Set when the exit-dialog ad loads and cleared when a load fails. exitConfirmDialog shows the
     * ad area only while it is true.
     */
    boolean adloaded = false;
    /**
     * File path returned by the camera picker. It is kept in the instance state so the camera
     * result can still be handed to a picker if the activity is recreated while the camera is
     * open.
     */
    String outputPath;


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The key is absent when onSaveInstanceState stored no path, in which case the field keeps
        // its current value.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("picker_path")) {
            outputPath = savedInstanceState.getString("picker_path");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // May store null when no camera pick was started; Bundle accepts null string values.
        outState.putString("picker_path", outputPath);
        super.onSaveInstanceState(outState);
    }

    /**
     * Setup order matters: the display size is read before the loading ad and the padding use it,
     * and admobNativeAdinit binds the popup views before refreshAd's callbacks can touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        //to check if any duplicate activity instances exist
        if (!isTaskRoot()) {
            // Returning here skips all view, ad and picker setup, so an extra instance finishes
            // without starting any loads.
            finish();
            return;
        }

        context = this;
        adLoadingLayout = (RelativeLayout) findViewById(R.id.ad_loading_layout);
        display = getWindow().getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        // The menu buttons start a third of the way down the screen, for example 640 px on a 1920
        // px display.
        final int topPadding = height / 3;

        // Called after height is known, because it sizes the loading cover to the full screen
        // height.
        setUpLoadingTimeAd();

        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.startbuttonlayout);
        linearLayout.setPadding(0, topPadding, 0, 0);
        currentapiVersion = Build.VERSION.SDK_INT;


        more = (Button) findViewById(R.id.btnMore);
        free = (Button) findViewById(R.id.btnFree);
        gallery = (Button) findViewById(R.id.gallery);
        camera = (Button) findViewById(R.id.camera);

        more.setOnClickListener(this);
        free.setOnClickListener(this);
        gallery.setOnClickListener(this);
        camera.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView);
        try {
            if (isConnectedToInternet()) {

                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                // The web view height is 66 percent of the screen width. Multiplying before
                // dividing keeps integer precision: 1080 * 66 / 100 = 712.
                layoutParams.height = (width * 66 / 100);
                webView.setLayoutParams(layoutParams);

                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.loadUrl(URL1);
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.setVisibility(View.VISIBLE);
                // Returning true consumes the touch while the native panel is open, so the page
                // underneath cannot be scrolled or tapped through it.
                webView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (IsNativeAdVisible) {
                            return true;
                        }
                        return false;
                    }
                });
                webView.setWebViewClient(new WebViewClient() {

                    public boolean shouldOverrideUrlLoading(WebView webview,
                                                            String url) {

                        String packagname = url.replace(
                                "market://details?id=", "");
                        webView.loadUrl(URL1);
                        actionView("market://details?id=" + packagname);

                        return true;
                    }
                });

            } else {
                webView.setVisibility(View.GONE);
            }

        } catch (Exception e) {

        }
        // Starts the popup ad load and preloads the exit-dialog ad, so an ad can be ready before
        // the user first presses back.
        admobNativeAdinit();
        refreshAd_dialog();
        // Created up front so the gallery button can call pickImage directly; onActivityResult
        // recreates it if it is missing.
        imagePicker = new ImagePicker(this);
        imagePicker.setImagePickerCallback(this);

    }

    /**
     * Blocking, non-cancelable progress dialog shown only on the gallery result path while the
     * picker processes the image. onImagesChosen or onError dismisses it.
     */
    private void showDialog() {
        dialog = new ProgressDialog(MainActivity.this);
        dialog.setTitle("Downloading file");
        dialog.setMessage("please wait.");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The camera result path never calls showDialog, so dialog can still be null here; the
     * resulting exception is swallowed.
     */
    private void dismissDialog() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }

    }

    @Override
    public void onError(String msg) {
        dismissDialog();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only successful results are handed to a picker; a cancelled pick does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Picker.PICK_IMAGE_DEVICE) {
                {
                    showDialog();

                    // Recreated with this activity as callback if missing, so submit still
                    // delivers to onImagesChosen.
                    if (imagePicker == null) {
                        imagePicker = new ImagePicker(this);
                        imagePicker.setImagePickerCallback(this);
                    }
                    imagePicker.submit(intent);
                }
            } else if (requestCode == Picker.PICK_IMAGE_CAMERA) {

                // After recreation the camera picker is gone. The new one is given the saved
                // output path so it can find the captured file.
                if (cameraimagePicker == null) {
                    cameraimagePicker = new CameraImagePicker(this);
                    cameraimagePicker.setImagePickerCallback(this);
                    cameraimagePicker.reinitialize(outputPath);
                }

                cameraimagePicker.submit(intent);
            }
        }

        // This is checked whatever the result code was, so any result with request code 5 closes
        // the screen.
        if (requestCode == 5) {
            finish();
        }

    }

    @Override
    public void onImagesChosen(List<ChosenImage> images) {


        try {

            String image = images.get(0).getOriginalPath();
            dismissDialog();
            Intent intent = new Intent(this,
                    Editorscreen.class);
            intent.putExtra("image", image);
            startActivity(intent);

        } catch (Exception e) {
            dismissDialog();
            Toast.makeText(MainActivity.this, "image format not supported", Toast.LENGTH_LONG).show();

        }
    }


    /**
     * Opens the link only when isConnectedToInternet finds a connected network. A missing handler
     * for the intent is swallowed, so the tap silently does nothing.
     */
    private void actionView(String link) {
        if (isConnectedToInternet()) {

            try {
                Intent viewIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(link));
                startActivity(viewIntent);
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(MainActivity.this,
                    "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while the native panel is open or the loading cover is up, so menu
        // actions cannot fire underneath an ad.
        if(IsNativeAdVisible){
            return;
        }
        if(adLoadingLayout.getVisibility() == View.VISIBLE){
            return;
        }
        if(IsNativeAdVisible){
            return;
        }
        switch (v.getId()) {
            case R.id.btnMore:
                actionView("market://search?q=pub:Sample+Developer");

                break;
            case R.id.btnFree:
                actionView("market://search?q=pub:EXAMPLE STUDIO");
                break;
            case R.id.gallery:
                if (isClicked) {
                    return;
                }
                isClicked = true;
                // ignore repeated taps for one second
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 1000);
                // Only write permission is checked. If it is missing, both permissions are
                // requested and onRequestPermissionsResult opens the same picker by request code
                // after a grant.
                if (hasPermission(PERMISSIONS_STORAGE[0]))
                    imagePicker.pickImage();
                else {
                    ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS_STORAGE, PERMISSIONS_WRITE_EXTERNAL_STORAGE_Gallery);
                }
                break;
            case R.id.camera:
                if (isClicked) {
                    return;
                }
                isClicked = true;
                // ignore repeated taps for one second
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 1000);
                if (hasPermission(PERMISSIONS_STORAGE[0]))
                    cameraPicker();
                else {
                    ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS_STORAGE, PERMISSIONS_WRITE_EXTERNAL_STORAGE_Camera);
                }
                break;

            case R.id.popupButton:
                // Stops the infinite pulse and hides and disables the popup before opening the
                // panel, so the popup cannot be tapped twice for the same ad.
                requestPopup.clearAnimation();
                animation.cancel();
                animation.reset();
                requestPopup.setVisibility(View.INVISIBLE);
                requestPopup.setEnabled(false);
                layoutContainer.setVisibility(View.VISIBLE);
                IsNativeAdVisible = true;
                if (layoutContainer.getVisibility() == View.VISIBLE) {


                    NativeAdView adView;
                    // The ad object used is the one refreshAd stored last, with a layout that
                    // matches its type.
                    if (isNativeInstall) {
                        NativeAppInstallAdView appInstallAdView = (NativeAppInstallAdView)
                                getLayoutInflater()
                                        .inflate(R.layout.ad_app_install_popup, null);
                        populateAppInstallAdView(adviewNative, appInstallAdView);
                        adView = appInstallAdView;

                    } else {

                        NativeContentAdView nativecontentAd = (NativeContentAdView)
                                getLayoutInflater().inflate(R.layout.native_content_ads, null);
                        showNativeContentAd(adviewNativeContent, nativecontentAd);
                        adView = nativecontentAd;
                    }
                    // Clears the placeholder so the panel holds only the ad view just built.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
                break;

            default:
                break;
        }
    }

    private boolean isAboveLollipop() {
        // True from API 23, where storage permissions must be granted at runtime. Below that they
        // are granted at install.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, the write permission, decides. A denial or an empty result, for
        // example from an interrupted request, does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == PERMISSIONS_WRITE_EXTERNAL_STORAGE_Gallery)
                imagePicker.pickImage();
            else if (requestCode == PERMISSIONS_WRITE_EXTERNAL_STORAGE_Camera)
                cameraPicker();
        }
    }

    private boolean hasPermission(String permission) {
        // Below API 23 the check is skipped and access is assumed.
        if (isAboveLollipop()) {
            return ActivityCompat.checkSelfPermission(this,
                    permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Builds a new camera picker on each tap with app-directory caching, metadata and thumbnails.
     * pickImage returns the output path, which is kept in outputPath for the instance state.
     */
    private void cameraPicker() {
        cameraimagePicker = new CameraImagePicker(this);
        cameraimagePicker.setDebugglable(true);
        cameraimagePicker.setCacheLocation(CacheLocation.EXTERNAL_STORAGE_APP_DIR);
        cameraimagePicker.setImagePickerCallback(this);
        cameraimagePicker.shouldGenerateMetadata(true);
        cameraimagePicker.shouldGenerateThumbnails(true);
        outputPath = cameraimagePicker.pickImage();
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press is handled; auto-repeats fall through to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // First priority: an open native panel is closed, a new popup ad is requested and the
            // key is consumed.
            if (layoutContainer.getVisibility() == View.VISIBLE) {
                refreshAd();
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                return true;
            }
            // Each back press starts a fresh exit-dialog ad load, so a new ad may be ready by the
            // next dialog.
            refreshAd_dialog();
            // With the loading cover gone, the exit dialog takes the key. Otherwise the cover is
            // hidden and the key goes on to the default back handling.
            if (adLoadingLayout.getVisibility() == View.GONE) {
                refreshAd_dialog();
                exitConfirmDialog();
                return true;
            } else {
                adLoadingLayout.setVisibility(View.GONE);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True if any network reports CONNECTED. A missing service, a null array or any exception
     * gives false.
     */
    private boolean isConnectedToInternet() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds the exit dialog. Both buttons finish the activity, and Yes first opens the store
     * search. The exit ad is shown only if refreshAd_dialog has loaded one.
     */
    private void exitConfirmDialog() {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        try {
            WindowManager.LayoutParams wmlp = dialog.getWindow()
                    .getAttributes();
            wmlp.windowAnimations = R.style.PauseDialogAnimation;
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.exit_confirm_dialog_layout);
        // Set after setContentView so the dialog spans the full width and wraps its content
        // height.
        dialog.getWindow().setLayout(
                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        TextView tv1 = (TextView) dialog.findViewById(R.id.btnYes);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                actionView("market://search?q=pub:EXAMPLE STUDIO");
                finish();
            }
        });
        TextView tv2 = (TextView) dialog.findViewById(R.id.btnNo);
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                finish();
            }
        });
        FrameLayout adContainer = (FrameLayout) dialog.findViewById(R.id.popup_adplaceholder_dialog);

        // Local view from the dialog layout, separate from the field of the same name that holds
        // the main screen's panel.
        final LinearLayout layoutContainer = (LinearLayout) dialog.findViewById(R.id.layoutContainer_dialog);
        if (adloaded) {
            layoutContainer.setVisibility(View.VISIBLE);
            NativeAdView adView;


            if (isNativeInstall_dialog) {
                NativeAppInstallAdView appInstallAdView = (NativeAppInstallAdView)
                        getLayoutInflater()
                                .inflate(R.layout.ad_app_install_popup_dialog, null);
                populateAppInstallAdView_dialog(adviewNative_dialog, appInstallAdView);
                adView = appInstallAdView;
            } else {
                NativeContentAdView nativecontentAd = (NativeContentAdView)
                        getLayoutInflater().inflate(R.layout.native_content_ads_dialog, null);
                showNativeContentAd_dialog(adviewNativeContent_dialog, nativecontentAd);
                adView = nativecontentAd;

            }

            adContainer.removeAllViews();
            adContainer.addView(adView);


        }

        dialog.show();
    }

    /**
     * Requests one native ad of either type. On load it stores the ad, shows its icon or logo in
     * the popup image and starts the pulsing popup. A failed load leaves the popup hidden.
     */
    private void refreshAd() {

        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(),
                "YOUR_NATIVE_AD_UNIT_ID");
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {

                isNativeInstall = true;
                // The icon is used directly, assuming the install ad has an icon backed by a
                // BitmapDrawable.
                BitmapDrawable drawable = (BitmapDrawable) ad.getIcon().getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                popUpImageView.setImageBitmap(bitmap);
                adviewNative = ad;
                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                requestPopup.startAnimation(animation);

            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {


                isNativeInstall = false;
                Bitmap bitmap = null;
                try {

                    // A content ad may have no logo, or a logo without a drawable. In that case,
                    // or if the cast or read throws, the bundled ads icon is used, so the popup
                    // image is never left empty.
                    if (((ad.getLogo()) != null) && (ad.getLogo()).getDrawable() != null) {
                        BitmapDrawable drawable = (BitmapDrawable) ad.getLogo().getDrawable();
                        bitmap = drawable.getBitmap();
                    }
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(getResources(),
                                R.drawable.ic_action_ads);
                    }
                } catch (Exception e) {
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(getResources(),
                                R.drawable.ic_action_ads);
                    }
                }

                popUpImageView.setImageBitmap(bitmap);
                adviewNativeContent = ad;
                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                requestPopup.startAnimation(animation);

            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build().loadAd(new AdRequest.Builder().build());


    }

    /**
     * Loads the exit-dialog ad without touching any views. The callbacks only store the ad, its
     * type and adloaded for exitConfirmDialog to read later.
     */
    private void refreshAd_dialog() {

        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(),
                "YOUR_DIALOG_NATIVE_AD_UNIT_ID");
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                adloaded = true;
                isNativeInstall_dialog = true;
                adviewNative_dialog = ad;

            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                adloaded = true;
                isNativeInstall_dialog = false;
                adviewNativeContent_dialog = ad;


            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adloaded = false;

            }
        }).build().loadAd(new AdRequest.Builder().build());


    }

    /**
     * Initializes the ads SDK, binds the popup views and sets up the animation. It ends with
     * refreshAd, whose callbacks need requestPopup, popUpImageView and animation to be set first.
     */
    private void admobNativeAdinit() {
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        requestPopup = (LinearLayout) findViewById(R.id.popupButton);
        frameLayout = (FrameLayout) findViewById(R.id.popup_adplaceholder);
        layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);

        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        popUpImageView = (ImageView) findViewById(R.id.popUpImageView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The popup icon is a square one tenth of the screen width, for example 108 px on a 1080
        // px display.
        layoutParams.width = width / 10;
        layoutParams.height = width / 10;
        popUpImageView.setLayoutParams(layoutParams);
        // Starts invisible. The back handler and the popup click compare against VISIBLE to know
        // whether the panel is open.
        layoutContainer.setVisibility(View.INVISIBLE);
        requestPopup.setOnClickListener(this);
        // Pulses until the popup is clicked, where the animation is cancelled and reset.
        animation.setRepeatCount(Animation.INFINITE);
        refreshAd();


    }

    /**
     * Binds the content-ad assets to the panel layout's views. setNativeAd is called last, after
     * every asset view has been registered.
     */
    private void showNativeContentAd(NativeContentAd contentAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle));
        adView.setBodyView(adView.findViewById(R.id.contentAdsBody));
        adView.setImageView(adView.findViewById(R.id.contentAdsImage));
        adView.setCallToActionView(adView.findViewById(R.id.contentAction));
        adView.setLogoView(adView.findViewById(R.id.contentAdsLogo));
        // The close button empties and hides the panel, clears the visibility flag and requests a
        // new popup ad, as the back key does.
        adView.findViewById(R.id.close_ad_content).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                refreshAd();
            }
        });

        ((TextView) adView.getHeadlineView()).setText(contentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(contentAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(contentAd.getCallToAction());
        ((TextView) adView.getCallToActionView()).setText(contentAd.getCallToAction());

        NativeAd.Image logoImage = contentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        List<NativeAd.Image> imageList = contentAd.getImages();
        // Only the first ad image is shown; with none, the image view keeps its layout default.
        if (imageList.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(imageList.get(0).getDrawable());
        }
        adView.setNativeAd(contentAd);
    }

    /**
     * Fills the app-install panel layout. The media view is sized to the display height divided by
     * 3.5, for example (int) (1920 / 3.5f) = 548 px.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));

        // The registered video callback only calls the default behavior on video end.
        nativeAppInstallAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = (int) (display.getHeight() / 3.5f);
        com.google.android.gms.ads.formats.MediaView media = (com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.popup_appinstall_image);
        media.setLayoutParams(layoutParams);
        adView.setMediaView(media);

        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
        adView.findViewById(R.id.close_ad_popup).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                refreshAd();
            }
        });
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        adView.setNativeAd(nativeAppInstallAd);


    }

    /**
     * Dialog version of the content-ad binding, with no close button because the dialog's own
     * buttons end it. The image is sized to the display height divided by 3.5, as in the other
     * layouts.
     */
    private void showNativeContentAd_dialog(NativeContentAd contentAd, NativeContentAdView adView) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = (int) (display.getHeight() / 3.5f);
        View media_dialog = adView.findViewById(R.id.contentAdsImage_dialog);
        media_dialog.setLayoutParams(layoutParams);
        adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle_dialog));
        adView.setBodyView(adView.findViewById(R.id.contentAdsBody_dialog));
        adView.setImageView(adView.findViewById(R.id.contentAdsImage_dialog));
        adView.setCallToActionView(adView.findViewById(R.id.contentAction_dialog));
        adView.setLogoView(adView.findViewById(R.id.contentAdsLogo_dialog));
        ((TextView) adView.getHeadlineView()).setText(contentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(contentAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(contentAd.getCallToAction());
        ((TextView) adView.getCallToActionView()).setText(contentAd.getCallToAction());

        NativeAd.Image logoImage = contentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        List<NativeAd.Image> imageList = contentAd.getImages();
        if (imageList.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(imageList.get(0).getDrawable());
        }
        adView.setNativeAd(contentAd);
    }

    /**
     * Dialog version of the app-install binding, using the dialog layout's view ids and the same
     * height / 3.5 media sizing.
     */
    private void populateAppInstallAdView_dialog(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {


        nativeAppInstallAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = (int) (display.getHeight() / 3.5f);
        com.google.android.gms.ads.formats.MediaView media_dialog = (com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.popup_appinstall_image_dialog);
        media_dialog.setLayoutParams(layoutParams);
        adView.setMediaView(media_dialog);
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline_dialog));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body_dialog));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action_dialog));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon_dialog));
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        adView.setNativeAd(nativeAppInstallAd);


    }

    /**
     * Shows the full-height cover, then loads the interstitial. onAdLoaded shows it at once, and
     * closing it or a failed load hides the cover, which lets menu taps through again.
     */
    private void setUpLoadingTimeAd() {
        adLoadingLayout = (RelativeLayout) findViewById(R.id.ad_loading_layout);
        adLoadingLayout.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams layoutParams = adLoadingLayout.getLayoutParams();
        layoutParams.height = height;
        adLoadingLayout.setLayoutParams(layoutParams);

        mInterstitialAdloading = new InterstitialAd(this);
        mInterstitialAdloading.setAdUnitId(LOADING_FULLSCREEN_AD_ID);
        mInterstitialAdloading.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                adLoadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adLoadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    // onStop nulls the field, so an ad that finishes loading after the screen has
                    // stopped is not shown.
                    if (mInterstitialAdloading != null && mInterstitialAdloading.isLoaded()) {
                        mInterstitialAdloading.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        adRequest = new AdRequest.Builder().build();
        mInterstitialAdloading.loadAd(adRequest);
    }

    /**
     * Hides the cover and drops the interstitial on every stop, so on return the menu is usable
     * and a late load callback finds null and skips showing.
     */
    protected void onStop() {

        super.onStop();
        try {
            adLoadingLayout.setVisibility(View.GONE);
            mInterstitialAdloading = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

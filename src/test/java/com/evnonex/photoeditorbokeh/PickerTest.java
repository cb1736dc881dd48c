/*
 * Robolectric tests for the picture paths from MainActivity into Editorscreen: gallery and camera
 * buttons first ask for storage permission (request codes 100 and 101), then hand off to the
 * multipicker library, whose result starts the editor with a file path. The library works on its
 * own thread, so awaitPicker polls while idling the main looper until an answer appears. Pictures
 * are real PNG files written with ImageIO, and results are checked by comparing file bytes. The
 * last test starts Editorscreen directly to check that it decodes the given path.
 */
package com.evnonex.photoeditorbokeh;

import static android.os.Looper.getMainLooper;
import static com.evnonex.photoeditorbokeh.MainActivityTest.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.kbeanie.multipicker.api.Picker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private static File picture(File file, int width, int height) throws IOException {
        // Writes an all-black PNG of the given size through the JVM's ImageIO and returns the same
        // file so the call can be nested.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static void grantStorage() {
        // Granting on the shadow application makes later permission checks from the activity
        // succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The picker library reads the image on its own thread and answers on the main looper. */
    private static void awaitPicker(BooleanSupplier answered) throws InterruptedException {
        // Polls at most 200 times with 25 ms sleeps, about 5 seconds, and returns silently on
        // timeout; the caller's next assertion then fails. Each idle delivers answers the library
        // posted to the main looper.
        for (int i = 0; i < 200 && !answered.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
    }

    private static String editorImage(Activity activity) throws InterruptedException {
        // Peeking first leaves the intent queued until the wait ends; the next call then consumes
        // it.
        awaitPicker(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Editorscreen.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("image");
    }

    @Test
    public void galleryAsksPermissionThenPicksIntoEditor() throws Exception {
        MainActivity activity = launch().setup().get();
        activity.findViewById(R.id.gallery).performClick();
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Without the permission, the click only requests it; the request is also recorded as one
        // started-for-result intent with code 100, and nothing else is started.
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        grantStorage();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two clicks in a row, with no time advanced between them, must start only one chooser.
        activity.findViewById(R.id.gallery).performClick();
        activity.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        assertEquals(Picker.PICK_IMAGE_DEVICE, chooser.requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Clearing leaves the editor start as the only started activity that editorImage can find.
        shadowOf(activity).clearNextStartedActivities();

        File photo = picture(new File(activity.getCacheDir(), "picked.png"), 6, 4);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Bytes are compared, not paths, so the check holds whether the editor gets the original
        // file or a copy.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(editorImage(activity)).toPath()));
    }

    @Test
    public void galleryResultWithNothingToReadToastsError() throws Exception {
        grantStorage();
        MainActivity activity = launch().setup().get();
        activity.findViewById(R.id.gallery).performClick();
        // The result goes to the chooser intent with no data, so the library has nothing to read.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        awaitPicker(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("image format not supported", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cameraPhotoReachesEditorAcrossRecreation() throws Exception {
        ActivityController<MainActivity> controller = launch().setup();
        controller.get().findViewById(R.id.camera).performClick();
        assertEquals(101, shadowOf(controller.get()).getLastRequestedPermission().requestCode);

        grantStorage();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.get().findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(controller.get()).clearNextStartedActivities();
        // The test plays the camera app by writing a 3x3 picture to the path the activity chose
        // for the capture.
        String path = controller.get().outputPath;
        picture(new File(path), 3, 3);

        // recreate() builds a new MainActivity instance, so the result can only find the photo if
        // the output path is carried across recreation.
        controller.recreate();
        // A camera result carries no data intent; the photo is found through the stored path
        // alone.
        shadowOf(controller.get()).callOnActivityResult(Picker.PICK_IMAGE_CAMERA, Activity.RESULT_OK, null);
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), Files.readAllBytes(new File(editorImage(controller.get())).toPath()));
    }

    @Test
    public void editorShowsThePicture() throws IOException {
        File photo = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), 6, 4);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Editorscreen.class).putExtra("image", photo.getPath());
        Editorscreen editor = Robolectric.buildActivity(Editorscreen.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.editorImage)).getDrawable()).getBitmap();
        // The 6 by 4 size of the shown bitmap confirms the file was decoded at full size.
        assertEquals(6, shown.getWidth());
        assertEquals(4, shown.getHeight());
    }
}

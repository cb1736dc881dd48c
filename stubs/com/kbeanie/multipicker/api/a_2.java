/* Replacement for the image-picker library's camera picker, written from MainActivity's calls. */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.kbeanie.multipicker.api.a.b;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

public class a_2 {
    private final Activity activity;
    private b callback;
    private String path;
    // options MainActivity sets; this replacement keeps them and needs nothing more
    private boolean optionA, optionB, optionC;
    private int optionSize;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public void a(b callback) {
        this.callback = callback;
    }

    public void a(boolean value) {
        optionA = value;
    }

    public void b(boolean value) {
        optionB = value;
    }

    public void c(boolean value) {
        optionC = value;
    }

    public void a(int value) {
        optionSize = value;
    }

    /** Gives back the path a() returned, to a picker made anew after the activity was recreated. */
    public void a(String path) {
        this.path = path;
    }

    /** Starts the camera on a new empty .jpg file; its result comes back with request code 4222. */
    public String a() {
        File photo;
        try {
            photo = File.createTempFile("camera_", ".jpg", activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        } catch (IOException e) {
            callback.onError("Could not make a file for the photo: " + e.getMessage());
            return null;
        }
        path = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        activity.startActivityForResult(intent, 4222);
        return path;
    }

    /** Reports the photo the camera wrote at the path; the camera may return no intent. */
    public void a(Intent data) {
        if (path == null || new File(path).length() == 0) {
            callback.onError("No photo was taken");
            return;
        }
        callback.onImagesChosen(Collections.singletonList(new ChosenImage(path)));
    }
}

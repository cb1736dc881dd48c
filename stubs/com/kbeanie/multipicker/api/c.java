/* Replacement for the image-picker library's gallery picker, written from MainActivity's calls. */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;

import com.kbeanie.multipicker.api.a.b;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public class c {
    private final Activity activity;
    private b callback;

    public c(Activity activity) {
        this.activity = activity;
    }

    public void a(b callback) {
        this.callback = callback;
    }

    /** Starts the system's image chooser; its result comes back with request code 3111. */
    public void a() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 3111);
    }

    /** Copies the picked image into the app's own storage and reports the copy. */
    public void a(Intent data) {
        if (data == null || data.getData() == null) {
            callback.onError("No image was picked");
            return;
        }
        File copy = new File(activity.getFilesDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            callback.onError("Could not read the picked image: " + e.getMessage());
            return;
        }
        callback.onImagesChosen(Collections.singletonList(new ChosenImage(copy.getAbsolutePath())));
    }
}

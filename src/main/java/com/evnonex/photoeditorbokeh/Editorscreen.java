/*
 * Shows the picture chosen for editing: decodes the file whose path arrives in the "image" intent
 * extra and sets the resulting bitmap on the screen's image view.
 */
package com.evnonex.photoeditorbokeh;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

public class Editorscreen extends Activity {
    ImageView editorImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editorscreen);
        editorImage = (ImageView) findViewById(R.id.editorImage);
        editorImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("image")));
    }
}

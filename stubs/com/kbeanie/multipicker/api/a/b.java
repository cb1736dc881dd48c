/* Replacement for the image-picker library's callback, written from MainActivity's calls. */
package com.kbeanie.multipicker.api.a;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

public interface b {
    void onImagesChosen(List<ChosenImage> images);

    void onError(String message);
}

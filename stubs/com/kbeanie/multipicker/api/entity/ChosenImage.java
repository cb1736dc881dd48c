/* Replacement for the image-picker library's chosen image, written from MainActivity's calls. */
package com.kbeanie.multipicker.api.entity;

public class ChosenImage {
    private final String path;

    public ChosenImage(String path) {
        this.path = path;
    }

    /** The chosen image's file path. */
    public String d() {
        return path;
    }
}

/*
 * Immutable wrapper around one image path; being Serializable, it can be put in an Intent extra or
 * a Bundle.
 */
package com.jaltenor.vidflyvideostatus.Models;

import java.io.Serializable;

public class ImageModel implements Serializable {

    String imagePath;

    public ImageModel(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}

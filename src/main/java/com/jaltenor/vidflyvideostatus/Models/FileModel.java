/*
 * Mutable holder for one image file's path, its name and a checked flag, all filled through
 * setters rather than a constructor.
 */
package com.jaltenor.vidflyvideostatus.Models;

public class FileModel {

    String imageFilePath, imageFileName;
    /**
     * A Boolean object, so it starts as null, not false, until setImageChecked is called; unboxing
     * it before then throws.
     */
    public Boolean isImageChecked;

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public Boolean getImageChecked() {
        return isImageChecked;
    }

    public void setImageChecked(Boolean imageChecked) {
        isImageChecked = imageChecked;
    }
}

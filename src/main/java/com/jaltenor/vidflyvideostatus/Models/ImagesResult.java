/*
 * Gson model of one image entry, holding its URL from the imageurl key.
 */
package com.jaltenor.vidflyvideostatus.Models;

public class ImagesResult {

    String imageurl;

    public String getImageurl() {
        return imageurl;
    }
}

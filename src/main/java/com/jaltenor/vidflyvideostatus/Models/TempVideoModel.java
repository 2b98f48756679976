/*
 * Serializable holder of one video path, with no setter or constructor to fill it.
 */
package com.jaltenor.vidflyvideostatus.Models;

import java.io.Serializable;

public class TempVideoModel implements Serializable {

    String videoPath;

    public String getVideoPath() {
        return videoPath;
    }
}

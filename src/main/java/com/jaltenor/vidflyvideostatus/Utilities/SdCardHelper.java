/*
 * Reports whether external storage counts as present, judged from Environment's storage state
 * string.
 */
package com.jaltenor.vidflyvideostatus.Utilities;

import android.os.Environment;

public class SdCardHelper {
    public static boolean isSdCardPresent() {
        final String sdCardState = Environment.getExternalStorageState();
        switch (sdCardState) {
            case Environment.MEDIA_MOUNTED:
                return true;
            case Environment.MEDIA_BAD_REMOVAL:
            case Environment.MEDIA_REMOVED:
                return false;
            // Any other state, such as unmounted or read-only, also counts as present.
            default:
                return true;
        }
    }
}

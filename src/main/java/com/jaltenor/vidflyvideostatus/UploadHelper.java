/*
 * Reads the full content behind a content URI into a byte array.
 */
package com.jaltenor.vidflyvideostatus;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class UploadHelper {
    /**
     * Copies the stream in 2 KB chunks into an in-memory buffer, so a 5000-byte file takes three
     * reads (2048, 2048, 904) before read returns -1. If the stream is null or a read fails, the
     * method logs the error and returns whatever bytes were collected so far, possibly an empty
     * array, instead of throwing.
     */
    public static byte[] getFileDataFromDrawable(Context context, Uri uri) {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024 * 2;
        byte[] buffer = new byte[bufferSize];
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            int len = 0;
            if (inputStream != null) {
                while ((len = inputStream.read(buffer)) != -1) {
                    byteBuffer.write(buffer, 0, len);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteBuffer.toByteArray();
    }


}

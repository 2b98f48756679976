/*
 * Gives the screens that extend it shared helpers: loading a local image file into an ImageView
 * with Glide, showing a short custom toast, checking whether a package is installed, copying a
 * status file into the app's own folder and sending a video to WhatsApp through a chooser.
 * saveImageStatus and saveVideoStatus both go through saveStatus and differ only in the subfolder.
 * saveStatus reports through showToast and tells the media scanner about each new copy. No helper
 * keeps state between calls.
 */
package com.jaltenor.vidflyvideostatus.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.jaltenor.vidflyvideostatus.R;
import com.jaltenor.vidflyvideostatus.Utilities.CustomToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Shared helpers for the status saver screens: image loading, toasts, saving a status into the
 * app's folder on external storage and sharing one to WhatsApp.
 */
public class BaseActivity extends AppCompatActivity {

    public static void loadImage(Activity activity, ImageView imageView, String path) {
        Glide.with(activity).load(new File(path)).into(imageView);
    }

    public void showToast(String text) {
        CustomToast mCustomToast = new CustomToast(this);
        mCustomToast.setCustomView(text);
        mCustomToast.setDuration(Toast.LENGTH_SHORT);
        mCustomToast.show();
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, and
     * that case becomes false; any other exception passes through to the caller.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    public void saveImageStatus(String path) {
        saveStatus(path, "Images");
    }

    public void saveVideoStatus(String path) {
        saveStatus(path, "Videos");
    }

    /**
     * Copies the file into <external storage>/<app_name>/<folder>/ under its own name, the same
     * folder ImageAdapter saves into; an existing copy is left as it is.
     */
    private void saveStatus(String path, String folder) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/" + folder + "/");
        dir.mkdirs();
        File dest = new File(dir, new File(path).getName());
        // Existence is checked by name only, so a different file with the same name is reported as
        // saved and not copied.
        if (dest.exists()) {
            showToast("File Already Exists, Status Saved");
            return;
        }
        try (FileChannel src = new FileInputStream(path).getChannel();
             FileChannel dst = new FileOutputStream(dest).getChannel()) {
            // transferFrom copies from position 0 for src.size() bytes, and try-with-resources
            // closes both channels whether or not the copy succeeds.
            dst.transferFrom(src, 0, src.size());
            showToast("Status Saved");
            // The broadcast comes only after a successful copy, so media apps index the finished
            // file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void doShareWhatsappVideo(String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        // setPackage limits the chooser to that package; isAppInstalled can check for it
        // beforehand.
        share.setPackage("com.whatsapp");
        startActivity(Intent.createChooser(share, "Share Video..."));
    }
}

/*
 * Lists status images stored as local file paths, each row offering: share to one messaging app,
 * share through any app, save a copy, or open full-size in DisplayActivity. Saving builds a folder
 * named after the app under external storage and creates an empty destination file. It then copies
 * the bytes through FileChannels and asks the media scanner to index the new file and folder.
 * mContext is cast to Activity on every bind and to BaseActivity when the target app is missing,
 * so it must be a BaseActivity. The play icon is hidden on every row.
 */
package com.jaltenor.vidflyvideostatus.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.vidflyvideostatus.Activities.BaseActivity;
import com.jaltenor.vidflyvideostatus.Activities.DisplayActivity;
import com.jaltenor.vidflyvideostatus.Models.ImageModel;
import com.jaltenor.vidflyvideostatus.R;
import com.jaltenor.vidflyvideostatus.Utilities.CustomToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private File mRoot;
    /**
     * Public and held by reference, so other code holding this list sees the same contents the
     * adapter displays.
     */
    public ArrayList<ImageModel> mImageResponsesList;
    public Context mContext;

    public ImageAdapter(Context mContext, ArrayList<ImageModel> mImageResponsesList) {
        this.mContext = mContext;
        this.mImageResponsesList = mImageResponsesList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater aInflater = LayoutInflater.from(mContext);
        View aView = aInflater.inflate(R.layout.item_status, parent, false);
        return new ViewHolder(aView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder aViewHolder = (ViewHolder) holder;
        // These rows are still images, so the play overlay from item_status is hidden before the
        // rest of the row is bound.
        aViewHolder.mIStatusIvPlay.setVisibility(View.GONE);
        aViewHolder.bindView(position);
    }

    @Override
    public int getItemCount() {
        return mImageResponsesList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIStatusIvLogo;
        ImageView mIStatusIvWhatsapp;
        ImageView mIStatusIvSave;
        ImageView mIStatusIvShare;
        ImageView mIStatusIvPlay;

        ViewHolder(View aView) {
            super(aView);
            mIStatusIvLogo = aView.findViewById(R.id.iStatus_ivLogo);
            mIStatusIvShare = aView.findViewById(R.id.iStatus_ivShare);
            mIStatusIvWhatsapp = aView.findViewById(R.id.iStatus_ivWhatsapp);
            mIStatusIvSave = aView.findViewById(R.id.iStatus_ivSave);
            mIStatusIvPlay = aView.findViewById(R.id.iStatus_ivPlay);
        }

        void bindView(final int aPosition) {

            // BaseActivity.loadImage receives the file path string directly; the same path is
            // reused by the share and save actions below.
            BaseActivity.loadImage((Activity) mContext, mIStatusIvLogo, mImageResponsesList.get(aPosition).getImagePath());

            mIStatusIvWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View aView) {
                    File mFile;

                    // The share only goes ahead when that package is installed; otherwise a
                    // localized "install first" message is shown through the activity's showToast.
                    if (isAppInstalled(mContext, "com.whatsapp")) {
                        mFile = new File(mImageResponsesList.get(aPosition).getImagePath());
                        Intent aShareIntent = new Intent();
                        aShareIntent.setAction(Intent.ACTION_SEND);
                        aShareIntent.setType("image/*");
                        aShareIntent.setPackage("com.whatsapp");
                        aShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mFile));
                        mContext.startActivity(Intent.createChooser(aShareIntent, "Share Video..."));

                    } else {
                        ((BaseActivity) mContext).showToast(mContext.getResources().getString(R.string.install_app_first));

                    }
                }
            });

            mIStatusIvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View aView) {

                    String mImagePath = mImageResponsesList.get(aPosition).getImagePath();
                    // The save folder is the external storage root, then the app name, then
                    // "Images/". For example, root "/storage/emulated/0" and app name "Demo" give
                    // "/storage/emulated/0/Demo/Images/".
                    String saveDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mContext.getResources().getString(R.string.app_name) + "/Images/";
                    File mFile = new File(saveDirPath);
                    // The folders are created only when the path neither exists nor is a
                    // directory. If mkdirs() returns false, nothing is saved and no message is
                    // shown.
                    if (!(mFile.isDirectory()) && !(mFile.exists())) {
                        boolean result = mFile.mkdirs();
                        if (result) {
                            createNewFile(saveDirPath, mImagePath);
                        }
                    } else {
                        createNewFile(saveDirPath, mImagePath);
                    }
                }
            });

            mIStatusIvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View aView) {
                    File mFile = new File(mImageResponsesList.get(aPosition).getImagePath());
                    Intent aShareIntent = new Intent();
                    aShareIntent.setAction(Intent.ACTION_SEND);
                    aShareIntent.setType("image/*");
                    aShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mFile));
                    mContext.startActivity(Intent.createChooser(aShareIntent, "Share Video..."));

                }
            });

            mIStatusIvLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View aView) {
                    Intent aIntent = new Intent(mContext, DisplayActivity.class);
                    aIntent.putExtra("images", mImageResponsesList.get(aPosition));
                    mContext.startActivity(aIntent);


                }
            });

        }

    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed; that
     * exception is the only path to false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /**
     * The destination name is mImagePath with its first 45 characters dropped, appended to
     * saveDirPath. A source path shorter than 45 characters makes substring throw
     * StringIndexOutOfBoundsException. If the destination already exists, only a toast is shown
     * and nothing is copied. In every other case an empty file is created and then filled. The
     * media scan below runs in both cases.
     */
    private void createNewFile(String saveDirPath, String mImagePath) {
        // file name is taken from the source path after its fixed-length prefix
        String internalPath = saveDirPath + mImagePath.substring(45, mImagePath.length());
        File dest = new File(internalPath);
        // exists() already covers isFile(), so any existing entry at that path, file or directory,
        // counts as already saved.
        if (dest.isFile() || dest.exists()) {
            showToast("File Already Exists, Status Saved");
            Log.i("File Status", "File already exists");
        } else {
            Log.i("File Status", "Doesnt exist");
            try {
                // createNewFile returns false if the file appeared in the meantime; the copy runs
                // only when this call actually created it.
                boolean created = dest.createNewFile();
                if (created) {
                    Log.i("File Status", "File Created");
                    copyStatusIntoFile(internalPath, mImagePath);
                }
            } catch (IOException mE) {
                mE.printStackTrace();
            }

        }

        mRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/" + mContext.getResources().getString(R.string.app_name));

        // On API 19 and later, the single new file is scanned through a MediaScannerConnection and
        // a scan broadcast is also sent for the folder. Older versions instead broadcast
        // ACTION_MEDIA_MOUNTED for the folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            File file = new File(saveDirPath, mImagePath.substring(45, mImagePath.length()));
            // The scanner is not stored anywhere; its callbacks alone carry it from connect to
            // disconnect.
            new SingleMediaScanner(mContext.getApplicationContext(), file);
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + saveDirPath)));
        } else {
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + saveDirPath)));
        }
    }

    /**
     * The scan runs as three steps: the constructor connects, onMediaScannerConnected scans the
     * one file with a null MIME type, and onScanCompleted disconnects. Scanning before the
     * connection is made would fail, which is why scanFile waits for the callback.
     */
    public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

        private File file;
        private MediaScannerConnection connection;

        public SingleMediaScanner(Context context, File file) {
            this.file = file;
            connection = new MediaScannerConnection(context, this);
            connection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            connection.scanFile(file.getAbsolutePath(), null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            connection.disconnect();
        }
    }

    /**
     * The whole source is copied in one transferFrom call starting at offset 0 for src.size()
     * bytes. An empty source copies 0 bytes and only logs "Cant copy", with no toast or rescan. An
     * IOException during the copy deletes the destination file.
     */
    private void copyStatusIntoFile(String destPath, String mImagePath) {

        FileChannel src, dest;
        File destFile = new File(destPath);
        try {
            src = new FileInputStream(new File(mImagePath)).getChannel();
            dest = new FileOutputStream(destFile).getChannel();
            long count = dest.transferFrom(src, 0, src.size());
            // Only a copy of at least one byte shows "Status Saved" and triggers the storage-wide
            // rescan.
            if (count > 0) {
                Log.i("Copy Status: ", "Copied");
                showToast("Status Saved");
                reScanSdCard();
            } else {
                Log.i("Copy Status: ", "Cant copy");
            }
            src.close();
            dest.close();

        } catch (FileNotFoundException mE) {
            mE.printStackTrace();
        } catch (IOException mE) {
            mE.printStackTrace();
            destFile.delete();
        }
    }

    /**
     * Unlike the folder-level broadcast in createNewFile, this targets the external storage root.
     * It uses the same API 19 split between a scan-file broadcast and ACTION_MEDIA_MOUNTED.
     */
    private void reScanSdCard() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            mContext.sendBroadcast(intent);
        } else {
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Builds a fresh CustomToast on every call, with the given text and a short duration.
     */
    public void showToast(String text) {
        CustomToast mCustomToast = new CustomToast(mContext);
        mCustomToast.setCustomView(text);
        mCustomToast.setDuration(Toast.LENGTH_SHORT);
        mCustomToast.show();
    }
}

/*
 * Video player screen for one VideosResult passed as a Serializable extra; subclasses may set
 * layout and folder before super.onCreate to reuse it with another layout and download folder. The
 * counts on screen come from videosResult, which count overwrites from each server answer. Like,
 * dislike and download state is kept locally in DatabaseHelper, keyed by id, categories and name,
 * and it decides the icons and what repeat taps do. Opening the screen calls the single-video
 * endpoint, and a new like, a new dislike or a finished download calls its own. Share uses the
 * same videoFile as download, downloading first when the file is missing.
 */
package com.jaltenor.vidflyvideostatus.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.android.volley.toolbox.JsonObjectRequest;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.jaltenor.vidflyvideostatus.Constants;
import com.jaltenor.vidflyvideostatus.Constants.ConstantString;
import com.jaltenor.vidflyvideostatus.DatabaseHelper;
import com.jaltenor.vidflyvideostatus.Models.VideosResult;
import com.jaltenor.vidflyvideostatus.MyApplication;
import com.jaltenor.vidflyvideostatus.R;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Plays the VideosResult passed as the "VideosResult" extra, shows its counts and offers like,
 * dislike, download (to folder, as "<name>.mp4") and sharing the downloaded file.
 */
public class VideoViewActivity extends AppCompatActivity {

    /**
     * layout and folder are read in onCreate, so a subclass has to assign them before calling
     * super.onCreate, as FSVideoViewActivity does.
     */
    protected int layout = R.layout.activity_video_view;
    protected String folder = com.jaltenor.vidflyvideostatus.Utilities.Constants.Ext_dir;

    VideosResult videosResult;
    DatabaseHelper dbhelper;
    VideoView videoView;
    TextView txtViews, txtLikes, txtDislikes, txtDownloads;
    ImageView imgLike, imgDislike;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        // getSerializableExtra returns null when the extra is absent, and the lines below then
        // fail, so every caller must pass it.
        videosResult = (VideosResult) getIntent().getSerializableExtra("VideosResult");
        dbhelper = new DatabaseHelper(this);

        videoView = findViewById(R.id.videoView);
        txtViews = findViewById(R.id.txtViews);
        txtLikes = findViewById(R.id.txtLikes);
        txtDislikes = findViewById(R.id.txtDislikes);
        txtDownloads = findViewById(R.id.txtDownloads);
        imgLike = findViewById(R.id.imgLike);
        imgDislike = findViewById(R.id.imgDislike);
        ((TextView) findViewById(R.id.txtVideoName)).setText(videosResult.getName());

        // Playback starts once the media is prepared, not when setMedia returns.
        videoView.setOnPreparedListener(videoView::start);
        videoView.setMedia(Uri.parse(videosResult.getVideourl()));
        showCounts();
        // Each opening is counted once, and the counts on screen change again when the answer
        // arrives.
        count(ConstantString.SINGLE_VIDEO);

        imgLike.setOnClickListener(v -> {
            // A second tap takes the like back; the backend has no call for that.
            if (dbhelper.checkIsHistory(videosResult.getId(), videosResult.getCategories(), videosResult.getName())) {
                dbhelper.deleteLikeVideo(videosResult.getId(), videosResult.getCategories(), videosResult.getName());
            } else {
                dbhelper.insertLike(videosResult);
                // The like endpoint is called only when a like is newly stored here.
                count(ConstantString.LIKE_VIDEO);
            }
            showCounts();
        });
        imgDislike.setOnClickListener(v -> {
            // Taps after the first dislike do nothing, since a dislike is never removed. Likes and
            // dislikes are tracked separately, so both can be set at once.
            if (!dbhelper.checkIsHistoryDisLike(videosResult.getId(), videosResult.getCategories(), videosResult.getName())) {
                dbhelper.insertDisLike(videosResult);
                count(ConstantString.DISLIKE_VIDEO);
                showCounts();
            }
        });
        findViewById(R.id.imgDownload).setOnClickListener(v -> download(null));
        findViewById(R.id.imgWhatsapp).setOnClickListener(v -> share("com.whatsapp"));
        findViewById(R.id.imgShare).setOnClickListener(v -> share(null));
    }

    /**
     * Shows the counts held in videosResult and whether this video is liked or disliked here.
     */
    private void showCounts() {
        txtViews.setText(videosResult.getView() + " views");
        txtLikes.setText(videosResult.getLike());
        txtDislikes.setText(videosResult.getDislike());
        txtDownloads.setText(videosResult.getDownloads());
        imgLike.setImageResource(dbhelper.checkIsHistory(videosResult.getId(), videosResult.getCategories(),
                videosResult.getName()) ? R.drawable.ic_favourite : R.drawable.heart);
        imgDislike.setImageResource(dbhelper.checkIsHistoryDisLike(videosResult.getId(), videosResult.getCategories(),
                videosResult.getName()) ? R.drawable.blackdown : R.drawable.greydown);
    }

    /**
     * Calls the endpoint for this video; its answer carries the video's counts, which are shown.
     */
    private void count(String endpoint) {
        MyApplication.getAppInstance().addToRequestQueue(new JsonObjectRequest(
                Constants.baseurl + endpoint + videosResult.getId(), response -> {
            // The answer is expected to hold an ALL_IN_ONE_VIDEO array whose first element is this
            // video. optString gives an empty string for a missing field, so that count then shows
            // blank.
            JSONObject video = response.optJSONArray("ALL_IN_ONE_VIDEO").optJSONObject(0);
            videosResult.setView(video.optString("view"));
            videosResult.setLike(video.optString("like"));
            videosResult.setDislike(video.optString("dislike"));
            videosResult.setDownloads(video.optString("downloads"));
            showCounts();
        }, error -> Log.e("VideoViewActivity", "count: " + error)));
    }

    private File videoFile() {
        // The video's name is used as the file name as it stands, so two videos with the same name
        // map to one file.
        return new File(folder, videosResult.getName() + ".mp4");
    }

    /**
     * Downloads the video into folder off the main thread; only a complete file is recorded and
     * counted, then runs done (if any).
     */
    private void download(Runnable done) {
        // This checks the local record, not the file: a video whose file was deleted still counts
        // as downloaded, while a file present without a record is downloaded again.
        if (dbhelper.checkIsDownloaded(videosResult.getId(), videosResult.getCategories(), videosResult.getName())) {
            Toast.makeText(this, "Video already downloaded", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "Downloading...", Toast.LENGTH_SHORT).show();
        new Thread(() -> {
            File file = videoFile();
            // save does network I/O, so it runs on this worker thread; the database write, the
            // count call and the toasts go back to the UI thread.
            boolean ok = save(file);
            runOnUiThread(() -> {
                if (!ok) {
                    Toast.makeText(this, "Download failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                dbhelper.insertDownload(videosResult);
                count(ConstantString.VIDEO_DOWNLOAD);
                // The scan broadcast lets media apps see the new file.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                Toast.makeText(this, "Video downloaded", Toast.LENGTH_SHORT).show();
                // share passes a callback here, so sharing continues once the download has
                // finished.
                if (done != null) {
                    done.run();
                }
            });
        }).start();
    }

    /**
     * Copies the video from its URL into file; a failed copy leaves no file behind.
     */
    private boolean save(File file) {
        // The mkdirs result is ignored; if the folder cannot be made, FileOutputStream throws and
        // the catch path returns false.
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(videosResult.getVideourl()).openStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.e("VideoViewActivity", "download", e);
            // try-with-resources has already closed both streams when the catch runs, so the
            // partial file can be deleted.
            file.delete();
            return false;
        }
    }

    /**
     * Shares the downloaded file to the package (any app when null), downloading it first when it
     * is not there yet.
     */
    private void share(String packageName) {
        File file = videoFile();
        if (!file.exists()) {
            // done runs only after a successful download; if the database already records the
            // video, only the "already downloaded" toast shows.
            download(() -> share(packageName));
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority is the package name plus ".provider", which has to match a FileProvider
        // declared in the manifest whose paths cover folder. The read grant flag lets the
        // receiving app open the Uri.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", file));
        if (packageName != null) {
            share.setPackage(packageName);
        }
        startActivity(Intent.createChooser(share, "Share Video..."));
    }
}

/*
 * Lists the WhatsApp statuses stored on the phone: pictures in a two-column grid through
 * ImageAdapter and videos in a three-column grid through SavedVideoGridRecycerAdapter.
 * loadStatuses refills both lists in place, because the adapters were built on those same list
 * objects, then decides which sections and the empty message are visible. A long press on a video
 * enters selection mode, which shows select all and delete in the menu; Back or a reload leaves
 * it. A data observer on the video adapter reads the folder again once a listed video file no
 * longer exists.
 */
package com.jaltenor.vidflyvideostatus.Activities;

import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.vidflyvideostatus.Adapters.ImageAdapter;
import com.jaltenor.vidflyvideostatus.Adapters.SavedVideoGridRecycerAdapter;
import com.jaltenor.vidflyvideostatus.Models.FileModel;
import com.jaltenor.vidflyvideostatus.Models.ImageModel;
import com.jaltenor.vidflyvideostatus.R;
import com.jaltenor.vidflyvideostatus.Utilities.Constants;

import java.io.File;
import java.util.ArrayList;

/**
 * Status saver: lists the statuses WhatsApp keeps on the phone, images through ImageAdapter and
 * videos through SavedVideoGridRecycerAdapter, whose long press starts selecting videos to delete.
 */
public class StatusActivity extends BaseActivity {

    View layoutImages, layoutVideos;
    TextView tx_error;
    ArrayList<ImageModel> imageList = new ArrayList<>();
    ArrayList<FileModel> videoList = new ArrayList<>();
    ImageAdapter imageAdapter;
    SavedVideoGridRecycerAdapter videoAdapter;
    /**
     * isSelecting drives both menu visibility and Back handling.
     */
    boolean isSelecting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        setTitle(R.string.tab_status_saver);
        layoutImages = findViewById(R.id.layoutImages);
        layoutVideos = findViewById(R.id.layoutVideos);
        tx_error = findViewById(R.id.txtNoResultFound);

        RecyclerView imageRecyclerView = findViewById(R.id.imageRecyclerView);
        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        imageAdapter = new ImageAdapter(this, imageList);
        imageRecyclerView.setAdapter(imageAdapter);

        RecyclerView videoRecyclerView = findViewById(R.id.videoGridRecyclerView);
        videoRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        videoAdapter = new SavedVideoGridRecycerAdapter(this, videoList, Constants.SAVED_VIDEO);
        // The position is ignored; any long press just switches into selection mode.
        videoAdapter.setOnItemLongClickListener(pos -> setSelecting(true));
        videoRecyclerView.setAdapter(videoAdapter);
        // deleteFiles only tells the adapter once its dialog is confirmed: read the folder again
        // when a listed video is gone.
        videoAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // The check runs on each full data change of the video adapter. When every listed
                // file still exists, as after select all, nothing reloads. A reload lists only
                // existing files, so the next check finds none missing and does not repeat.
                for (FileModel model : videoList) {
                    if (!new File(model.getImageFilePath()).exists()) {
                        loadStatuses();
                        return;
                    }
                }
            }
        });
        loadStatuses();
    }

    /**
     * Reads <external storage>/WhatsApp/Media/.Statuses/ again: .jpg and .png files as images,
     * .mp4 files as videos, none selected.
     */
    private void loadStatuses() {
        imageList.clear();
        videoList.clear();
        // listFiles gives null when the folder is missing or unreadable; both lists then stay
        // empty and only the no-result message shows.
        File[] files = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                // The suffix match is case-sensitive, so ".JPG" or ".MP4" files are skipped, as
                // are any other names.
                if (name.endsWith(".jpg") || name.endsWith(".png")) {
                    imageList.add(new ImageModel(file.getAbsolutePath()));
                } else if (name.endsWith(".mp4")) {
                    FileModel model = new FileModel();
                    model.setImageFilePath(file.getAbsolutePath());
                    model.setImageFileName(name);
                    model.setImageChecked(false);
                    videoList.add(model);
                }
            }
        }
        layoutImages.setVisibility(imageList.isEmpty() ? View.GONE : View.VISIBLE);
        layoutVideos.setVisibility(videoList.isEmpty() ? View.GONE : View.VISIBLE);
        tx_error.setVisibility(imageList.isEmpty() && videoList.isEmpty() ? View.VISIBLE : View.GONE);
        imageAdapter.notifyDataSetChanged();
        // Each reload also ends selection mode, hiding check boxes left from before.
        setSelecting(false);
    }

    /**
     * Leaving selection hides the video check boxes; the menu offers select all and delete only
     * while selecting.
     */
    private void setSelecting(boolean selecting) {
        // Entering selection leaves the check boxes as the adapter set them.
        if (!selecting) {
            videoAdapter.hideAllCheckbox();
        }
        isSelecting = selecting;
        // invalidateOptionsMenu makes onCreateOptionsMenu run again, which is where the new
        // isSelecting takes effect.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_status, menu);
        menu.findItem(R.id.action_select_all).setVisible(isSelecting);
        menu.findItem(R.id.action_delete).setVisible(isSelecting);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_select_all:
                videoAdapter.selectAllImages();
                return true;
            case R.id.action_delete:
                // deleteFiles runs its own confirmation; this activity learns the outcome only
                // through the data observer.
                videoAdapter.deleteFiles();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The first Back only leaves selection mode; a second one closes the screen.
        if (isSelecting) {
            setSelecting(false);
        } else {
            super.onBackPressed();
        }
    }
}

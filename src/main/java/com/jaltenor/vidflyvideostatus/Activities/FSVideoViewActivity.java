package com.jaltenor.vidflyvideostatus.Activities;

import android.os.Bundle;
import android.view.WindowManager;

import com.jaltenor.vidflyvideostatus.R;
import com.jaltenor.vidflyvideostatus.Utilities.Constants;

/**
 * Plays the full-screen VideosResult passed as the "VideosResult" extra: the same player, shown
 * full screen, downloading into the full-screen videos' folder.
 */
public class FSVideoViewActivity extends VideoViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both must be set before super.onCreate, which calls setContentView(layout); the
        // full-screen flag is applied before the content is laid out.
        layout = R.layout.activity_fs_video_view;
        folder = Constants.FSExt_dir;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
    }
}

package com.jaltenor.vidflyvideostatus.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltenor.vidflyvideostatus.R;

/**
 * Plays the full-screen VideosResult passed as the "VideosResult" extra.
 */
public class FSVideoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fs_video_view);
    }
}

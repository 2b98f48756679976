package com.jaltenor.vidflyvideostatus.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltenor.vidflyvideostatus.R;

/**
 * Shows ImagesPaginationAdapter.ImagesResultsstatic from the index passed as the "id" extra.
 */
public class MainImageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_image_view);
    }
}

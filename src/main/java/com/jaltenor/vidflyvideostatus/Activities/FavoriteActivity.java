package com.jaltenor.vidflyvideostatus.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltenor.vidflyvideostatus.R;

/**
 * Lists the favourite videos kept by SharedPreference.
 */
public class FavoriteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
    }
}

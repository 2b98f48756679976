/*
 * Shows the favourite videos that SharedPreference returns in a single-column list through
 * FavoriteVideosAdapter, using an empty list when none are stored. The list is read once in
 * onCreate, so changes appear only when the activity is created again.
 */
package com.jaltenor.vidflyvideostatus.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.vidflyvideostatus.Adapters.FavoriteVideosAdapter;
import com.jaltenor.vidflyvideostatus.Adapters.SharedPreference;
import com.jaltenor.vidflyvideostatus.Models.VideosResult;
import com.jaltenor.vidflyvideostatus.R;

import java.util.ArrayList;

/**
 * Lists the favourite videos kept by SharedPreference.
 */
public class FavoriteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        ArrayList<VideosResult> favorites = new SharedPreference().getFavorites(this);
        // Nothing stored yet gives null.
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        RecyclerView recyclerView = findViewById(R.id.favoriteRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets this same list object, so any later change to it needs a notify on the
        // adapter.
        recyclerView.setAdapter(new FavoriteVideosAdapter(this, favorites));
    }
}

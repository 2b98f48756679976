/*
 * Shows CatwiseDPPageFragment for one category, built from the cat_name and cat_id extras of the
 * launching intent, with the name as the screen title.
 */
package com.jaltenor.vidflyvideostatus.Activities;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jaltenor.vidflyvideostatus.Fragments.CatwiseDPPageFragment;
import com.jaltenor.vidflyvideostatus.R;

public class CategoryImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_video);

        String cat_name = getIntent().getStringExtra("cat_name");
        String cat_id = getIntent().getStringExtra("cat_id");

        // getSupportActionBar is dereferenced directly, so the activity theme must provide an
        // action bar or this throws.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(cat_name);
        setTitleColor(Color.WHITE);
        Fragment fragment = CatwiseDPPageFragment.newInstance(1, cat_id, cat_name);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.catvideoFl, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow is routed to back navigation; returning true marks the event handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

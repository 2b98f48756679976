/*
 * Main screen where one frame, main_frame, holds one section at a time; loadFragment replaces it
 * whenever an options item is picked, starting with the video section, while the favourites item
 * opens FavoriteActivity instead. A search submitted from the toolbar goes to whichever fragment
 * sits in main_frame, which shows SearchVideoFragment in its own inner frame. Two static fields
 * share state with adapters elsewhere: the page count of the last loaded list and the overlay
 * layout.
 */
package com.jaltenor.vidflyvideostatus.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.jaltenor.vidflyvideostatus.Fragments.MainDPFragment;
import com.jaltenor.vidflyvideostatus.Fragments.MainFSVideoFragment;
import com.jaltenor.vidflyvideostatus.Fragments.MainStatusFragment;
import com.jaltenor.vidflyvideostatus.Fragments.MainVideoFragment;
import com.jaltenor.vidflyvideostatus.Fragments.SearchVideoFragment;
import com.jaltenor.vidflyvideostatus.InnerFragments.RedeemFragment;
import com.jaltenor.vidflyvideostatus.InnerFragments.TransactionFragment;
import com.jaltenor.vidflyvideostatus.R;

/**
 * Hosts the four sections and the wallet screens in one frame, switched from the options menu.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Page count of the list loaded last; the pagination adapters compare it with their footer type.
     */
    public static int Total_Pages;
    /**
     * Full-screen overlay the video adapters show while a tapped video opens.
     */
    public static LinearLayout linearlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // linearlay is static, so each onCreate points it at the newest layout's view and adapters
        // reach it without a reference to this activity.
        linearlay = findViewById(R.id.linearlay);
        // Runs on every onCreate, including after a configuration change, so the video section
        // then replaces whatever the frame held.
        loadFragment(new MainVideoFragment());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final SearchView searchView = (SearchView) menu.findItem(R.id.menuSearch).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The video section that shows the search item lists the results in its own frame.
                Fragment section = getSupportFragmentManager().findFragmentById(R.id.main_frame);
                // The child transaction targets fragment_frame, which has to be in the current
                // section's own view for the results to show.
                section.getChildFragmentManager().beginTransaction()
                        .replace(R.id.fragment_frame, SearchVideoFragment.newInstance(query)).commit();
                searchView.clearFocus();
                // Returning true marks the submit as handled, so the SearchView skips its default
                // action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling; nothing is
                // searched until a submit.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true; any other id goes to the superclass.
        switch (item.getItemId()) {
            case R.id.menuVideos:
                loadFragment(new MainVideoFragment());
                return true;
            case R.id.menuFSVideos:
                loadFragment(new MainFSVideoFragment());
                return true;
            case R.id.menuDP:
                loadFragment(new MainDPFragment());
                return true;
            case R.id.menuStatus:
                loadFragment(new MainStatusFragment());
                return true;
            case R.id.menuTransactions:
                loadFragment(new TransactionFragment());
                return true;
            case R.id.menuRedeem:
                loadFragment(new RedeemFragment());
                return true;
            case R.id.menuFavorite:
                startActivity(new Intent(this, FavoriteActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadFragment(Fragment fragment) {
        // replace drops the previous section and adds no back stack entry, so Back leaves the
        // activity instead of returning to the earlier section.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, fragment).commit();
    }
}

/*
 * Hosts either a FullScreenVideoFragment or a SavedFSVideosListFragment in fragment_frame and
 * switches between them from a two-item bottom navigation bar. onCreate asks for options-menu
 * callbacks so that onCreateOptionsMenu can make the search item visible. onCreateView commits a
 * new FullScreenVideoFragment, sets the bar's listener, then shrinks every item icon to 18dp
 * square and the large labels of both items to size 10. Each tab tap builds a new child and
 * replaces the current one, so nothing the previous child loaded is kept.
 */
package com.jaltenor.vidflyvideostatus.Fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaltenor.vidflyvideostatus.R;
import com.jaltenor.vidflyvideostatus.Utilities.BottomNavigationViewHelper;

public class MainFSVideoFragment extends Fragment {

    private BottomNavigationView mBottomNavigationView;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Show the search item
        if(menu!=null) {
            // No menu is inflated here, so menuSearch must already be in the menu the host built;
            // without it findItem returns null.
            menu.findItem(R.id.menuSearch).setVisible(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework does not invoke onCreateOptionsMenu for this fragment,
        // and the search item stays as the host left it.
        setHasOptionsMenu(true);// this method display options menu
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_fs, container, false);

        FullScreenVideoFragment currentFragment = FullScreenVideoFragment.newInstance();

        // Set default fragments for first load the app
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_frame, currentFragment);
        transaction.commit();

        // Initialize Bottom Nav
        mBottomNavigationView = (BottomNavigationView) view.findViewById(R.id.bottom_navigation);
        BottomNavigationViewHelper.disableShiftMode(mBottomNavigationView);
        mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                int id = menuItem.getItemId();
                // Only home and saved are handled; true marks the tapped item selected, and any
                // other id returns false so the selection does not move.
                switch (id) {
                    case R.id.nav_home:
                        loadStatusVideos();
                        return true;
                    case R.id.action_saved:
                        loadLibraryFragment();
                        return true;
                }
                return false;
            }
        });

        // Resize Buttom Navigation View Icon
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) mBottomNavigationView.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            View iconView = menuView.getChildAt(i).findViewById(R.id.icon);
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // applyDimension turns 18dp into pixels for the screen density and the cast truncates;
            // at density 2.625, for example, 47.25 becomes 47 pixels.
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, displayMetrics);
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, displayMetrics);
            iconView.setLayoutParams(layoutParams);
        }

        // findViewById checks the view's own id first, so this returns mBottomNavigationView
        // itself rather than a second bar.
        BottomNavigationView bottomNavigationView = (BottomNavigationView) mBottomNavigationView.findViewById(R.id.bottom_navigation);

        // Each item view carries its menu item's id, so these lookups find the home and saved
        // items and then the largeLabel text inside each; both ids must be in the menu, since a
        // missing one makes findViewById return null.
        TextView largeTextView_home = bottomNavigationView.findViewById(R.id.nav_home).findViewById(R.id.largeLabel);
        TextView largeTextView_saved = bottomNavigationView.findViewById(R.id.action_saved).findViewById(R.id.largeLabel);

        // setTextSize reads 10 as scaled pixels, so it follows the user's font scale; any other
        // label in the item keeps its size.
        largeTextView_home.setTextSize(10);
        largeTextView_saved.setTextSize(10);

        //End Bottom Navigation View Resizer

        return view;
    }

    private void loadStatusVideos() {
        FullScreenVideoFragment currentFragment = FullScreenVideoFragment.newInstance();
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_frame, currentFragment);
        transaction.commit();
    }

    private void loadLibraryFragment() {
        SavedFSVideosListFragment savedFSVideos_fragment = SavedFSVideosListFragment.newInstance();
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_frame, savedFSVideos_fragment);
        transaction.commit();

    }

}

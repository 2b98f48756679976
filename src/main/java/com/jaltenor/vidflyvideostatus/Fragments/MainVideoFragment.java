/*
 * Hosts the video screens in fragment_frame and routes a five-item bottom navigation bar among
 * them. onCreate turns on options-menu callbacks so onCreateOptionsMenu can show the search item,
 * and onCreateView commits a new ListVideoStatusFragment with the request type "statuslist" as the
 * first child. Four tabs replace the child with a new status list, trending list, categories
 * screen or saved list, while the status-saver tab starts StatusActivity and leaves the frame as
 * it is. After wiring the listener, onCreateView resizes every item icon to 18dp and each item's
 * large label to size 10.
 */
package com.jaltenor.vidflyvideostatus.Fragments;

import android.content.Intent;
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
import com.jaltenor.vidflyvideostatus.Activities.StatusActivity;
import com.jaltenor.vidflyvideostatus.R;
import com.jaltenor.vidflyvideostatus.Utilities.BottomNavigationViewHelper;

public class MainVideoFragment extends Fragment {

    private BottomNavigationView mBottomNavigationView;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Show the search item
        if(menu!=null) {
            // This fragment inflates no menu, so menuSearch must come from the menu the host
            // built; a missing item makes findItem return null.
            menu.findItem(R.id.menuSearch).setVisible(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);// this method display options menu
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);

        // newInstance stores "statuslist" under TYPE_NAME in the arguments, which the list reads
        // back in its own onCreateView; a new instance is committed on each onCreateView.
        ListVideoStatusFragment currentFragment = ListVideoStatusFragment.newInstance("statuslist");

        // Set default fragments for first load the app
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_frame, currentFragment);
        // The transaction is queued on the child fragment manager, so the list attaches after this
        // view is returned and is torn down together with this fragment.
        transaction.commit();

        // Initialize Bottom Nav
        mBottomNavigationView = (BottomNavigationView) view.findViewById(R.id.bottom_navigation);
        BottomNavigationViewHelper.disableShiftMode(mBottomNavigationView);
        mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                int id = menuItem.getItemId();
                // Each case returns true so the bar marks the tapped item selected; an unknown id
                // returns false and the selection stays put.
                switch (id) {
                    case R.id.nav_home:
                        loadStatusVideos();
                        return true;
                    case R.id.action_popular:
                        loadPopularVideos();
                        return true;
                    case R.id.action_categories:
                        loadVideoCategories();
                        return true;
                    case R.id.action_saved:
                        loadLibraryFragment();
                        return true;
                    case R.id.action_statussaver:
                        // Unlike the other tabs this opens a separate activity, yet it still
                        // returns true, so status saver is marked selected while fragment_frame
                        // keeps its previous child.
                        loadStatusSaver();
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
            // Converts 18dp to pixels using the screen density and truncates; at density 3.0 each
            // icon becomes 54 by 54 pixels.
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, displayMetrics);
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, displayMetrics);
            iconView.setLayoutParams(layoutParams);
        }

        // View.findViewById matches the view's own id first, so this is the same bar as
        // mBottomNavigationView.
        BottomNavigationView bottomNavigationView = (BottomNavigationView) mBottomNavigationView.findViewById(R.id.bottom_navigation);

        // Item views carry their menu item ids, so each lookup finds one item and then its
        // largeLabel; all five ids must be in the menu, since a missing item makes findViewById
        // return null before the label lookup.
        TextView largeTextView_home = bottomNavigationView.findViewById(R.id.nav_home).findViewById(R.id.largeLabel);
        TextView largeTextView_popular = bottomNavigationView.findViewById(R.id.action_popular).findViewById(R.id.largeLabel);
        TextView largeTextView_catrgories = bottomNavigationView.findViewById(R.id.action_categories).findViewById(R.id.largeLabel);
        TextView largeTextView_saved = bottomNavigationView.findViewById(R.id.action_saved).findViewById(R.id.largeLabel);
        TextView largeTextView_statussaver = bottomNavigationView.findViewById(R.id.action_statussaver).findViewById(R.id.largeLabel);

        // setTextSize takes scaled pixels, so 10 follows the user's font scale; only the large
        // labels change, and any other label in an item keeps its size.
        largeTextView_home.setTextSize(10);
        largeTextView_popular.setTextSize(10);
        largeTextView_catrgories.setTextSize(10);
        largeTextView_saved.setTextSize(10);
        largeTextView_statussaver.setTextSize(10);

        //End Bottom Navigation View Resizer

        return view;
    }

    /**
     * Not called by any of the navigation handlers.
     */
    private void loadFullScreenVideo() {
        FullScreenVideoFragment fullScreenVideo_fragment = FullScreenVideoFragment.newInstance();
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_frame, fullScreenVideo_fragment);
        transaction.commit();
    }

    private void loadStatusVideos() {
        // Uses the same request type as the first child, so tapping home swaps in a new copy of
        // the starting list instead of reusing the old one.
        ListVideoStatusFragment videoStatus_fragment = ListVideoStatusFragment.newInstance("statuslist");
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_frame, videoStatus_fragment);
        transaction.commit();
    }

    private void loadPopularVideos() {
        // Passes "popularstatus" where the home list passes "statuslist", so the two tabs build
        // their children with different request types.
        ListTredingVideoFragment trendingVideo_Fragment = ListTredingVideoFragment.newInstance("popularstatus");
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_frame, trendingVideo_Fragment);
        transaction.commit();
    }

    private void loadVideoCategories() {
        CategoriesVideosFragment categoriesVideo_fragment = CategoriesVideosFragment.newInstance();
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_frame, categoriesVideo_fragment);
        transaction.commit();
    }

    private void loadLibraryFragment() {
        SavedVideosListFragment savedVideos_fragment = SavedVideosListFragment.newInstance();
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_frame, savedVideos_fragment);
        transaction.commit();
    }

    private void loadStatusSaver() {
        // getContext() is the host activity while this fragment is attached; the new activity
        // opens on top, so Back returns to this screen.
        Intent stsIntent = new Intent(getContext(), StatusActivity.class);
        startActivity(stsIntent);
    }

}

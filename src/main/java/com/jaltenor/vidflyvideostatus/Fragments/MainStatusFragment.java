/*
 * Hosts the status screens inside fragment_frame and swaps them with a three-item bottom
 * navigation bar. onCreateView commits a new ListStatusFragment built with "statuslist" through
 * the child fragment manager, so the child lives and dies with this fragment, and then sets the
 * bar's listener. Home, popular and categories each create a new child, with
 * ListTredingStatusFragment given "popularstatus" for popular, and replace the one in the frame,
 * dropping whatever it had loaded.
 */
package com.jaltenor.vidflyvideostatus.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaltenor.vidflyvideostatus.R;
import com.jaltenor.vidflyvideostatus.Utilities.BottomNavigationViewHelper;

public class MainStatusFragment extends Fragment {

    private BottomNavigationView mBottomNavigationView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // False is also the Fragment default, and no onCreateOptionsMenu is overridden here, so
        // this fragment adds nothing to the menu.
        setHasOptionsMenu(false);// this fragment shows no options menu
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status, container, false);
        // Built on every onCreateView, so a rebuilt view starts on the home list again.
        ListStatusFragment currentFragment = ListStatusFragment.newInstance("statuslist");

        // Set default fragments for first load the app
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_frame, currentFragment);
        // The commit is queued, not run at once, so the child attaches only after onCreateView
        // returns.
        transaction.commit();

        // Initialize Bottom Nav
        mBottomNavigationView = (BottomNavigationView) view.findViewById(R.id.bottom_navigation);
        BottomNavigationViewHelper.disableShiftMode(mBottomNavigationView);
        mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                int id = menuItem.getItemId();
                // True lets the bar highlight the tapped item; an id outside these three returns
                // false and leaves the selection unchanged.
                switch (id) {
                    case R.id.nav_home:
                        loadHomeStatus();
                        return true;
                    case R.id.action_popular:
                        loadPopularStatus();
                        return true;
                    case R.id.action_categories:
                        loadStatusCategories();
                        return true;
                }
                return false;
            }
        });

        return view;
    }

    private void loadStatusCategories() {
        CategoriesStatusFragment categoriesStatus_fragment = CategoriesStatusFragment.newInstance();
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_frame, categoriesStatus_fragment);
        transaction.commit();
    }

    private void loadPopularStatus() {
        ListTredingStatusFragment trendingStatus_Fragment = ListTredingStatusFragment.newInstance("popularstatus");
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_frame, trendingStatus_Fragment);
        transaction.commit();
    }

    private void loadHomeStatus() {
        // A new instance replaces the shown list rather than reusing it, even when home is tapped
        // while it is already showing.
        ListStatusFragment textStatus_fragment = ListStatusFragment.newInstance("statuslist");
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_frame, textStatus_fragment);
        transaction.commit();

    }

}

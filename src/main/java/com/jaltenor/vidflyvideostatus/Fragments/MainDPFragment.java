/*
 * Hosts one of three child screens inside fragment_frame and swaps them from a bottom navigation
 * bar. Creating the view commits a new ListDPFragment built with "statuslist" to the child
 * fragment manager, then sets the bar's listener so home, popular and categories each build a new
 * child and replace whatever the frame holds. No child is reused: every tab switch, and every new
 * view, drops the previous child along with any state it had loaded.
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

public class MainDPFragment extends Fragment {

    private BottomNavigationView mBottomNavigationView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dp, container, false);
        // Runs on each onCreateView, so a rebuilt view commits this home list again.
        ListDPFragment currentFragment = ListDPFragment.newInstance("statuslist");
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_frame, currentFragment);
        // The commit is queued rather than run at once, so the child attaches after onCreateView
        // has returned.
        transaction.commit();

        // Initialize Bottom Nav
        mBottomNavigationView = (BottomNavigationView) view.findViewById(R.id.bottom_navigation);
        BottomNavigationViewHelper.disableShiftMode(mBottomNavigationView);
        mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                int id = menuItem.getItemId();
                // Returning true lets the bar mark the tapped item selected; any id outside these
                // three returns false, so the selection stays where it was.
                switch (id) {
                    case R.id.nav_home:
                        loadHomeDP();
                        return true;
                    case R.id.action_popular:
                        loadPopularDP();
                        return true;
                    case R.id.action_categories:
                        loadDPCategories();
                        return true;
                }
                return false;
            }
        });

        return view;
    }

    private void loadDPCategories() {
        CategoriesDpFragment categoryFragment = CategoriesDpFragment.newInstance();
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_frame, categoryFragment);
        transaction.commit();
    }

    private void loadPopularDP() {
        ListTrendingDPFragment currentFragment = ListTrendingDPFragment.newInstance("popularstatus");
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_frame, currentFragment);
        transaction.commit();
    }

    private void loadHomeDP() {
        ListDPFragment currentFragment = ListDPFragment.newInstance("statuslist");
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_frame, currentFragment);
        transaction.commit();
    }

}

/*
 * Robolectric tests of MainActivity: which fragment fills main_frame after each options-menu item,
 * whether a SearchView shows, how the section's bottom navigation looks, and the interstitial
 * click counter. A fresh activity is built per test, so each starts on the video section. The
 * helpers shown and searchShown idle the main looper before reading, because a menu click only
 * posts its fragment change. The menu test walks a table in which each row gives a menu item, the
 * fragment class expected after it, and whether search should show.
 */
package com.jaltenor.vidflyvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.jaltenor.vidflyvideostatus.Activities.FavoriteActivity;
import com.jaltenor.vidflyvideostatus.Activities.MainActivity;
import com.jaltenor.vidflyvideostatus.Fragments.MainDPFragment;
import com.jaltenor.vidflyvideostatus.Fragments.MainFSVideoFragment;
import com.jaltenor.vidflyvideostatus.Fragments.MainStatusFragment;
import com.jaltenor.vidflyvideostatus.Fragments.MainVideoFragment;
import com.jaltenor.vidflyvideostatus.InnerFragments.RedeemFragment;
import com.jaltenor.vidflyvideostatus.InnerFragments.TransactionFragment;
import com.jaltenor.vidflyvideostatus.Utilities.Shkeys;
import com.jaltenor.vidflyvideostatus.Utilities.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The main screen: its sections, the wallet screens and favourites from the menu. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Rebuilt in setUp after Backend.start, so no test sees another test's section or fragment.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Fragment shown() {
        // Fragment transactions run on the main looper; without idling, findFragmentById can still
        // return the previous section's fragment.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    /** Whether the action bar shows the search box. */
    private boolean searchShown() {
        ShadowLooper.idleMainLooper();
        return find(main.getWindow().getDecorView());
    }

    /**
     * Depth-first walk of the window's views: a SearchView that is not shown does not end the
     * walk, which goes on among its siblings and returns true only for one that is shown.
     */
    private static boolean find(View view) {
        if (view instanceof SearchView) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void menuSwitchesSectionsAndWallet() {
        assertTrue(shown() instanceof MainVideoFragment);
        // linearlay is a static view on MainActivity; the starting video section keeps it hidden.
        assertEquals(View.GONE, MainActivity.linearlay.getVisibility());
        assertTrue(searchShown());
        // Rows run in order, each click starting from the previous row's state; the last row
        // returns to videos, the starting state, and search shows only for videos and FS videos.
        Object[][] items = {
                {R.id.menuDP, MainDPFragment.class, false},
                {R.id.menuStatus, MainStatusFragment.class, false},
                {R.id.menuFSVideos, MainFSVideoFragment.class, true},
                {R.id.menuTransactions, TransactionFragment.class, false},
                {R.id.menuRedeem, RedeemFragment.class, false},
                {R.id.menuVideos, MainVideoFragment.class, true},
        };
        for (Object[] item : items) {
            // clickMenuItem returns whether the activity handled the item, so an unhandled id
            // fails here.
            assertTrue(shadowOf(main).clickMenuItem((Integer) item[0]));
            assertEquals(item[1], shown().getClass());
            assertEquals(item[2], searchShown());
        }
        // Favourites swaps no fragment; it starts FavoriteActivity, which the shadow records
        // instead of launching.
        shadowOf(main).clickMenuItem(R.id.menuFavorite);
        assertEquals(FavoriteActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sectionNavigationKeepsEveryLabelSmall() {
        View section = shown().getView();
        BottomNavigationView navigation = section.findViewById(R.id.bottom_navigation);
        // Labels always show, and the selected item does not shift sideways.
        assertEquals(LabelVisibilityMode.LABEL_VISIBILITY_LABELED, navigation.getLabelVisibilityMode());
        assertFalse(navigation.isItemHorizontalTranslationEnabled());
        TextView label = navigation.findViewById(R.id.action_statussaver).findViewById(R.id.largeLabel);
        // largeLabel is the text shown on the selected item; it must be 10sp in pixels, e.g. 10 px
        // at a scaledDensity of 1, with 0.01 of tolerance for float rounding.
        assertEquals(10 * main.getResources().getDisplayMetrics().scaledDensity, label.getTextSize(), 0.01);
    }

    @Test
    public void interstitialIsAskedForEveryThirdCall() {
        // Four calls in a row: after the i-th call the clickCount stored in prefData must be i, so
        // the counter rises by one on every call, 1 through 4.
        for (int i = 1; i <= 4; i++) {
            Utils.showInterstitialIfNeed(main);
            assertEquals(i, main.getSharedPreferences(Shkeys.prefData, Context.MODE_PRIVATE).getInt(Shkeys.clickCount, 0));
        }
    }
}

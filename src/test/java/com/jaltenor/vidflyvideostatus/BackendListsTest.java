/*
 * Drives MainActivity, and the screens it opens, under Robolectric against the backend process
 * that Backend.start launches. Each test checks which rows a list shows, in what order, and how
 * paging, sort toggles, search, error recovery and row taps behave. The shown helper forces a
 * measure and layout, so the attached children match the latest scroll, and reads each row through
 * Screens.texts; scrollToEnd and last build on it. Responses arrive asynchronously, so each check
 * first waits through Screens.waitFor, and the main looper is idled after clicks that post work.
 */
package com.jaltenor.vidflyvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.vidflyvideostatus.Activities.CategoryVideoActivity;
import com.jaltenor.vidflyvideostatus.Activities.FSVideoViewActivity;
import com.jaltenor.vidflyvideostatus.Activities.MainActivity;
import com.jaltenor.vidflyvideostatus.Activities.VideoViewActivity;
import com.jaltenor.vidflyvideostatus.Adapters.SharedPreference;
import com.jaltenor.vidflyvideostatus.Models.VideosResult;
import com.jaltenor.vidflyvideostatus.Services.RetrofitVideoApiBaseUrl;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The lists that read the backend stand-in (stubs/backend), as MainActivity shows them: video
 * home, trending, categories with their sort toggles, search, full-screen videos and the wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendListsTest {

    /**
     * Text that shown returns in place of the loading row, which is recognised by its
     * loadmore_progress view.
     */
    private static final String FOOTER = "(footer)";

    @Before
    public void setUp() throws Exception {
        // After the first call in the JVM, Backend.start finds http.proxyPort set and returns at
        // once, so every test reuses one backend process.
        Backend.start();
    }

    @Test
    public void homeListsNewestFirstPagesOnAndOpensTappedRow() throws Exception {
        Activity main = startMain();
        RecyclerView rv = main.findViewById(R.id.main_recycler);
        // The first page loads asynchronously, so rows exist only once its response has been
        // bound.
        Screens.waitFor(() -> !shown(rv).isEmpty());
        // shown returns only the rows attached in the test window, here the top two of the first
        // page.
        assertEquals(Arrays.asList("Promise Of Love", "Comedy Minute"), shown(rv));
        // After scrolling to the end, the last video of the loaded page is followed by the loading
        // footer row.
        assertEquals(Arrays.asList("Sweet Love Story", FOOTER), last(2, scrollToEnd(rv)));
        // Waits until the rows appended after the footer include a video that was not loaded
        // before.
        Screens.waitFor(() -> shown(rv).contains("Silly Dog Tricks"));

        rv.scrollToPosition(0);
        assertEquals("Promise Of Love", shown(rv).get(0));
        View row = rv.getChildAt(0);
        // Tapping listmore on the first row stores that video as a favorite, read back here
        // through SharedPreference.
        row.findViewById(R.id.listmore).performClick();
        assertEquals("Promise Of Love", new SharedPreference().getFavorites(main).get(0).getName());
        // The same row is tapped after the favorite click, so the opened screen must still receive
        // the first row's video.
        assertEquals("Promise Of Love", tapOpens(main, row, VideoViewActivity.class));
    }

    @Test
    public void trendingListsMostViewedFirstAndScrollsBackToTop() throws Exception {
        Activity main = startMain();
        Screens.waitFor(() -> !shown(main.findViewById(R.id.main_recycler)).isEmpty());
        // Switches to the trending list; idling runs the posted work before the list is looked up
        // again.
        main.findViewById(R.id.action_popular).performClick();
        ShadowLooper.idleMainLooper();
        // Looked up again after the switch rather than reused from the home list.
        RecyclerView rv = main.findViewById(R.id.main_recycler);
        Screens.waitFor(() -> !shown(rv).isEmpty());
        assertEquals(Arrays.asList("Heartbeat Melody", "Lonely Night"), shown(rv));

        scrollToEnd(rv);
        // More than 11 items means another page has been appended, so position 10 can be scrolled
        // to the top.
        Screens.waitFor(() -> rv.getAdapter().getItemCount() > 11);
        View fab = main.findViewById(R.id.fab);
        ((LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(10, 0);
        // With row 10 at the top, the first video is out of view, which is the state in which the
        // fab is checked.
        assertFalse(shown(rv).contains("Heartbeat Melody"));
        // Gives work posted by the scroll up to one second of main-looper time before the fab's
        // visibility is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // The fab starts a smooth scroll whose frames advance only while the looper is idled, so
        // each poll idles 100 ms before reading the top row.
        Screens.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the smooth scroll's frames
            return "Heartbeat Melody".equals(shown(rv).get(0));
        });
    }

    @Test
    public void categoryListsInTheOrderEachTogglePicks() throws Exception {
        Activity main = startMain();
        main.findViewById(R.id.action_categories).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView categories = main.findViewById(R.id.catlist_rv);
        // Categories arrive asynchronously. Because shown lists children in order, the index of
        // Sad in shown is also its child index in the next line.
        Screens.waitFor(() -> shown(categories).contains("Sad"));
        categories.getChildAt(shown(categories).indexOf("Sad")).findViewById(R.id.catitem_ll).performClick();
        Activity sad = Screens.next(main, Duration.ZERO);
        assertTrue(sad instanceof CategoryVideoActivity);

        // A null toast means no toast has been shown on entering the category screen.
        assertOrder(sad, null, "Last Letter", "Empty Room");
        assertTrue(((TextView) sad.findViewById(R.id.page_number_label)).getText().toString().endsWith("Sad"));
        // Each click on newtooldll flips between oldest-first and newest-first, reloading the list
        // and toasting the new order.
        sad.findViewById(R.id.newtooldll).performClick();
        assertOrder(sad, "Old to New", "Broken Heart Song", "Lonely Night");
        sad.findViewById(R.id.newtooldll).performClick();
        assertOrder(sad, "New to Old", "Last Letter", "Empty Room");
        // popularll flips the view order in the same way, starting with least popular.
        sad.findViewById(R.id.popularll).performClick();
        assertOrder(sad, "Least Popular", "Tears In Rain", "Missing You Always");
        sad.findViewById(R.id.popularll).performClick();
        assertOrder(sad, "Most Popular", "Lonely Night", "Last Letter");
        // Eight videos: one page, so the list ends without a footer.
        RecyclerView sadList = sad.findViewById(R.id.main_recycler);
        assertEquals("Tears In Rain", last(1, scrollToEnd(sadList)).get(0));
        sadList.scrollToPosition(0);
        // After scrolling back, the top row is the most popular video, the one whose tap is
        // checked next.
        assertEquals("Lonely Night", shown(sadList).get(0));
        assertEquals("Lonely Night", tapOpens(sad, sadList.getChildAt(0), VideoViewActivity.class));
    }

    /**
     * Idles so that the toggle's reload runs, waits for rows, then checks the top rows and the
     * latest toast text. A null toast argument asserts that no toast was shown.
     */
    private static void assertOrder(Activity screen, String toast, String... first) throws Exception {
        ShadowLooper.idleMainLooper();
        RecyclerView rv = screen.findViewById(R.id.main_recycler);
        Screens.waitFor(() -> !shown(rv).isEmpty());
        assertEquals(Arrays.asList(first), shown(rv));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchListsTheMatchingVideosOnOnePage() throws Exception {
        Activity main = startMain();
        Screens.waitFor(() -> !shown(main.findViewById(R.id.main_recycler)).isEmpty());
        // LOVE matches titles that spell it Love, so the search ignores letter case.
        RecyclerView rv = search(main, "LOVE");
        Screens.waitFor(() -> !shown(rv).isEmpty());
        assertEquals(Arrays.asList("Promise Of Love", "Sweet Love Story"), shown(rv));
        // The last two rows are videos, not the footer, so every match arrived in one page.
        assertEquals(Arrays.asList("Moonlight Love Song", "Love Is In The Air"), last(2, scrollToEnd(rv)));
    }

    @Test
    public void searchWithoutMatchesShowsAnEmptyList() throws Exception {
        Activity main = startMain();
        Screens.waitFor(() -> !shown(main.findViewById(R.id.main_recycler)).isEmpty());
        RecyclerView rv = search(main, "no such video");
        // An empty result leaves no rows to wait for, so the progress view turning GONE marks the
        // end of the load instead.
        Screens.waitFor(() -> ((View) rv.getParent()).findViewById(R.id.main_progress).getVisibility() == View.GONE);
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    /**
     * Finds the first SearchView in the window, submits the query and idles so that the resulting
     * list is in place before it is looked up.
     */
    private static RecyclerView search(Activity main, String text) {
        SearchView searchView = find(main.getWindow().getDecorView(), SearchView.class);
        searchView.setQuery(text, true);
        ShadowLooper.idleMainLooper();
        return main.findViewById(R.id.main_recycler);
    }

    @Test
    public void homeListStopsAtTheLastPage() throws Exception {
        RecyclerView rv = startMain().findViewById(R.id.main_recycler);
        // Each scroll to the end lets the footer request another page; the wait repeats this until
        // the last video appears.
        Screens.waitFor(() -> last(1, scrollToEnd(rv)).contains("Love Is In The Air"));
        // Gives any further page request a second to run; the next check shows it added no footer
        // row.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("Broken Heart Song", "Love Is In The Air"), last(2, scrollToEnd(rv)));
        // 25 videos across all pages, with no footer row counted.
        assertEquals(25, rv.getAdapter().getItemCount());
    }

    @Test
    public void failedFirstLoadShowsReloadAndReloadRecovers() throws Exception {
        // Saved so the finally block can point the proxy back at the backend.
        String port = System.getProperty("http.proxyPort");
        Activity main;
        // A ServerSocket on port 0 gets a free port; once it is closed, nothing listens there, so
        // every request fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            closed.close();
            // Connections kept from earlier requests would still reach the stand-in.
            ((OkHttpClient) RetrofitVideoApiBaseUrl.getClient().callFactory()).connectionPool().evictAll();
            main = startMain();
            // The connection failure must show the error layout while the proxy still points at
            // the closed port.
            Screens.waitFor(() -> main.findViewById(R.id.layoutError).getVisibility() == View.VISIBLE);
        } finally {
            // Restored before Reload is tapped, so the retried request reaches the backend.
            System.setProperty("http.proxyPort", port);
        }
        // Reload retries the first page; success hides the error layout and shows the newest-first
        // rows.
        main.findViewById(R.id.btnReload).performClick();
        RecyclerView rv = main.findViewById(R.id.main_recycler);
        Screens.waitFor(() -> !shown(rv).isEmpty());
        assertEquals(View.GONE, main.findViewById(R.id.layoutError).getVisibility());
        assertEquals(Arrays.asList("Promise Of Love", "Comedy Minute"), shown(rv));
    }

    @Test
    public void homeAndTrendingListsReloadAfterErrorStatusesAndPageOn() throws Exception {
        Screens.homeAndTrendingRecoverFromErrorStatuses(BackendListsTest::startMain, 25);
    }

    @Test
    public void videoCategoriesReloadAfterErrorStatuses() throws Exception {
        Activity main = startMain();
        // reloadsAfterAnErrorStatus is given the list id and an action that opens the screen, and
        // returns that screen; the categories list is read from it.
        RecyclerView categories = Screens.reloadsAfterAnErrorStatus(R.id.catlist_rv, () -> {
            main.findViewById(R.id.action_categories).performClick();
            return main;
        }).findViewById(R.id.catlist_rv);
        Screens.waitFor(() -> shown(categories).contains("Sad"));
        // The same check for the category screen that the Sad row opens.
        Activity sad = Screens.reloadsAfterAnErrorStatus(R.id.main_recycler, () -> {
            categories.getChildAt(shown(categories).indexOf("Sad")).findViewById(R.id.catitem_ll).performClick();
            return Screens.next(main, Duration.ZERO);
        });
        // Eight is the Sad category's video count, the same list checked in
        // categoryListsInTheOrderEachTogglePicks.
        assertEquals(8, ((RecyclerView) sad.findViewById(R.id.main_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void fullScreenListsNewestFirstAndOpensTappedVideo() throws Exception {
        Activity main = startMain();
        // Opens the full-screen video list from the options menu rather than the bottom bar.
        shadowOf(main).clickMenuItem(R.id.menuFSVideos);
        ShadowLooper.idleMainLooper();
        RecyclerView rv = main.findViewById(R.id.main_recycler);
        // Waits for more than one row, since the next line reads the first two.
        Screens.waitFor(() -> shown(rv).size() > 1);
        assertEquals(Arrays.asList("Starry Sky", "Desert Wind"), shown(rv).subList(0, 2));
        // Right after scrolling, the footer is the last row, because the next page is still
        // loading.
        assertEquals(FOOTER, last(1, scrollToEnd(rv)).get(0));
        Screens.waitFor(() -> last(1, scrollToEnd(rv)).contains("Portrait Sunset"));

        rv.scrollToPosition(0);
        assertEquals("Desert Wind", shown(rv).get(1));
        // The favorite is set on the first row while the second row is tapped, so the two actions
        // can be told apart.
        rv.getChildAt(0).findViewById(R.id.listmore).performClick();
        assertEquals("Starry Sky", new SharedPreference().getFavorites(main).get(0).getName());
        assertEquals("Desert Wind", tapOpens(main, rv.getChildAt(1), FSVideoViewActivity.class));
    }

    @Test
    public void transactionsListTheStoredUsersRowsNewestFirst() throws Exception {
        Activity main = startMain();
        shadowOf(main).clickMenuItem(R.id.menuTransactions);
        // Each row's texts are joined on one line, so type, date and amount appear together.
        RecyclerView rv = walletList(main);
        assertEquals(Arrays.asList("Referral 2026-01-08 Coin 25", "Video shared 2026-01-05 Coin 2"),
                shown(rv).subList(0, 2));
        // Four rows in total, though only the top two are checked.
        assertEquals(4, rv.getAdapter().getItemCount());
    }

    @Test
    public void redeemListsTheStoredUsersRequests() throws Exception {
        Activity main = startMain();
        shadowOf(main).clickMenuItem(R.id.menuRedeem);
        RecyclerView rv = walletList(main);
        assertEquals(Arrays.asList("Google Pay 9999900001 - Rejected Coin 200",
                "PhonePe 9999900000 - Paid Coin 50", "Paytm 9999900000 - Pending Coin 100"), shown(rv));
    }

    @Test
    public void userWithoutWalletRowsSeesEmptyLists() throws Exception {
        // Stores user id 7 before MainActivity starts, so both wallet lists are requested for a
        // user with no rows; commit writes the value synchronously.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .edit().putString("userid", "7").commit();
        Activity main = startMain();
        shadowOf(main).clickMenuItem(R.id.menuTransactions);
        assertEquals(0, walletList(main).getAdapter().getItemCount());
        shadowOf(main).clickMenuItem(R.id.menuRedeem);
        assertEquals(0, walletList(main).getAdapter().getItemCount());
    }

    private static RecyclerView walletList(Activity main) throws Exception {
        // Idles so the menu's screen is attached, then waits until its list has been given an
        // adapter.
        ShadowLooper.idleMainLooper();
        RecyclerView rv = main.findViewById(R.id.recyclerview);
        Screens.waitFor(() -> rv.getAdapter() != null);
        return rv;
    }

    /**
     * Taps the row's card, scrolls to the middle so that other rows bind while the video waits to
     * open, and returns the name of the video the started screen is given.
     */
    private static String tapOpens(Activity main, View row, Class<? extends Activity> screen) {
        // The click goes to the row's videocard view, not to the whole row.
        row.findViewById(R.id.videocard).performClick();
        RecyclerView list = (RecyclerView) row.getParent();
        list.scrollToPosition(list.getAdapter().getItemCount() / 2);
        // Calls shown only for its measure and layout, which bind the rows at the new position.
        shown(list);
        // Gives the delayed start of the video screen two seconds of main-looper time.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The started activity is read from Robolectric's record of started intents rather than
        // from a running screen.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        // The started screen gets the video as a Serializable extra under the key VideosResult.
        return ((VideosResult) opened.getSerializableExtra("VideosResult")).getName();
    }

    private static Activity startMain() throws Exception {
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The rows the list shows, top to bottom: each row's texts on one line, FOOTER for the loading row. */
    private static List<String> shown(RecyclerView rv) {
        // Measuring and laying out at the current size makes the attached children match the
        // latest scrollToPosition before they are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            String text = Screens.texts(row).trim().replace('\n', ' ');
            // The footer is recognised by its loadmore_progress view, not by its text.
            rows.add(row.findViewById(R.id.loadmore_progress) != null ? FOOTER : text);
        }
        return rows;
    }

    private static List<String> scrollToEnd(RecyclerView rv) {
        // Afterwards only rows near the end are attached, so callers take the final few through
        // last.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        return shown(rv);
    }

    private static List<String> last(int count, List<String> rows) {
        // Math.max keeps the start at 0 when fewer rows than count are shown; for example, count 2
        // with one row gives subList(0, 1).
        return rows.subList(Math.max(0, rows.size() - count), rows.size());
    }

    /**
     * Depth-first search of the view tree, returning the first view of the given type or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

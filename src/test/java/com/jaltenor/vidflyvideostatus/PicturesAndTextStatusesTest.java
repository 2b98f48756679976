/*
 * Robolectric tests of the picture (DP) and text status sections, run with native graphics so
 * loaded pictures have real pixels to sample. Most tests open MainActivity on a section through
 * its menu item, then turn list rows or the pager's page into strings: describe gives a text
 * view's text, or a picture's colour name looked up in COLOURS from its centre pixel. Network
 * answers arrive asynchronously, so every check goes through shows, which keeps idling the looper
 * until the string matches and otherwise fails with both strings. Viewer tests fill the adapters'
 * static lists directly and start the viewer at a position. Error and reload behaviour is
 * delegated to Screens.
 */
package com.jaltenor.vidflyvideostatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.jaltenor.vidflyvideostatus.Activities.DisplaySingleStatusActivity;
import com.jaltenor.vidflyvideostatus.Activities.MainActivity;
import com.jaltenor.vidflyvideostatus.Activities.MainImageViewActivity;
import com.jaltenor.vidflyvideostatus.Adapters.ImagesPaginationAdapter;
import com.jaltenor.vidflyvideostatus.Adapters.StatusesPaginationAdapter;
import com.jaltenor.vidflyvideostatus.Models.ImagesResult;
import com.jaltenor.vidflyvideostatus.Models.TextStatusResult;
import com.jaltenor.vidflyvideostatus.Utilities.Shkeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** The picture (DP) and text status sections against the backend stand-in (stubs/backend/data.json). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesAndTextStatusesTest {

    /** The stand-in's pictures are plain colours (stubs/backend/media). */
    private static final Map<Integer, String> COLOURS = Map.of(
            0xffcc3333, "red", 0xff339944, "green", 0xff3355cc, "blue", 0xffe68c1e, "orange");

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void homePicturesShowTheNewestAndPageOn() throws Exception {
        // After the switch the section's home list is newest first.
        Activity main = section(R.id.menuDP);
        // Positions 0 to 3 of the first page must show these four colours in this order.
        shows("green | red | orange | blue", () -> rows(main, R.id.main_recycler, R.id.image_list_thumb, 0, 1, 2, 3));
        // Scrolling to the end loads the next page; positions 12 and 13 must then exist, so the
        // list reaches at least 14 rows.
        shows("green | red", () -> atEnd(main, R.id.image_list_thumb, 12, 13));
    }

    @Test
    public void trendingPicturesShowTheMostViewed() throws Exception {
        Activity main = section(R.id.menuDP);
        // The trending action reloads the same list, ordered by views instead of date.
        main.findViewById(R.id.action_popular).performClick();
        shows("red | green | blue | orange", () -> rows(main, R.id.main_recycler, R.id.image_list_thumb, 0, 1, 2, 3));
    }

    @Test
    public void pictureCategoryShowsItsPictures() throws Exception {
        // Position 0 of the three listed categories is Nature; the opened screen takes the
        // category's name as its title.
        Activity category = category(R.id.menuDP, "Nature | Cute | Cool", 0);
        assertEquals("Nature", category.getTitle().toString());
        shows("red | green", () -> rows(category, R.id.main_recycler, R.id.image_list_thumb, 0, 1));
        // Its five pictures fill one page: no loading footer follows them.
        assertEquals(5, ((RecyclerView) category.findViewById(R.id.main_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void pictureViewerOpensOnTheTappedPicturePagesDownloadsAndShares() throws Exception {
        // Taps the picture on row 1 of the home list, red, and the viewer must open on that same
        // picture.
        Activity viewer = opened(R.id.menuDP, R.id.image_list_thumb, R.id.image_list_thumb, "red");
        ViewPager pager = viewer.findViewById(R.id.pager);

        // Index 2 is the third home picture: green, red, orange.
        pager.setCurrentItem(2);
        shows("orange", () -> page(pager));
        // Paging counts towards the interstitial (Utils.showInterstitialIfNeed); opening does not.
        assertEquals(1, viewer.getSharedPreferences(Shkeys.prefData, Context.MODE_PRIVATE)
                .getInt(Shkeys.clickCount, 0));

        // The download goes under external storage, in the app's Images folder, named after the
        // picture's file; it must equal the served file byte for byte.
        File saved = new File(Environment.getExternalStorageDirectory(), "Vidfly Video Status/Images/orange.png");
        viewer.findViewById(R.id.download).performClick();
        // Saving runs off the main thread, so the file is polled for until it exists.
        Screens.waitFor(saved::exists);
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/media/orange.png").toPath()),
                Files.readAllBytes(saved.toPath()));

        // Sharing starts a chooser whose EXTRA_INTENT wraps the send intent; its stream URI points
        // at a file that must hold the same bytes as the download.
        viewer.findViewById(R.id.share).performClick();
        Screens.waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertArrayEquals(Files.readAllBytes(saved.toPath()), Files.readAllBytes(shared.toPath()));
        // Removed so the files do not remain in storage for later tests.
        saved.delete();
        shared.delete();
    }

    @Test
    public void pictureViewerLeavesOutTheFooterAndStopsAtTheFirstAndLastPictures() throws Exception {
        // Three entries, the last empty like a loading footer; the pager count of 2 shows the
        // viewer leaves that entry out.
        ImagesPaginationAdapter.ImagesResultsstatic = Arrays.asList(new Gson().fromJson(
                "[{imageurl: 'green.png'}, {imageurl: 'red.png'}, {}]", ImagesResult[].class));
        // The "id" extra is the position the viewer opens on, here 1, the last real picture.
        ViewPager last = viewer(MainImageViewActivity.class, 1).findViewById(R.id.pager);
        assertEquals(2, last.getAdapter().getCount());
        // ViewPager clamps the index into 0..count-1, so 2 becomes 1 (red) and -1 becomes 0
        // (green); neither reaches the footer entry.
        last.setCurrentItem(2);
        shows("red", () -> page(last));

        ViewPager first = viewer(MainImageViewActivity.class, 0).findViewById(R.id.pager);
        first.setCurrentItem(-1);
        shows("green", () -> page(first));
    }

    @Test
    public void homeStatusesShowTheNewestAndPageOn() throws Exception {
        Activity main = section(R.id.menuStatus);
        // Positions 0 and 1 of the first page of statuses, newest first.
        shows("Life is short, make every moment count. | Be yourself, everyone else is taken.",
                () -> rows(main, R.id.main_recycler, R.id.tvname, 0, 1));
        // Position 13 after scrolling to the end: the paged list reaches 14 rows.
        shows("You are my today and all of my tomorrows.", () -> atEnd(main, R.id.tvname, 13));
    }

    @Test
    public void statusCategoryShowsItsStatuses() throws Exception {
        // Position 1 of the three categories is Attitude.
        Activity category = category(R.id.menuStatus, "Love | Attitude | Friendship", 1);
        assertEquals("Attitude", category.getTitle().toString());
        shows("Be yourself, everyone else is taken. | Born to express, not to impress.",
                () -> rows(category, R.id.main_recycler, R.id.tvname, 0, 1));
        // Five statuses fill one page, so no footer row follows them.
        assertEquals(5, ((RecyclerView) category.findViewById(R.id.main_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void statusScreenOpensOnTheTappedStatusCopiesMovesAndSharesAsImage() throws Exception {
        // Statuses are tapped on their card view but read from tvname; row 1 holds the expected
        // status.
        Activity status = opened(R.id.menuStatus, R.id.tvname, R.id.cardview, "Be yourself, everyone else is taken.");
        ViewPager pager = status.findViewById(R.id.pager);

        // Copy places the shown status's text into the system clipboard as its first item.
        status.findViewById(R.id.copyy).performClick();
        ClipboardManager clipboard = (ClipboardManager) status.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Be yourself, everyone else is taken.", clipboard.getPrimaryClip().getItemAt(0).getText());

        // Right moves one page on and left one page back, returning to the tapped status.
        status.findViewById(R.id.movright).performClick();
        shows("Good friends are like stars.", () -> page(pager));
        status.findViewById(R.id.movleft).performClick();
        shows("Be yourself, everyone else is taken.", () -> page(pager));

        status.findViewById(R.id.shareimggggg).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_asimage));
        Intent send = shadowOf(status).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Be yourself, everyone else is taken.", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/*", send.getType());
    }

    @Test
    public void statusScreenLeavesOutTheFooterAndReachesTheLastStatus() throws Exception {
        // Two statuses plus an empty footer entry; the pager must hold only the two.
        StatusesPaginationAdapter.statusResultsstatic = Arrays.asList(new Gson().fromJson(
                "[{textstatus: 'First'}, {textstatus: 'Last'}, {}]", TextStatusResult[].class));
        Activity status = viewer(DisplaySingleStatusActivity.class, 1);
        ViewPager pager = status.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Starting at 1, right stays on Last; the first left moves to 0 and the second stays
        // there, showing First.
        status.findViewById(R.id.movright).performClick();
        shows("Last", () -> page(pager));
        status.findViewById(R.id.movleft).performClick();
        status.findViewById(R.id.movleft).performClick();
        shows("First", () -> page(pager));

        // The whole list loaded: no footer, and the last status is a page.
        StatusesPaginationAdapter.statusResultsstatic = StatusesPaginationAdapter.statusResultsstatic.subList(0, 2);
        // With the footer entry cut off the count is still 2, and opening at 1 shows Last.
        ViewPager complete = viewer(DisplaySingleStatusActivity.class, 1).findViewById(R.id.pager);
        shows("Last", () -> page(complete));
    }

    @Test
    public void pictureAndStatusListsReloadAfterErrorStatusesAndPageOn() throws Exception {
        for (int menuItem : new int[] {R.id.menuDP, R.id.menuStatus}) {
            // Each section's home and trending lists must recover and page on to 14 rows, the
            // count the paging tests above reach.
            Screens.homeAndTrendingRecoverFromErrorStatuses(() -> section(menuItem), 14);
        }
    }

    @Test
    public void pictureAndStatusCategoriesReloadAfterErrorStatuses() throws Exception {
        int[] menuItems = {R.id.menuDP, R.id.menuStatus};
        String[] names = {"Nature | Cute | Cool", "Love | Attitude | Friendship"};
        for (int i = 0; i < menuItems.length; i++) {
            Activity main = section(menuItems[i]);
            // The category list first fails, shows the reload layout, then fills once reload is
            // pressed with the backend answering.
            Screens.reloadsAfterAnErrorStatus(R.id.catlist_rv, () -> {
                main.findViewById(R.id.action_categories).performClick();
                return main;
            });
            shows(names[i], () -> rows(main, R.id.catlist_rv, R.id.catlist_tv, 0, 1, 2));
            // Tapping the first category while requests fail opens the category screen in its
            // error state; its list must then reload.
            Activity category = Screens.reloadsAfterAnErrorStatus(R.id.main_recycler, () -> {
                tap(main, R.id.catlist_rv, 0, R.id.catitem_ll);
                return Screens.next(main, Duration.ZERO);
            });
            // Each first category holds five items once reloaded.
            assertEquals(5, ((RecyclerView) category.findViewById(R.id.main_recycler)).getAdapter().getItemCount());
        }
    }

    /** MainActivity showing the section its menu item opens. */
    private static Activity section(int menuItem) throws ClassNotFoundException {
        // A new MainActivity per call, so each section starts from the default screen.
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        shadowOf(main).clickMenuItem(menuItem);
        // Lets the posted fragment change run before callers look for its views.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Opens the section's categories, which must list the given names, and the one at the position. */
    private static Activity category(int menuItem, String names, int position) throws Exception {
        Activity main = section(menuItem);
        main.findViewById(R.id.action_categories).performClick();
        shows(names, () -> rows(main, R.id.catlist_rv, R.id.catlist_tv, 0, 1, 2));
        tap(main, R.id.catlist_rv, position, R.id.catitem_ll);
        // A zero wait only drains what is already queued; the tap has recorded the start, which
        // next opens as a new activity.
        return Screens.next(main, Duration.ZERO);
    }

    /** Taps the second row of the section's home list, which shows the item; the screen it opens shows it too. */
    private static Activity opened(int menuItem, int itemId, int tapId, String item) throws Exception {
        Activity main = section(menuItem);
        shows(item, () -> rows(main, R.id.main_recycler, itemId, 1));
        tap(main, R.id.main_recycler, 1, tapId);
        Activity screen = Screens.next(main, Duration.ZERO);
        shows(item, () -> page(screen.findViewById(R.id.pager)));
        return screen;
    }

    private static Activity viewer(Class<? extends Activity> screen, int id) throws ClassNotFoundException {
        // The extra "id" is the start position in the adapter's static list, not a record id.
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id));
    }

    /** Runs the app (network answers, frames, page scrolls) until it shows what is expected. */
    private static void shows(String expected, Supplier<String> shown) throws InterruptedException {
        try {
            // waitFor polls every 20 ms for up to ten seconds; each poll also advances the looper
            // 100 ms so posted work and page scrolls move on.
            Screens.waitFor(() -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return expected.equals(shown.get());
            });
        } catch (AssertionError timedOut) {
            // On timeout the assertion reports the expected and shown strings rather than a bare
            // timeout.
            assertEquals(expected, shown.get());
        }
    }

    /** What the list's rows at the adapter positions show ("-" for a row not on screen). */
    private static String rows(Activity screen, int listId, int itemId, int... positions) {
        RecyclerView list = screen.findViewById(listId);
        List<String> shown = new ArrayList<>();
        for (int position : positions) {
            // A missing list or a position not laid out gives "-", so the string still has one
            // entry per position.
            View row = list == null ? null : list.getLayoutManager().findViewByPosition(position);
            shown.add(row == null ? "-" : describe(row.findViewById(itemId)));
        }
        return String.join(" | ", shown);
    }

    /** Scrolls the list to its end, as a user reading on does, and reads its rows. */
    private static String atEnd(Activity screen, int itemId, int... positions) {
        RecyclerView list = screen.findViewById(R.id.main_recycler);
        // Scrolling to the last row, the footer while more pages remain, is what makes the list
        // ask for its next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return rows(screen, R.id.main_recycler, itemId, positions);
    }

    private static void tap(Activity screen, int listId, int position, int itemId) {
        RecyclerView list = screen.findViewById(listId);
        // The row must be laid out: findViewByPosition returns null for one off screen, and the
        // chained call then throws.
        list.getLayoutManager().findViewByPosition(position).findViewById(itemId).performClick();
    }

    /** What the pager's page on screen shows. */
    private static String page(ViewPager pager) {
        // A page scroll moves on as frames are drawn; Robolectric's frames draw nothing.
        pager.computeScroll();
        // Pages sit side by side at multiples of the pager's width; the one whose left edge equals
        // scrollX is on screen, e.g. left 960 at scrollX 960 for item 2 of a 480-pixel pager.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return describe(pager.getChildAt(i));
            }
        }
        // Mid-scroll no page lines up with scrollX, so "-" makes shows keep waiting.
        return "-";
    }

    /** A text, or the colour of a picture ("?" for another drawing, e.g. the placeholder). */
    private static String describe(View view) {
        if (view instanceof ViewGroup) {
            // A group is described by its first child only.
            return describe(((ViewGroup) view).getChildAt(0));
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Any view that is neither a group nor text is taken as an ImageView.
        Drawable drawable = ((ImageView) view).getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return "?";
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Samples the centre pixel as an ARGB int, e.g. 0xff339944 reads "green"; colours not in
        // the map give "?".
        return COLOURS.getOrDefault(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2), "?");
    }
}

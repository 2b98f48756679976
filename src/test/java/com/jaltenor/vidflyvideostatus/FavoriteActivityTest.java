/*
 * Robolectric tests of the favourites screen: favourites are stored through SharedPreference
 * before the screen starts, then its list is laid out at a fixed size and its rows are read,
 * tapped and removed. Each test starts Backend before opening the screen. The first test checks
 * that rows follow the order the favourites were added. It also checks that tapping a thumbnail
 * starts VideoViewActivity carrying the tapped VideosResult, and that the row's remove control
 * finishes the screen so a fresh one lists one fewer.
 */
package com.jaltenor.vidflyvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.vidflyvideostatus.Activities.FavoriteActivity;
import com.jaltenor.vidflyvideostatus.Activities.VideoViewActivity;
import com.jaltenor.vidflyvideostatus.Adapters.SharedPreference;
import com.jaltenor.vidflyvideostatus.Models.VideosResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    /**
     * Used both to store favourites and to build intents; the empty-list test relies on the store
     * holding nothing when a test begins.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** The favourites list of the screen, laid out. */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.favoriteRecyclerView);
        // Without a measure and layout pass the RecyclerView creates no child rows, so getChildAt
        // and Screens.texts would find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private void addFavorite(String id, String name) {
        VideosResult video = new VideosResult();
        video.setId(id);
        video.setName(name);
        video.setVideourl("http://media-host.example/vidfly_video_status/videos/clip.mp4");
        // Called before the screen starts, so the screen reads these favourites when it is
        // created.
        new SharedPreference().addFavorite(app, video);
    }

    @Test
    public void listsTheFavouritesOpensOneAndTheHeartRemovesOne() throws Exception {
        addFavorite("1", "Love Is In The Air");
        addFavorite("2", "Broken Heart Song");
        Activity activity = Screens.start(new Intent(app, FavoriteActivity.class));
        RecyclerView list = list(activity);
        // Screens.texts writes one line per visible non-empty TextView, so two rows showing only
        // their names give two lines in the order added.
        assertEquals("Love Is In The Air\nBroken Heart Song\n", Screens.texts(list));

        // Row 1 is the second favourite added, so the started intent must carry id "2".
        list.getChildAt(1).findViewById(R.id.imgThumbVideo).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", ((VideosResult) opened.getSerializableExtra("VideosResult")).getId());

        // Removing row 0 ("1") makes the screen finish and start itself again; next, with no wait,
        // opens that recorded intent as a new activity.
        list.getChildAt(0).findViewById(R.id.listmore).performClick();
        assertTrue(activity.isFinishing());
        Activity reloaded = Screens.next(activity, Duration.ZERO);
        assertTrue(reloaded instanceof FavoriteActivity);
        assertEquals("Broken Heart Song\n", Screens.texts(list(reloaded)));
    }

    @Test
    public void noneStoredGivesAnEmptyList() throws Exception {
        Activity activity = Screens.start(new Intent(app, FavoriteActivity.class));

        // With nothing stored the adapter holds no rows at all, not even a placeholder.
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }
}

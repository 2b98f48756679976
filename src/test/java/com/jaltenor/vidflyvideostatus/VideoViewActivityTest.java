/*
 * Robolectric tests of the two video players and the saved lists their downloads fill. Each test
 * starts Backend and opens a player through play, with a VideosResult whose counts are "-", then
 * waits for the views label to show the backend's value. It then clicks like, dislike, download,
 * share or WhatsApp and checks the counts, the DatabaseHelper records, the files under
 * Constants.Ext_dir or FSExt_dir, and the chooser intents. The saved lists are reached through
 * MainActivity and laid out so that their rows can be clicked. cleanUp removes the files and
 * folders a test made, using the existence flags setUp recorded.
 */
package com.jaltenor.vidflyvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaltenor.vidflyvideostatus.Activities.FSVideoViewActivity;
import com.jaltenor.vidflyvideostatus.Activities.MainActivity;
import com.jaltenor.vidflyvideostatus.Activities.VideoViewActivity;
import com.jaltenor.vidflyvideostatus.Models.VideosResult;
import com.jaltenor.vidflyvideostatus.Utilities.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The player (VideoViewActivity, FSVideoViewActivity) and the saved lists its downloads fill. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

    /**
     * Every playable video here uses this URL; only aFailedDownloadRecordsNothing points to
     * another file.
     */
    private static final String CLIP = "http://media-host.example/vidfly_video_status/videos/clip.mp4";
    /** Removed after each test when the test made them: the download folders, then /sdcard. */
    private static final File[] DIRS = {new File(Constants.FSExt_dir), new File(Constants.Ext_dir), new File("/sdcard")};
    /**
     * Parallel to DIRS: existed[i] is true if DIRS[i] was there before the test.
     */
    private final boolean[] existed = new boolean[DIRS.length];
    /**
     * JUnit makes a new instance per test, so each test gets its own helper on the application
     * context and queries the records directly.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        Backend.start();
        for (int i = 0; i < DIRS.length; i++) {
            existed[i] = DIRS[i].exists();
        }
    }

    @After
    public void cleanUp() {
        // The names of every video these tests download; delete does nothing for a file that is
        // absent.
        for (String name : new String[]{"Love Is In The Air", "Funny Cat Dance", "Rainy Day Romance", "Portrait Sunset"}) {
            new File(Constants.Ext_dir, name + ".mp4").delete();
            new File(Constants.FSExt_dir, name + ".mp4").delete();
        }
        // DIRS lists the download folders before /sdcard; File.delete removes only empty
        // directories, so a folder still holding other files stays.
        for (int i = 0; i < DIRS.length; i++) {
            if (!existed[i]) {
                DIRS[i].delete();
            }
        }
    }

    /** A video as the lists hand it on, with counts the player must replace by the backend's. */
    private static VideosResult video(String id, String name, String category, String url) {
        VideosResult video = new VideosResult();
        video.setId(id);
        video.setName(name);
        video.setCategories(category);
        video.setVideourl(url);
        video.setImageurl("http://media-host.example/vidfly_video_status/images/red.png");
        // The counts start as "-" so that play can tell when the backend's numbers have arrived.
        video.setView("-");
        video.setLike("-");
        video.setDislike("-");
        video.setDownloads("-");
        return video;
    }

    /** Opens the player on the video and waits for the backend's counts. */
    private static Activity play(Class<?> player, VideosResult video) throws Exception {
        Activity activity = Screens.start(new Intent(RuntimeEnvironment.getApplication(), player)
                .putExtra("VideosResult", video));
        // Waits until the views label no longer starts with "-", meaning the backend's counts have
        // been shown.
        Screens.waitFor(() -> !text(activity, R.id.txtViews).startsWith("-"));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int count(Activity activity, int id) {
        // Throws NumberFormatException on a label with words, such as the views label, so it is
        // used only for like, dislike and download counts.
        return Integer.parseInt(text(activity, id));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Waits for the chooser the activity starts and returns the intent it offers. */
    private static Intent shared(Activity activity) throws Exception {
        // A one-slot array lets the lambda hand the intent out.
        Intent[] started = new Intent[1];
        // Waits, because the chooser may be started only after work the click set off has
        // finished.
        Screens.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        return started[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The size of the file behind a shared content URI, as the app's FileProvider tells it. */
    private static long size(Uri uri) {
        assertEquals("com.jaltenor.vidflyvideostatus.provider", uri.getAuthority());
        // Try-with-resources closes the cursor; the first row's SIZE column gives the byte length.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    /** The saved tab of the video section (FS: the full-screen section), laid out. */
    private static RecyclerView savedList(boolean fullScreen) throws Exception {
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        if (fullScreen) {
            // The full-screen menu item switches sections before the saved tab is chosen, so the
            // list shows the FS downloads.
            shadowOf(main).clickMenuItem(R.id.menuFSVideos);
            ShadowLooper.idleMainLooper();
        }
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_saved);
        ShadowLooper.idleMainLooper();
        RecyclerView list = main.findViewById(R.id.videoGridRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static void confirmDelete(RecyclerView list) {
        // Deletes the first row, confirms with the positive button, then idles so that the list
        // refresh runs.
        list.getChildAt(0).findViewById(R.id.ic_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void playsTheVideoWithItsCountsFromTheBackend() throws Exception {
        Activity activity = play(VideoViewActivity.class, video("1", "Love Is In The Air", "Love", CLIP));

        assertEquals("Love Is In The Air", text(activity, R.id.txtVideoName));
        assertEquals("375 views", text(activity, R.id.txtViews));
        // The view must play CLIP unchanged, as its URI shows.
        assertEquals(Uri.parse(CLIP), ((VideoView) activity.findViewById(R.id.videoView)).getMediaItem().getUri());
    }

    @Test
    public void likeIsCountedAndASecondTapTakesItBack() throws Exception {
        Activity activity = play(VideoViewActivity.class, video("2", "Broken Heart Song", "Sad", CLIP));
        int likes = count(activity, R.id.txtLikes);

        click(activity, R.id.imgLike);
        Screens.waitFor(() -> count(activity, R.id.txtLikes) == likes + 1);
        // A counted like is recorded in the history table under the id, category and name.
        assertTrue(db.checkIsHistory("2", "Sad", "Broken Heart Song"));

        click(activity, R.id.imgLike);
        // The second tap removes the record at once, without any waiting.
        assertFalse(db.checkIsHistory("2", "Sad", "Broken Heart Song"));
    }

    @Test
    public void dislikeIsRecordedAndCountedOnce() throws Exception {
        VideosResult video = video("5", "Lonely Night", "Sad", CLIP);
        Activity activity = play(VideoViewActivity.class, video);
        int dislikes = count(activity, R.id.txtDislikes);

        click(activity, R.id.imgDislike);
        Screens.waitFor(() -> count(activity, R.id.txtDislikes) == dislikes + 1);
        // A second dislike tap must change nothing: a new player shows dislikes + 1, and the table
        // holds exactly one row.
        click(activity, R.id.imgDislike);

        // A fresh player reads the backend's count again.
        assertEquals(dislikes + 1, count(play(VideoViewActivity.class, video), R.id.txtDislikes));
        assertTrue(db.checkIsHistoryDisLike("5", "Sad", "Lonely Night"));
        assertEquals(1, db.getReadableDatabase().rawQuery("select * from " + DatabaseHelper.TABLE_DISLIKE, null).getCount());
    }

    @Test
    public void downloadSavesTheFileAndTheSavedListShowsAndDeletesIt() throws Exception {
        Activity activity = play(VideoViewActivity.class, video("3", "Funny Cat Dance", "Funny", CLIP));
        int downloads = count(activity, R.id.txtDownloads);
        File file = new File(Constants.Ext_dir, "Funny Cat Dance.mp4");

        click(activity, R.id.imgDownload);
        Screens.waitFor(() -> count(activity, R.id.txtDownloads) == downloads + 1);
        assertEquals("Video downloaded", ShadowToast.getTextOfLatestToast());
        // The downloaded file must be as long as the source clip.
        assertEquals(new File("stubs/backend/media/clip.mp4").length(), file.length());
        assertTrue(db.checkIsDownloaded("3", "Funny", "Funny Cat Dance"));

        RecyclerView list = savedList(false);
        assertEquals(1, list.getChildCount());
        assertEquals("Funny Cat Dance", ((TextView) list.getChildAt(0).findViewById(R.id.tv_header)).getText().toString());
        // Tapping the saved row's image reopens VideoViewActivity on the same video id.
        list.getChildAt(0).findViewById(R.id.img).performClick();
        Intent opened = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", ((VideosResult) opened.getSerializableExtra("VideosResult")).getId());
        confirmDelete(list);
        assertFalse(file.exists());
        assertFalse(db.checkIsDownloaded("3", "Funny", "Funny Cat Dance"));
        // After the delete, the adapter holds no items.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void shareSendsTheDownloadedFileToAnyAppAndToWhatsApp() throws Exception {
        Activity activity = play(VideoViewActivity.class, video("4", "Rainy Day Romance", "Love", CLIP));

        // Not downloaded yet: the share downloads it first.
        click(activity, R.id.imgShare);
        // Waiting for the chooser also covers the download, since the video is not on disk before
        // the share; no package on the intent means any app may take it.
        Intent share = shared(activity);
        assertNull(share.getPackage());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared content URI must lead to a file as long as the download.
        assertEquals(new File(Constants.Ext_dir, "Rainy Day Romance.mp4").length(), size(uri));
        assertTrue(db.checkIsDownloaded("4", "Love", "Rainy Day Romance"));

        click(activity, R.id.imgWhatsapp);
        Intent whatsapp = shared(activity);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(uri, whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));
        // The grant flag lets the receiving app read the content URI.
        assertTrue((whatsapp.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void fullScreenPlayerDownloadsIntoItsOwnFolderAndItsSavedListSharesAndDeletes() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) play(FSVideoViewActivity.class,
                video("26", "Portrait Sunset", "Love", CLIP));
        // The full-screen player sets FLAG_FULLSCREEN and hides its action bar.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertFalse(activity.getSupportActionBar().isShowing());
        File file = new File(Constants.FSExt_dir, "Portrait Sunset.mp4");

        click(activity, R.id.imgDownload);
        // Waits first for the file and then for the database record; the normal download folder
        // must stay unused.
        Screens.waitFor(file::exists);
        Screens.waitFor(() -> db.checkIsDownloaded("26", "Love", "Portrait Sunset"));
        assertFalse(new File(Constants.Ext_dir, "Portrait Sunset.mp4").exists());

        RecyclerView list = savedList(true);
        list.getChildAt(0).findViewById(R.id.iv_wa).performClick();
        Intent whatsapp = shared((Activity) list.getContext());
        assertEquals(file.length(), size(whatsapp.getParcelableExtra(Intent.EXTRA_STREAM)));

        confirmDelete(list);
        assertFalse(file.exists());
        assertFalse(db.checkIsDownloaded("26", "Love", "Portrait Sunset"));
    }

    @Test
    public void aSecondDownloadIsRefused() throws Exception {
        VideosResult video = video("1", "Love Is In The Air", "Love", CLIP);
        // Recorded as downloaded beforehand, so the click must refuse with a toast, write no file
        // and leave one record.
        db.insertDownload(video);
        Activity activity = play(VideoViewActivity.class, video);

        click(activity, R.id.imgDownload);
        assertEquals("Video already downloaded", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Constants.Ext_dir, "Love Is In The Air.mp4").exists());
        assertEquals(1, db.getAllDownloadVideo().getCount());
    }

    @Test
    public void aFailedDownloadRecordsNothing() throws Exception {
        Activity activity = play(VideoViewActivity.class, video("1", "Love Is In The Air", "Love",
                "http://media-host.example/vidfly_video_status/videos/missing.mp4"));

        click(activity, R.id.imgDownload);
        // The failure toast comes after the request fails, so the test waits for it; nothing is
        // saved and no record is added.
        Screens.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(Constants.Ext_dir, "Love Is In The Air.mp4").exists());
        assertEquals(0, db.getAllDownloadVideo().getCount());
    }
}

/*
 * Robolectric tests of the status-saver screen, run over a temporary external storage folder.
 * setUp points external storage at a fresh folder under /tmp, status copies sample media into its
 * WhatsApp/Media/.Statuses folder, and tearDown deletes the whole tree. Tests open StatusActivity,
 * either directly or through MainActivity's bottom navigation, and lay its image and video
 * RecyclerViews out on a fixed area so that rows are bound. They then click row controls and check
 * the copies made under the app-named folder, the toasts, the chooser intents, and which files
 * remain after selecting and deleting. The storage and statuses fields are set in setUp and must
 * be in place before status or saved is called.
 */
package com.jaltenor.vidflyvideostatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaltenor.vidflyvideostatus.Activities.DisplayActivity;
import com.jaltenor.vidflyvideostatus.Activities.DownloadsMediaPlayer;
import com.jaltenor.vidflyvideostatus.Activities.MainActivity;
import com.jaltenor.vidflyvideostatus.Activities.StatusActivity;
import com.jaltenor.vidflyvideostatus.Utilities.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.UUID;

/** The status saver: WhatsApp's statuses listed, opened, saved, shared, selected and deleted. */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    /**
     * Root of the fake external storage; it is new for each test and is removed in tearDown.
     */
    private File storage;
    private File statuses;

    @Before
    public void setUp() throws IOException {
        // As long as the phone's /storage/emulated/0: ImageAdapter cuts the folder off by length.
        storage = new File("/tmp/st" + UUID.randomUUID().toString().substring(0, 12));
        // "/tmp/st" is 7 characters and the UUID prefix adds 12, giving 19; the assertion fails at
        // once if that sum ever stops holding.
        assertEquals(19, storage.getPath().length());
        // From here on, the app's code sees this folder as the external storage directory.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // The folder is not created here, so a test that never calls status() sees it missing,
        // which emptyOrMissingFolderShowsAMessage relies on.
        statuses = new File(storage, "WhatsApp/Media/.Statuses");
    }

    @After
    public void tearDown() {
        delete(storage);
    }

    /**
     * Deletes depth first, because File.delete cannot remove a non-empty directory; listFiles
     * returns null for a plain file or a missing path, which ends the recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** A status file: the stand-in backend's clip for videos, its picture for images. */
    private File status(String name) throws IOException {
        // mkdirs is called on every call and does nothing when the folder already exists.
        statuses.mkdirs();
        File file = new File(statuses, name);
        // Files.copy throws if the target exists, so each name can be made only once per test;
        // every name not ending in .mp4, d.txt included, gets the picture's bytes.
        Files.copy(new File("stubs/backend/media", name.endsWith(".mp4") ? "clip.mp4" : "red.png").toPath(), file.toPath());
        return file;
    }

    private File saved(String folder, String name) {
        // The expected path of a saved copy: the storage root, then the app_name string, then the
        // folder ("Images" here) and the file name.
        return new File(storage, RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/" + folder + "/" + name);
    }

    private static StatusActivity open() {
        StatusActivity activity = Robolectric.buildActivity(StatusActivity.class).setup().get();
        // Runs whatever was posted to the main looper during setup, before the test reads the
        // lists.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The list laid out on a phone-sized area, so that its rows are shown. */
    private static RecyclerView list(Activity activity, int list) {
        RecyclerView recycler = activity.findViewById(list);
        // Without measure and layout the RecyclerView has no size and binds no rows, so
        // findViewHolderForAdapterPosition would return null and getChildCount zero.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler;
    }

    private static View row(Activity activity, int list, int position) {
        // Throws NullPointerException if the position is not among the rows laid out in the
        // 1920-pixel area.
        return list(activity, list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(Activity activity, int list) {
        // Counts only the rows laid out, not the adapter's total; for the small lists here the two
        // are equal.
        return list(activity, list).getChildCount();
    }

    private static String toast() {
        // The cast requires the latest toast to have a TextView as its view.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static Intent chosen(Activity activity) {
        // Takes the next started intent off the queue, requires it to be a chooser, and returns
        // the intent it wraps.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void listsShowTheFolderImagesAndVideos() throws Exception {
        Backend.start();
        status("a.jpg");
        status("b.png");
        status("c.mp4");
        // The text file must be ignored: the jpg and png give two image rows and the mp4 gives one
        // video row.
        status("d.txt");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_statussaver);
        Activity screen = Screens.next(main, Duration.ofMillis(100));

        assertTrue(screen instanceof StatusActivity);
        assertEquals(2, rows(screen, R.id.imageRecyclerView));
        assertEquals(1, rows(screen, R.id.videoGridRecyclerView));
        assertEquals(View.GONE, screen.findViewById(R.id.txtNoResultFound).getVisibility());
    }

    @Test
    public void imageOpensInDisplayActivityAndItsSaveCopiesTheFile() throws Exception {
        File image = status("a.jpg");
        StatusActivity screen = open();

        // A tap on the picture starts DisplayActivity, which is then built from that intent so
        // that its own buttons can be clicked.
        row(screen, R.id.imageRecyclerView, 0).findViewById(R.id.iStatus_ivLogo).performClick();
        Activity display = Screens.start(shadowOf(screen).getNextStartedActivity());
        assertTrue(display instanceof DisplayActivity);
        display.findViewById(R.id.aGallery_ivSave).performClick();

        // The copy must match the source byte for byte.
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(saved("Images", "a.jpg").toPath()));
        assertEquals("Status Saved", toast());
        display.findViewById(R.id.aGallery_ivSend).performClick();
        assertEquals("image/*", chosen(display).getType());
    }

    @Test
    public void rowSavesSharesAsImageAndSendsToWhatsApp() throws Exception {
        File image = status("a.jpg");
        // The package manager now knows com.whatsapp, so the WhatsApp button has a package to
        // address.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp());
        StatusActivity screen = open();
        View row = row(screen, R.id.imageRecyclerView, 0);

        row.findViewById(R.id.iStatus_ivSave).performClick();
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(saved("Images", "a.jpg").toPath()));
        assertEquals("Status Saved", toast());

        row.findViewById(R.id.iStatus_ivShare).performClick();
        Intent share = chosen(screen);
        assertEquals("image/*", share.getType());
        // The shared stream is a file URI of the status itself, not of the saved copy.
        assertEquals(Uri.fromFile(image), share.getParcelableExtra(Intent.EXTRA_STREAM));

        row.findViewById(R.id.iStatus_ivWhatsapp).performClick();
        Intent whatsapp = chosen(screen);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("image/*", whatsapp.getType());
    }

    private static PackageInfo whatsApp() {
        // Gives both the package and its ApplicationInfo the same name.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.whatsapp";
        return info;
    }

    @Test
    public void videoOpensInThePlayerWhichShares() throws Exception {
        File video = status("c.mp4");
        StatusActivity screen = open();

        row(screen, R.id.videoGridRecyclerView, 0).findViewById(R.id.img).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The player gets the file's absolute path under "Vplay" and the SAVED_VIDEO type.
        assertEquals(video.getAbsolutePath(), intent.getStringExtra("Vplay"));
        assertEquals(Constants.SAVED_VIDEO, intent.getIntExtra("type", 0));
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added before the player is built; the later listener checks depend
        // on the player finding it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<DownloadsMediaPlayer> controller = Robolectric.buildActivity(DownloadsMediaPlayer.class, intent).setup();
        Activity player = controller.get();
        assertEquals("c.mp4", ((TextView) player.findViewById(R.id.tvSavedVideoname)).getText().toString());
        ShadowLooper.idleMainLooper(); // lays the window out
        // The thumbnail's parent must have a non-zero height once the window is laid out.
        assertTrue(((View) player.findViewById(R.id.thumbnailimage).getParent()).getHeight() > 0);

        // What its play button plays (tapping it needs EGL, which Robolectric lacks).
        assertEquals(Uri.fromFile(video).getPath(), ((VideoView) player.findViewById(R.id.myvideoview)).getMediaItem().getUri().getPath());
        player.findViewById(R.id.sharevideo).performClick();
        Intent share = chosen(player);
        assertEquals("video/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Leaving the player lets go of the orientation sensor.
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        // Runs the player through pause, stop and destroy; no sensor listener may remain
        // afterwards.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void selectionThenDeleteRemovesTheChosenFilesOnly() throws Exception {
        File first = status("1.mp4");
        File second = status("2.mp4");
        File third = status("3.mp4");
        StatusActivity screen = open();
        // Row order is not assumed to follow file names, so each file's row is found by its
        // checkbox tag.
        int firstRow = position(screen, first);
        int secondRow = position(screen, second);

        // A long click starts selection with the first file; a plain click while selecting adds
        // the second file instead of opening the player.
        row(screen, R.id.videoGridRecyclerView, firstRow).findViewById(R.id.img).performLongClick();
        row(screen, R.id.videoGridRecyclerView, secondRow).findViewById(R.id.img).performClick();
        // clickMenuItem returns true only if the menu item was found and handled.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_delete));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Confirming runs the delete; idling then runs the work posted after it, so the list is
        // refreshed before the checks.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(first.exists());
        assertFalse(second.exists());
        assertTrue(third.exists());
        assertEquals(1, rows(screen, R.id.videoGridRecyclerView));
        // The remaining row's checkbox is hidden, so selection mode has ended.
        assertEquals(View.GONE, row(screen, R.id.videoGridRecyclerView, 0).findViewById(R.id.chkbox).getVisibility());
    }

    @Test
    public void selectionSurvivesScrollingThroughTheList() throws Exception {
        // Sixty videos do not fit in 1920 pixels, so scrolling makes the list reuse row views for
        // other files.
        for (int i = 0; i < 60; i++) {
            status(i + ".mp4");
        }
        StatusActivity screen = open();
        View first = row(screen, R.id.videoGridRecyclerView, 0);
        // The checkbox tag holds the path of the file bound to the row; it is read before any
        // scrolling rebinds the view.
        File chosen = new File((String) first.findViewById(R.id.chkbox).getTag());
        first.findViewById(R.id.img).performLongClick();
        RecyclerView list = list(screen, R.id.videoGridRecyclerView);
        // 20 scrolls of 200 pixels move the list 4000 pixels.
        for (int i = 0; i < 20; i++) {
            list.scrollBy(0, 200); // rows leave the screen and are bound again for later videos
        }
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_delete));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Only the chosen file's removal is checked, even though its row view has since shown
        // other videos.
        assertFalse(chosen.exists());
    }

    private static int position(StatusActivity screen, File file) {
        // Scans only the laid-out rows and throws AssertionError if the file is not among them.
        for (int i = 0; i < rows(screen, R.id.videoGridRecyclerView); i++) {
            if (file.getPath().equals(row(screen, R.id.videoGridRecyclerView, i).findViewById(R.id.chkbox).getTag())) {
                return i;
            }
        }
        throw new AssertionError(file + " not listed");
    }

    @Test
    public void selectAllTogglesBackAndBackLeavesSelection() throws Exception {
        status("1.mp4");
        status("2.mp4");
        StatusActivity screen = open();

        row(screen, R.id.videoGridRecyclerView, 0).findViewById(R.id.img).performLongClick();
        // With one row selected, the first select-all checks both rows and the second one unchecks
        // both.
        shadowOf(screen).clickMenuItem(R.id.action_select_all);
        assertTrue(checked(screen, 0) && checked(screen, 1));
        shadowOf(screen).clickMenuItem(R.id.action_select_all);
        assertFalse(checked(screen, 0) || checked(screen, 1));

        // Back while selecting ends selection instead of finishing, and a plain click then opens
        // the player again.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(View.GONE, row(screen, R.id.videoGridRecyclerView, 0).findViewById(R.id.chkbox).getVisibility());
        row(screen, R.id.videoGridRecyclerView, 0).findViewById(R.id.img).performClick();
        assertEquals(DownloadsMediaPlayer.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean checked(Activity screen, int position) {
        return ((CheckBox) row(screen, R.id.videoGridRecyclerView, position).findViewById(R.id.chkbox)).isChecked();
    }

    @Test
    public void savingAnAlreadySavedFileKeepsTheCopy() throws Exception {
        status("a.jpg");
        // A copy with the text "kept" exists beforehand; both the row's save and the display's
        // save must report it and leave its content as it is.
        File copy = saved("Images", "a.jpg");
        copy.getParentFile().mkdirs();
        Files.write(copy.toPath(), "kept".getBytes());
        StatusActivity screen = open();

        row(screen, R.id.imageRecyclerView, 0).findViewById(R.id.iStatus_ivSave).performClick();
        assertEquals("File Already Exists, Status Saved", toast());
        row(screen, R.id.imageRecyclerView, 0).findViewById(R.id.iStatus_ivLogo).performClick();
        Screens.start(shadowOf(screen).getNextStartedActivity()).findViewById(R.id.aGallery_ivSave).performClick();
        assertEquals("File Already Exists, Status Saved", toast());
        assertEquals("kept", new String(Files.readAllBytes(copy.toPath())));
    }

    @Test
    public void emptyOrMissingFolderShowsAMessage() throws Exception {
        // No status() call yet, so the folder is missing; then it holds only a text file, which
        // still counts as empty.
        assertEquals(View.VISIBLE, open().findViewById(R.id.txtNoResultFound).getVisibility());
        status("note.txt");
        StatusActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoResultFound).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutVideos).getVisibility());
    }
}

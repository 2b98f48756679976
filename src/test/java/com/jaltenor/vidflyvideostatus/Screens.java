package com.jaltenor.vidflyvideostatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test helpers: start screens as the app joins them, read what they show. */
public final class Screens {

    private Screens() {
    }

    /** Starts the manifest's launcher activity, as the phone's launcher does. */
    public static Activity launch() throws ClassNotFoundException {
        // Null if the manifest has no launcher activity; start() then fails on it.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jaltenor.vidflyvideostatus");
        return start(intent);
    }

    /** Builds, creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so only explicit intents can be started
        // here.
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper run for the given time, then opens the activity that was started, if any. */
    public static Activity next(Activity from, Duration wait) throws ClassNotFoundException {
        ShadowLooper.idleMainLooper(wait.toMillis(), TimeUnit.MILLISECONDS);
        Intent started = shadowOf(from).getNextStartedActivity();
        // An intent without a component, such as an implicit one, gives null instead of a screen.
        return started == null || started.getComponent() == null ? null : start(started);
    }

    /**
     * Runs the main looper until the condition holds (answers from the network arrive on it from
     * other threads); fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before the deadline, so a condition that already holds returns
        // at once. The 20 ms sleep lets other threads post their answers.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Opens a screen while every request gets an HTTP error status: its reload layout shows.
     * Reload, once the backend answers again, fills the list.
     */
    public static <T extends Activity> T reloadsAfterAnErrorStatus(int listId, Callable<T> open) throws Exception {
        T screen;
        // The failures end when this block closes, before the reload click, so the reload gets
        // normal answers.
        try (AutoCloseable failing = Backend.failing()) {
            screen = open.call();
            waitFor(() -> shows(screen, R.id.layoutError));
        }
        screen.findViewById(R.id.btnReload).performClick();
        RecyclerView list = screen.findViewById(listId);
        // The adapter stays null until a first answer has arrived.
        waitFor(() -> !shows(screen, R.id.layoutError) && list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return screen;
    }

    /**
     * A section's home list, then its trending list, each of the given rows: both reload after an
     * error status on their first page and page on after a failed next page.
     */
    public static void homeAndTrendingRecoverFromErrorStatuses(Callable<Activity> openSection, int rows) throws Exception {
        Activity main = reloadsAfterAnErrorStatus(R.id.main_recycler, openSection);
        pagesOnAfterAFailedPage(main, rows);
        reloadsAfterAnErrorStatus(R.id.main_recycler, () -> {
            main.findViewById(R.id.action_popular).performClick();
            return main;
        });
        pagesOnAfterAFailedPage(main, rows);
    }

    /**
     * The screen's list asks for its next page while every request gets an HTTP error status: the
     * reload layout shows, and scrolling behind it asks for nothing more. Reload asks for that page
     * again, and the list pages on to all its rows.
     */
    public static void pagesOnAfterAFailedPage(Activity screen, int rows) throws Exception {
        RecyclerView list = screen.findViewById(R.id.main_recycler);
        try (AutoCloseable failing = Backend.failing()) {
            // toEnd() always returns true. It sits in the condition so the list scrolls to its end
            // on every poll.
            waitFor(() -> toEnd(list) && shows(screen, R.id.layoutError));
            // Another second of idling and a second scroll while the error layout shows. Any page
            // asked for here would push the count checked below past the expected rows.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            toEnd(list);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        screen.findViewById(R.id.btnReload).performClick();
        waitFor(() -> toEnd(list) && !shows(screen, R.id.layoutError) && list.getAdapter().getItemCount() == rows);
        // After reaching all rows, one more scroll must not add any. A duplicated page would
        // exceed the count.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        toEnd(list);
        if (list.getAdapter().getItemCount() != rows) {
            throw new AssertionError("rows after the last page: " + list.getAdapter().getItemCount());
        }
    }

    private static boolean shows(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Scrolls the list to its last row, as a user reading on does. */
    private static boolean toEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Measures and lays out again at the current size so the scroll takes effect without a
        // drawn frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return true;
    }

    /** The texts of every shown TextView (buttons included) under the view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not visible is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // At least 1 x 1, because createBitmap rejects a zero size, which a window that was never
        // laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A bare file name has no parent, and this call would throw.
        file.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}

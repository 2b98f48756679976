/*
 * Robolectric tests of the app's first screens: the launcher activity, which must hand over to
 * ActiveActivity and finish, and ActiveActivity itself. ActiveActivity's four link rows each start
 * a view intent, and the fourth is expected to also start MainActivity and finish the screen. Its
 * rewarded-video row shows a progress view, and its back button shows a dialog with cancel and
 * exit buttons. Each test builds its own activity, so the tests share no state. Delayed work is
 * run by idling the main looper for a set time.
 */
package com.jaltenor.vidflyvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.jaltenor.vidflyvideostatus.Activities.ActiveActivity;
import com.jaltenor.vidflyvideostatus.Activities.MainActivity;
import com.jaltenor.vidflyvideostatus.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/** The launcher, the activation screen and its back dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensActivationAndFinishes() throws Exception {
        Activity splash = Screens.launch();
        assertTrue(splash instanceof SplashActivity);
        // Screens is given the splash and three seconds; by then the next activity must be
        // ActiveActivity and the splash must be finishing.
        Activity next = Screens.next(splash, Duration.ofSeconds(3));
        assertTrue(next instanceof ActiveActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void fourActionsOpenMainAndThreeDoNot() {
        // setup() runs create, start and resume, so the rows are attached and take clicks.
        ActiveActivity active = Robolectric.buildActivity(ActiveActivity.class).setup().get();
        // The order matters: the fourth click is the one expected to also start MainActivity.
        int[] rows = {R.id.ll_youtube, R.id.ll_facebook, R.id.ll_insta, R.id.ll_telegram};
        for (int row : rows) {
            // This is checked before each click, so a screen that finished after fewer than four
            // links fails here.
            assertFalse(active.isFinishing());
            active.findViewById(row).performClick();
            // One second of idling after each click runs the work that click posted before the
            // next click arrives.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // The last started first: MainActivity a second after the fourth link.
        assertEquals(MainActivity.class.getName(),
                shadowOf(active).getNextStartedActivity().getComponent().getClassName());
        // With MainActivity taken off the queue, the four remaining starts must all be
        // ACTION_VIEW, one for each of the rows.length (4) clicks.
        for (int i = 0; i < rows.length; i++) {
            assertEquals(Intent.ACTION_VIEW, shadowOf(active).getNextStartedActivity().getAction());
        }
        assertTrue(active.isFinishing());
        // The tick shows once the step is done; the rewarded video never fills here and counts nothing.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // getCreatedFromResId checks which resource the tick was made from, so it must come from
        // R.drawable.checked and not just from any image.
        assertEquals(R.drawable.checked, shadowOf(((android.widget.ImageView) active.findViewById(R.id.iv_youtube_tick))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void quickTapsOpenMainOnceAtTheFourthAction() {
        ActiveActivity active = Robolectric.buildActivity(ActiveActivity.class).setup().get();
        // Five clicks with no idling between them, the fifth repeating the first row; exactly one
        // MainActivity start is allowed.
        for (int row : new int[] {R.id.ll_youtube, R.id.ll_facebook, R.id.ll_insta, R.id.ll_telegram, R.id.ll_youtube}) {
            active.findViewById(row).performClick();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int mains = 0;
        // Drains the started-activity queue until it returns null; view intents may carry no
        // component, hence the null check before the class name is compared.
        for (Intent started; (started = shadowOf(active).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && MainActivity.class.getName().equals(started.getComponent().getClassName())) mains++;
        }
        assertEquals(1, mains);
        assertTrue(active.isFinishing());
    }

    @Test
    public void rewardedVideoThatNeverLoadsCountsNothing() {
        ActiveActivity active = Robolectric.buildActivity(ActiveActivity.class).setup().get();
        active.findViewById(R.id.ll_rewardvideo).performClick();
        // The avi view is visible straight after the rewarded row is clicked, without any idling.
        assertEquals(View.VISIBLE, active.findViewById(R.id.avi).getVisibility());
        // Only three link rows are clicked, so the screen stays open only if the pending rewarded
        // video added no step.
        for (int row : new int[] {R.id.ll_youtube, R.id.ll_facebook, R.id.ll_insta}) {
            active.findViewById(row).performClick();
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(active.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        ActiveActivity active = Robolectric.buildActivity(ActiveActivity.class).setup().get();
        active.onBackPressed();
        // getLatestDialog returns the dialog shown most recently, which is the one the back press
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(active.isFinishing());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(active.isFinishing());

        // A second back press shows a new dialog, so the latest dialog is looked up again before
        // exit is clicked.
        active.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(active.isFinishing());
    }
}

package com.jaltenor.vidflyvideostatus;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * Starts the app as its host does (the README's start command): the launcher activity, then each
 * screen the app opens by itself, with the backend stand-in as its server. Prints the texts on screen and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The backend must be up and set as the proxy before the first screen sends any request.
        Backend.start();
        Activity screen = Screens.launch();
        // The loop stops at the first null from Screens.next, which gets five seconds each time.
        // screen then holds the last screen reached, which is the one captured.
        for (Activity next = screen; next != null; next = Screens.next(screen, Duration.ofSeconds(5))) {
            screen = next;
            System.out.println("== " + screen.getClass().getSimpleName());
            System.out.print(Screens.texts(screen.getWindow().getDecorView()));
        }
        Screens.screenshot(screen, new File("target/screenshot.png"));
        System.out.println("== screenshot: target/screenshot.png");
    }
}

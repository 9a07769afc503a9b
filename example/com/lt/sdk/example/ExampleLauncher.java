package com.lt.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lt.sdk.base.control.AdControl;

import java.time.Duration;

import ltserver.LtServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The host: runs ExampleActivity under Robolectric against the LT server stand-in, on simulated
 * time, through login and ad params, a splash on the first return to the front and an inout ad on
 * the next.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {
    @Test
    public void run() throws Exception {
        // The server is stopped in the finally block, so it is shut down even when a step throws.
        LtServer server = LtServer.start();
        try {
            ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
            // login and ad params come from the server on a background thread
            for (int i = 0; i < 500 && AdControl.getInstance().getInoutReason() == -1; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            // Still -1 here if the loop ran out of rounds.
            System.out.println("inout reason: " + AdControl.getInstance().getInoutReason());

            System.out.println("-- back to the front: splash");
            // Pause, stop, restart, start and resume take the activity to the background and back.
            controller.pause().stop().restart().start().resume();
            // 10 s of simulated time lets the splash run its course.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

            System.out.println("-- back to the front again: inout " + AdControl.getInstance().getInoutPopupType());
            controller.pause().stop().restart().start().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        } finally {
            server.stop();
        }
    }
}

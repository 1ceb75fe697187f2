/*
 * Runs the app outside a device. main() runs Host under JUnitCore and exits 0 on success, 1
 * otherwise. Host starts ContestServer on a free port, sets the "giveaway.server" property to its
 * URL and launches MainActivity. For up to two screens it waits for the next activity the current
 * one starts, prints the current screen's texts and builds the next screen from that intent. The
 * server is stopped in finally, even when a step throws.
 */
package com.dramebex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramebex.app.activity.MainActivity;

import giveaway.server.ContestServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the host's part and no more. It starts the contest server stand-in on a free
 * loopback port, points the app at it, launches MainActivity under Robolectric, follows the
 * activities it starts and prints each screen's texts. Not a test.
 */
public class Start {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Host.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void run() throws Exception {
            // Port 0 lets the system choose a free port; url() reports the address actually bound.
            ContestServer server = ContestServer.start(0, null);
            System.setProperty("giveaway.server", server.url());
            System.out.println("contest server stand-in at " + server.url());
            try {
                Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
                // At most two screens are printed; the loop ends early when no activity was
                // started within five seconds.
                for (int i = 0; i < 2 && screen != null; i++) {
                    Intent next = runUntilStarted(screen, 5000);
                    print(screen);
                    // The next screen is built from the intent's component class and receives the
                    // intent itself, so its extras arrive.
                    screen = next == null ? null : (Activity) Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                }
            } finally {
                server.stop();
            }
        }

        private static Intent runUntilStarted(Activity screen, long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            // Each pass runs the tasks waiting on the main looper, checks for a start and sleeps
            // 50 ms so background threads can progress. An intent without a component is taken off
            // the queue and passed over.
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null && next.getComponent() != null) return next;
                Thread.sleep(50);
            }
            return null;
        }

        private static void print(Activity screen) {
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
        }

        private static void print(View view) {
            // A view that is not VISIBLE is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

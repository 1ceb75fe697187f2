package com.dramebex.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.giveaway.client.AppConfig;
import app.giveaway.model.Reward;

import giveaway.server.ContestServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Each test gets a fresh contest server stand-in on a free loopback port, and no signed-in user. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ContestServer server;

    @Before
    public void startServer() throws Exception {
        server = ContestServer.start(0, null);
        System.setProperty("giveaway.server", server.url());
        AppConfig.user = null;
        AppConfig.loginType = "";
        AppConfig.clear();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("giveaway.server");
    }

    /** Runs the main looper until the condition holds, while the app's threads talk to the server. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The signed-in user as the app keeps it (seed user 1 is asha@example.com). */
    protected static Reward user(int id, String name, int comments, double wallet) {
        Reward user = new Reward();
        user.id = id;
        user.label = name;
        user.count = comments;
        user.amount = wallet;
        return user;
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    protected static void waitForStart(Activity activity, Class<?> target) {
        waitFor(target.getSimpleName() + " started", () -> {
            Intent next = nextStarted(activity);
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(target.getName());
        });
    }

    /** The text of the latest dialog's view with this id, or null while there is none. */
    protected static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        View view = dialog.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    protected static void waitForDialogText(int id, String expected) {
        waitFor("dialog text " + expected, () -> expected.equals(dialogText(id)));
    }
}

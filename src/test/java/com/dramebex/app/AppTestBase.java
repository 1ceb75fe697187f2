/*
 * Base class for the Robolectric tests. Before each test it starts a ContestServer on a free
 * loopback port, points HttpHelper at it through the giveaway.server system property, and clears
 * AppConfig's user, login type and feed data. After each test it stops the server and clears the
 * property. The helpers poll the main looper for conditions that background threads satisfy, build
 * users, read started intents, dialog texts and text views, restart the server from an edited
 * seed.json, and serve one small PNG.
 */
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

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import giveaway.server.ContestServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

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
        // Port 0 asks for any free port, so tests never clash on a fixed one.
        server = ContestServer.start(0, null);
        // HttpHelper.send reads this property on every request, so all of the app's HTTP calls go
        // to this server while keeping each URL's path and query.
        System.setProperty("giveaway.server", server.url());
        AppConfig.user = null;
        AppConfig.loginType = "";
        AppConfig.clear();
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property sends later requests back to the hosts in their own URLs.
        System.clearProperty("giveaway.server");
    }

    /** Runs the main looper until the condition holds, while the app's threads talk to the server. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is checked only after the condition, so a condition that is already true
        // passes even when late; each miss sleeps 20 ms so background threads can make progress.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first runs the work posted to the main thread, such as results handed over by
            // background threads, before the condition is read.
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
        // The Reward fields are filled from the parameters: label takes the name, count the
        // comments left and amount the wallet balance.
        user.id = id;
        user.label = name;
        user.count = comments;
        user.amount = wallet;
        return user;
    }

    protected static Intent nextStarted(Activity activity) {
        // Peeking leaves the intent in the queue, so repeated calls, as in waitForStart's loop,
        // see the same intent.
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
        // A dismissed dialog counts as none, so callers keep polling until a new dialog is
        // showing.
        if (dialog == null || !dialog.isShowing()) return null;
        View view = dialog.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** Swaps the test's server for one seeded from seed.json as changed here. */
    protected void reseed(Consumer<JsonObject> change) throws Exception {
        // The default seed is read fresh on every call, so edits made by one reseed do not carry
        // into the next.
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get(ContestServer.DEFAULT_SEED))).getAsJsonObject();
        change.accept(seed);
        Path file = Files.createTempFile("seed", ".json");
        file.toFile().deleteOnExit();
        Files.writeString(file, seed.toString());
        // The old server is stopped before its replacement starts, and the property is pointed at
        // the new port.
        server.stop();
        server = ContestServer.start(0, file.toString());
        System.setProperty("giveaway.server", server.url());
    }

    /** A loopback server with one small PNG at path; any other path is missing (404). */
    protected static HttpServer imageServer(String path) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            boolean found = ex.getRequestURI().getPath().equals(path);
            // A length of -1 tells HttpServer to send no body, which is used for the 404.
            ex.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            if (found) ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        http.start();
        return http;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static void waitForDialogText(int id, String expected) {
        waitFor("dialog text " + expected, () -> expected.equals(dialogText(id)));
    }
}

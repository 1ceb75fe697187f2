/*
 * Tests the push message service. deliver() builds a RemoteMessage with a fixed title, text and
 * image plus a JSON "data" string holding the id, type and redirect URL. A "created" message on
 * topic sticky_notification should post a notification tagged "notification" under that id, and a
 * "deleted" one should cancel it. Other topics post nothing. deliverWithImage() serves the image
 * over loopback and waits, because the notification appears only after the image fetch.
 */
package com.dramebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dramebex.app.activity.MainActivity;
import com.dramebex.app.service.GiveAwayMessageService;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushTest extends AppTestBase {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own created service.
     */
    private final GiveAwayMessageService service = Robolectric.buildService(GiveAwayMessageService.class).create().get();
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    private void deliver(String topic, int id, String type, String image) {
        // The id inside this JSON is the one later used to look the notification up with tag
        // "notification".
        String data = "{\"id\":" + id + ",\"type\":\"" + type + "\",\"redirect_url\":\"https://example.com/promo\"}";
        service.onMessageReceived(new RemoteMessage("/topics/" + topic,
                Map.of("title", "Big sale", "message", "Comments at half price", "image", image, "data", data)));
    }

    /** Delivers a message and waits for the notification it posts, the image served from a loopback server. */
    private Notification deliverWithImage(int id, String imagePath) throws Exception {
        // The server is set up for /sale.png only; asking it for another path exercises the
        // no-image branch.
        HttpServer images = imageServer("/sale.png");
        try {
            deliver("sticky_notification", id, "created", "http://127.0.0.1:" + images.getAddress().getPort() + imagePath);
            waitFor("notification", () -> notifications.getNotification("notification", id) != null);
            return notifications.getNotification("notification", id);
        } finally {
            // Stopped in finally, so the port is released even when the wait times out.
            images.stop(0);
        }
    }

    @Test
    public void createdPostsPictureNotificationThatOpensAppAndDeletedCancelsIt() throws Exception {
        Notification shown = deliverWithImage(5, "/sale.png");
        assertEquals("Big sale", shown.extras.getString(Notification.EXTRA_TITLE));
        // A picture extra is present only when the downloaded image was attached.
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));
        // Tapping the notification must open MainActivity and carry the redirect URL as the
        // "redirect_url" extra.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://example.com/promo", tap.getStringExtra("redirect_url"));

        // No wait here: the cancel is expected to be finished by the time onMessageReceived
        // returns.
        deliver("sticky_notification", 5, "deleted", "");
        assertNull(notifications.getNotification("notification", 5));
    }

    @Test
    public void otherTopicsAreIgnoredAndMissingImageGivesPlainNotification() throws Exception {
        // Topic competition_1 is not handled, so the notification count must stay at zero.
        deliver("competition_1", 6, "created", "");
        assertEquals(0, notifications.size());
        Notification shown = deliverWithImage(6, "/missing.png");
        // With the image request failing, the notification still shows its text but carries no
        // picture.
        assertEquals("Comments at half price", shown.extras.getString(Notification.EXTRA_TEXT));
        assertNull(shown.extras.get(Notification.EXTRA_PICTURE));
    }
}

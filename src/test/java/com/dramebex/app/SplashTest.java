/*
 * Tests how the splash screen, MainActivity, routes at start. Without a saved user it opens
 * LoginActivity after creating the notification channels and the image loader. With one it opens
 * HomeActivity, unless the "login_blocked" preference is set, in which case the saved user and the
 * flag are both cleared. A "redirect_url" extra leads to a VIEW intent for that URL. A referral
 * VIEW link is credited on the server before the usual routing.
 */
package com.dramebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.giveaway.client.AppConfig;
import app.giveaway.client.AppPrefs;
import app.giveaway.client.GiveawayApi;

import com.dramebex.app.activity.HomeActivity;
import com.dramebex.app.activity.LoginActivity;
import com.dramebex.app.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashTest extends AppTestBase {

    @Test
    public void withoutUserGoesToLoginAfterSettingUp() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForStart(splash, LoginActivity.class);
        NotificationManager nm = (NotificationManager) splash.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("giveaway_common_channel"));
        // The alarm channel must be created with high importance, unlike the common one, which
        // only has to exist.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("giveaway_alarm_channel").getImportance());
        assertNotNull(AppConfig.imageLoader);
    }

    @Test
    public void savedUserGoesHome() {
        // Only preferences hold the user here; the splash must load it into AppConfig.user.
        new AppPrefs(RuntimeEnvironment.getApplication()).saveCurrentUser(user(1, "Asha Rao", 12, 150));
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForStart(splash, HomeActivity.class);
        assertEquals(1, AppConfig.user.id);
    }

    @Test
    public void blockedFlagClearsSavedUser() {
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.saveCurrentUser(user(1, "Asha Rao", 12, 150));
        // After the splash runs, the blocked flag must read 0 and the saved user must be gone.
        prefs.setPrefInt("login_blocked", 1);
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForStart(splash, LoginActivity.class);
        assertNull(prefs.getCurrentUser());
        assertEquals(0, prefs.getPrefInt("login_blocked", 0));
    }

    /** The comments left of a seed user, as the contest server answers. */
    private static int commentsLeft(int userId) {
        try {
            // Checked exceptions are wrapped so the method can be called inside the
            // BooleanSupplier lambda given to waitFor.
            return GiveawayApi.getFromUrl("http://h/get_alarms.php?user_id=" + userId).getJSONObject("user").getInt("comments_left");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void redirectExtraOpensInBrowser() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("redirect_url", "https://contest-portal.example/offer");
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // A one-slot array carries the result out of the lambda, which can only capture
        // effectively final locals.
        Intent[] view = new Intent[1];
        waitFor("VIEW intent", () -> {
            // Each poll drains every started intent, since the splash may start other screens
            // around the VIEW intent.
            for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) view[0] = next;
            }
            return view[0] != null;
        });
        assertEquals("https://contest-portal.example/offer", view[0].getDataString());
    }

    @Test
    public void referralLinkCreditsReferrerThenRoutes() {
        // A device has an ANDROID_ID; Robolectric's has none until set.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The test waits until the server reports 7 comments left for user 2, then expects the
        // normal route to LoginActivity.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("https://rewards-api.example/?aid=7&u=2"));
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        waitFor("referral credited", () -> commentsLeft(2) == 7);
        waitForStart(splash, LoginActivity.class);
    }
}

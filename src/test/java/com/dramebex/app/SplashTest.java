package com.dramebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.NotificationManager;
import android.content.Context;

import app.giveaway.client.AppConfig;
import app.giveaway.client.AppPrefs;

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
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("giveaway_alarm_channel").getImportance());
        assertNotNull(AppConfig.imageLoader);
    }

    @Test
    public void savedUserGoesHome() {
        new AppPrefs(RuntimeEnvironment.getApplication()).saveCurrentUser(user(1, "Asha Rao", 12, 150));
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForStart(splash, HomeActivity.class);
        assertEquals(1, AppConfig.user.id);
    }

    @Test
    public void blockedFlagClearsSavedUser() {
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.saveCurrentUser(user(1, "Asha Rao", 12, 150));
        prefs.setPrefInt("login_blocked", 1);
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForStart(splash, LoginActivity.class);
        assertNull(prefs.getCurrentUser());
        assertEquals(0, prefs.getPrefInt("login_blocked", 0));
    }
}

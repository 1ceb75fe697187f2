/*
 * Robolectric tests of GiveAwayAlarmService against the local contest server. The first test signs
 * a user in and joins two contests. It then checks that the service stores the joined_competitions
 * and giveaway_alarms lists and counts them down, raises each alarm notification exactly once, and
 * drops countdown notifications once refreshData sees that a contest has ended. The second test
 * starts with no user. It checks that both lists are removed, that the alarm broadcast starts
 * AlarmActivity, and that a stop broadcast stops the service and leaves job 5000 pending.
 */
package com.dramebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import app.giveaway.client.AppConfig;
import app.giveaway.client.AppPrefs;
import app.giveaway.client.GiveawayApi;
import app.giveaway.model.CompetitionDetails;

import com.dramebex.app.activity.AlarmActivity;
import com.dramebex.app.service.GiveAwayAlarmService;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

public class AlarmServiceTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = new AppPrefs(app).prefs;
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private ServiceController<GiveAwayAlarmService> service;

    @After
    public void stopTimers() {
        // A test that destroys its own service sets the field to null, so destroy runs only once.
        if (service != null) service.destroy();
    }

    /** How many alarm notifications have this title. */
    private long alarms(String title) {
        // Only notifications on giveaway_alarm_channel count, so other notifications that carry
        // the same title are ignored.
        return shadowOf(nm).getAllNotifications().stream()
                .filter(n -> "giveaway_alarm_channel".equals(n.getChannelId())
                        && title.equals(n.extras.getString(Notification.EXTRA_TITLE))).count();
    }

    @Test
    public void countsDownJoinedContestsAndRaisesEachAlarmOnce() throws Exception {
        AppConfig.user = user(1, "Asha Rao", 12, 150);
        new AppPrefs(app).saveCurrentUser(AppConfig.user);
        GiveawayApi.joinCompetition("1", "3");
        server.setRemaining(1, 905);
        server.setRemaining(3, 906);
        service = Robolectric.buildService(GiveAwayAlarmService.class).create();
        // The service fetches from the server off the main thread, so the test polls until the
        // alarm list has been written.
        waitFor("alarms stored", () -> prefs.getString("giveaway_alarms", null) != null);
        assertTrue(prefs.getString("giveaway_alarms", "").contains("Flash contest"));
        assertTrue(prefs.getString("joined_competitions", "").contains("Weekend Special"));
        // No pending giveaway alarm shares an id with the contests.
        prefs.edit().putString("giveaway_alarms", "[{\"id\":7,\"alarm_title\":\"Flash\",\"alarm_description\":\"Now\","
                + "\"alarm_dt\":\"\",\"remaining_ts\":6}]").commit();
        // The list written above replaces whatever the service stored with one alarm that has 6
        // seconds left, so exactly one Flash notification must follow once it runs out.
        waitFor("giveaway alarm", () -> alarms("Flash") == 1);
        waitFor("contest alarms", () -> alarms("Daily Free Giveaway") == 1 && alarms("Weekend Special") == 1);
        // The countdown notification for a joined contest is tagged "competition", with the
        // contest id as its notification id.
        Notification sticky = shadowOf(nm).getNotification("competition", 1);
        assertEquals("click to join contest get chance to win Rs500", sticky.extras.getString(Notification.EXTRA_TEXT));
        // A stored remaining_ts of 897 shows the countdown went on well past the alarms, so the
        // counts below prove that no alarm was raised a second time.
        waitFor("two more ticks", () -> prefs.getString("joined_competitions", "").contains("\"remaining_ts\":897"));
        assertEquals(1, alarms("Daily Free Giveaway"));
        assertEquals(1, alarms("Flash"));
        assertEquals(1, alarms("Weekend Special"));
        // A fired giveaway alarm is removed from the stored list, which leaves it empty.
        assertEquals("[]", prefs.getString("giveaway_alarms", null));

        // Contest 1 now reports 0 seconds, so refreshData removes its notification at once;
        // contest 3 reports 2 seconds, and its notification goes only after that short countdown
        // runs out.
        server.setRemaining(1, 0);
        server.setRemaining(3, 2);
        service.get().refreshData();
        assertNull(shadowOf(nm).getNotification("competition", 1));
        waitFor("ended countdown cancelled", () -> shadowOf(nm).getNotification("competition", 3) == null);
    }

    @Test
    public void withoutUserClearsListsAndBroadcastsAlarmStopAndRestart() {
        // Both lists start out present, so their removal can be seen.
        prefs.edit().putString("joined_competitions", "[]").putString("giveaway_alarms", "[]").commit();
        service = Robolectric.buildService(GiveAwayAlarmService.class).create();
        waitFor("lists cleared", () -> prefs.getString("joined_competitions", null) == null
                && prefs.getString("giveaway_alarms", null) == null);
        CompetitionDetails ad = new CompetitionDetails();
        app.sendBroadcast(new Intent("com.dramebex.app.alarm_alarm").putExtra("competition", ad).putExtra("is_alarm", "1"));
        // Idling the main looper delivers the broadcast to the service's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        Intent alarm = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals("1", alarm.getStringExtra("is_alarm"));
        assertNotNull(alarm.getSerializableExtra("competition"));
        app.sendBroadcast(new Intent("com.dramebex.app.stop_service"));
        waitFor("stopped", () -> shadowOf(service.get()).isStoppedBySelf());
        // JobIntentService keeps each service's enqueuer, with an earlier test's JobScheduler, in a static map.
        ReflectionHelpers.<Map<?, ?>>getStaticField(JobIntentService.class, "sClassWorkEnqueuer").clear();
        // Destroying the service after the stop broadcast must leave a job with id 5000 pending in
        // the JobScheduler, which is the restart.
        service.destroy();
        service = null;
        shadowOf(Looper.getMainLooper()).idle();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertNotNull(shadowOf(jobs).getPendingJob(5000));
    }
}

/*
 * Robolectric tests of AlarmActivity. One opens it with an ad CompetitionDetails and checks the ad
 * image, the redirect button and how long the alarm sound lasts across pauses. The other opens it
 * without extras: first with nothing stored, when it shows a toast and closes, then with a saved
 * last_alarm_data entry, when it shows a contest countdown, a native ad and a PLAY button that
 * leads to MainActivity. The keyguard is locked before every test.
 */
package com.dramebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import app.giveaway.client.AppPrefs;
import app.giveaway.model.Competition;
import app.giveaway.model.CompetitionDetails;
import app.giveaway.model.CompetitionEntry;

import com.dramebex.app.activity.AlarmActivity;
import com.dramebex.app.activity.MainActivity;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class AlarmScreenTest extends AppTestBase {

    /** Over the lock screen: Robolectric's keyguard fails a dismiss request without callback when unlocked. */
    @Before
    public void lockScreen() {
        shadowOf((KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE))
                .setKeyguardLocked(true);
    }

    @Test
    public void alarmShowsAdImageAndOpensRedirectSoundingToSecondPause() throws Exception {
        HttpServer images = imageServer("/ad.png");
        try {
            CompetitionDetails ad = new CompetitionDetails();
            ad.id = 7;
            ad.title = "Flash contest";
            ad.subtitle = "Starts now";
            // In this payload rules carries the image URL, served by the local imageServer, prize
            // is the address the button opens, and terms is the button's label.
            ad.rules = "http://127.0.0.1:" + images.getAddress().getPort() + "/ad.png";
            ad.prize = "https://example.com/offer";
            ad.terms = "OPEN";
            // Registers the bundled alarm sound with ShadowMediaPlayer so it can be prepared:
            // 60000 ms long, with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.dramebex.app/" + R.raw.alarm_clock),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmActivity.class)
                    .putExtra("competition", ad).putExtra("is_alarm", "1");
            ActivityController<AlarmActivity> controller = Robolectric.buildActivity(AlarmActivity.class, intent).setup();
            AlarmActivity alarm = controller.get();
            assertEquals("Flash contest", text(alarm, R.id.txtcompetitionname));
            // For an ad payload the countdown field is hidden, unlike the contest case in the
            // second test.
            assertEquals(View.GONE, alarm.findViewById(R.id.txtremainingtime).getVisibility());
            Button button = alarm.findViewById(R.id.btnredirect);
            assertEquals("OPEN", button.getText().toString());
            ImageView image = alarm.findViewById(R.id.imgredirect);
            // The image loads off the main thread, so waitFor keeps idling the main looper until
            // the drawable is set.
            waitFor("ad image", () -> image.getDrawable() != null);
            // An ad payload adds no ad view to the ad container.
            assertEquals(0, ((ViewGroup) alarm.findViewById(R.id.admobcontainer)).getChildCount());

            button.performClick();
            Intent opened = nextStarted(alarm);
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(ad.prize, opened.getDataString());

            // The sound keeps playing through one pause and resume; the next pause ends the
            // player, leaving it in the END state.
            assertTrue(alarm.player.isPlaying());
            controller.pause().resume();
            assertTrue(alarm.player.isPlaying());
            controller.pause();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(alarm.player).getState());
        } finally {
            images.stop(0);
        }
    }

    @Test
    public void withoutExtrasShowsLastAlarmDataOrCloses() {
        AlarmActivity empty = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        // With no extras and no stored last_alarm_data, the screen shows this toast and finishes
        // itself.
        assertEquals("Alarm data not present", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());

        Competition contest = new Competition();
        contest.id = 1;
        contest.title = "Daily Free Giveaway";
        contest.subtitle = "Be the last to comment";
        contest.endTime = 600;
        CompetitionEntry entry = new CompetitionEntry();
        entry.competition = contest;
        entry.code = "0";
        entry.quantity = 42;
        // The stored entry is the Gson JSON of a CompetitionEntry, which is the form the screen
        // reads back under last_alarm_data.
        new AppPrefs(RuntimeEnvironment.getApplication()).prefs.edit()
                .putString("last_alarm_data", new Gson().toJson(entry)).commit();
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        assertEquals("Daily Free Giveaway", text(alarm, R.id.txtcompetitionname));
        assertEquals(View.VISIBLE, alarm.findViewById(R.id.txtremainingtime).getVisibility());
        ViewGroup ads = alarm.findViewById(R.id.admobcontainer);
        // For a contest alarm, a native ad becomes the container's only child and the container is
        // shown.
        waitFor("native ad", () -> ads.getChildCount() == 1 && ads.getVisibility() == View.VISIBLE);
        Button play = alarm.findViewById(R.id.btnredirect);
        assertEquals("PLAY", play.getText().toString());
        play.performClick();
        // PLAY starts MainActivity and finishes the alarm screen.
        assertEquals(MainActivity.class.getName(), nextStarted(alarm).getComponent().getClassName());
        assertTrue(alarm.isFinishing());
    }
}

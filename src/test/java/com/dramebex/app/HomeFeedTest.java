/*
 * Runs HomeActivity's contest feed end to end: row rendering, paging as the horizontal row
 * scrolls, the countdown, joining, showing winners, error dialogs and push setup. Each test signs
 * a user in through home(), which sets AppConfig.user and saves it before building the activity,
 * then waits for home.competitionViews to hold the expected rows. row() finds a row by the
 * Competition tagged on its join button, so assertions do not depend on row order. Server data is
 * changed per test with reseed, setRemaining and blockUser. The get and set helpers reach private
 * fields by reflection.
 */
package com.dramebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.giveaway.client.AppConfig;
import app.giveaway.client.AppPrefs;
import app.giveaway.dialog.ContestDialog;
import app.giveaway.model.Competition;
import app.giveaway.model.Reward;

import com.dramebex.app.activity.CompetitionActivity;
import com.dramebex.app.activity.HomeActivity;
import com.dramebex.app.activity.WithdrawActivity;
import com.dramebex.app.ui.CompetitionsHorizontalScrollView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** HomeActivity's jobs against the contest server stand-in (seed users: 1 asha, 3 meena with 0 comments, 4 blocked). */
public class HomeFeedTest extends AppTestBase {

    @Test
    public void feedShowsEachContestWalletAndWithdraw() {
        HomeActivity home = home(user(1, "Asha Rao", 0, 0));
        // The seed has four contests, and all of them fit on the first page.
        waitFor("feed", () -> home.competitionViews.size() == 4);
        View daily = row(home, 1), premium = row(home, 2), weekend = row(home, 3), ended = row(home, 4);
        assertEquals("Daily Free Giveaway", text(daily, R.id.txttagline));
        assertEquals("Be the last to comment", text(daily, R.id.txtdescription));
        // Each prize line ends with a blank line, the last one included.
        assertEquals("1st price of Rs300 for 1 member(s)\r\n\r\n2nd price of Rs200 for 1 member(s)\r\n\r\n", text(daily, R.id.txtprice));
        long left = seconds(text(daily, R.id.txtremainingtime));
        // The window tolerates up to 100 s passing between the server reply and this read, while
        // still rejecting any value above one hour.
        assertTrue(left > 3500 && left <= 3600);
        // The button label and background depend on each contest's state. Daily shows OPEN,
        // premium shows JOIN NOW with its 5-credit design, weekend shows JOIN FREE, and the ended
        // contest shows SHOW WINNERS.
        assertEquals("OPEN", text(daily, R.id.btnjoinnow));
        assertBackground(R.drawable.button_open_contest, daily.findViewById(R.id.btnjoinnow));
        assertEquals("JOIN NOW", text(premium, R.id.btnjoinnow));
        assertEquals(View.VISIBLE, premium.findViewById(R.id.premiumdesign_lay).getVisibility());
        assertEquals("5", text(premium, R.id.txtpremiumcredits));
        assertEquals("JOIN FREE", text(weekend, R.id.btnjoinnow));
        assertBackground(R.drawable.button_join_now, weekend.findViewById(R.id.btnjoinnow));
        assertEquals(View.GONE, weekend.findViewById(R.id.premiumdesign_lay).getVisibility());
        // A contest already ended when loaded shows the word Completed instead of a zero
        // countdown.
        assertEquals("Completed", text(ended, R.id.txtremainingtime));
        assertEquals("SHOW WINNERS", text(ended, R.id.btnjoinnow));
        assertBackground(R.drawable.button_show_winners, ended.findViewById(R.id.btnjoinnow));
        // seed wallet 150 plus 100 for 2nd place in the ended contest
        assertEquals("Rs 250.0", ((TextView) home.findViewById(R.id.txtwalletamount)).getText().toString());
        assertEquals("12 left", ((TextView) home.findViewById(R.id.txtcommentsleft)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnhomewithdraw).getVisibility());
        // The two packages come from the same feed load, so the earn dialog can list them later
        // without another request.
        assertEquals(2, AppConfig.packages.size());
    }

    @Test
    public void scrollingToTheEndPagesUntilAnEmptyPage() throws Exception {
        // Copies the third seed contest eight times as ids 5 to 12, for twelve contests in total.
        // It also zeroes the third seed user's wallet so the withdraw button hides.
        reseed(seed -> {
            JsonArray comps = seed.getAsJsonArray("competitions");
            for (int id = 5; id <= 12; id++) {
                JsonObject c = comps.get(2).getAsJsonObject().deepCopy();
                c.addProperty("id", id);
                c.addProperty("name", "Contest " + id);
                c.addProperty("ends_in", 90000 + id);
                comps.add(c);
            }
            seed.getAsJsonArray("users").get(2).getAsJsonObject().addProperty("wallet_amount", 0);
        });
        HomeActivity home = home(user(3, "Meena Shah", 0, 0));
        // Ten rows on the first load show that a page holds ten contests, which leaves two for
        // page 2.
        waitFor("page 1", () -> home.competitionViews.size() == 10);
        assertEquals(View.GONE, home.findViewById(R.id.btnhomewithdraw).getVisibility());
        CompetitionsHorizontalScrollView scroll = home.findViewById(R.id.comphorizontalscroll);
        // Server replies are held while scrolling, so the second time the end is reached falls
        // inside the page-2 request. The single load that follows shows that loadingMore blocks a
        // duplicate request.
        server.whileHeld(() -> {
            scrollToEnd(scroll);
            scroll.scrollBy(-1, 0);
            scroll.scrollBy(1, 0); // the end is reached again while page 2 is loading
        });
        // Twelve rows, not fourteen, and page 2 confirm that only one extra page was fetched.
        waitFor("page 2", () -> home.competitionViews.size() == 12 && !home.loadingMore);
        assertEquals(2, home.page);
        assertEquals("Contest 12", text(home.competitionViews.get(10), R.id.txttagline));
        scrollToEnd(scroll);
        // The empty third page is what clears canLoadMore.
        waitFor("empty page 3", () -> !home.canLoadMore);
        scrollToEnd(scroll);
        // Scrolling to the end again after that neither raises the page past 3 nor adds rows.
        assertEquals(3, home.page);
        assertEquals(12, home.competitionViews.size());
    }

    @Test
    public void feedErrorsShowMessageBlockOrUpdate() throws Exception {
        HomeActivity unknown = home(user(99, "Nobody", 0, 0));
        // An unknown user id gets the server's message, and paging is switched off.
        waitForDialogText(R.id.txtmsg, "User not found");
        assertFalse(unknown.canLoadMore);

        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        home(user(4, "Blocked User", 5, 0));
        waitForDialogText(R.id.txtmsg, "Your account is blocked, please contact support team");
        // A blocked user is stored as login_blocked = 1, just as on the video screens.
        assertEquals(1, prefs.getPrefInt("login_blocked", 0));

        // Raising app_major_version in back_config above the running app's version makes the feed
        // stop before it renders any rows.
        reseed(seed -> seed.getAsJsonObject("back_config").addProperty("app_major_version", 2));
        HomeActivity old = home(user(1, "Asha Rao", 0, 0));
        waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please update to latest version of app", shadowOf(update).getMessage().toString());
        assertEquals(0, old.competitionViews.size());
        // The update dialog's positive button finishes the home screen.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("finish", old::isFinishing);
    }

    @Test
    public void countdownLowersTimesAndEndsAtZero() {
        // Contest 3 is set to end 2 seconds after the feed loads, so the test can watch one row
        // cross zero.
        server.setRemaining(3, 2);
        HomeActivity home = home(user(1, "Asha Rao", 0, 0));
        waitFor("feed", () -> home.competitionViews.size() == 4);
        Button weekend = button(home, 3);
        String daily = text(row(home, 1), R.id.txtremainingtime);
        long shown = System.currentTimeMillis();
        waitFor("contest 3 ended", () -> "SHOW WINNERS".equals(weekend.getText().toString()));
        // A contest that runs out on screen shows 00:00:00, whereas one already ended at load
        // shows Completed. Its tagged Competition is also switched to "ended".
        assertEquals("00:00:00", text(row(home, 3), R.id.txtremainingtime));
        assertEquals("ended", ((Competition) weekend.getTag()).status);
        assertBackground(R.drawable.button_show_winners, weekend);
        waitFor("6.3 s", () -> System.currentTimeMillis() - shown >= 6300);
        // Worked: after at least 6.3 s, the daily countdown must have fallen by at least 6
        // seconds. The extra 0.3 s absorbs timer jitter.
        assertTrue("a second a second", seconds(daily) - seconds(text(row(home, 1), R.id.txtremainingtime)) >= 6);
        assertEquals("Completed", text(row(home, 4), R.id.txtremainingtime));
    }

    @Test
    public void joinSpendsCommentsSubscribesAndOpensTheContest() {
        HomeActivity home = home(user(1, "Asha Rao", 0, 0));
        waitFor("feed", () -> home.competitionViews.size() == 4);
        button(home, 2).performClick();
        waitForStart(home, CompetitionActivity.class);
        Intent room = shadowOf(home).getNextStartedActivity();
        assertEquals(2, ((Competition) room.getSerializableExtra("competition")).id);
        waitFor("OPEN", () -> "OPEN".equals(button(home, 2).getText().toString()));
        // Worked: joining the premium contest takes its 5 credits from 12, leaving 7.
        assertEquals("7 left", ((TextView) home.findViewById(R.id.txtcommentsleft)).getText().toString());
        // Joining also subscribes to a topic named from the contest id.
        waitFor("topic", () -> FirebaseMessaging.getInstance().topics().contains("giveaway_comp_2"));
        // The button now reads OPEN, and a second click enters the contest again.
        button(home, 2).performClick();
        waitForStart(home, CompetitionActivity.class);
    }

    @Test
    public void joinErrorsShowMessageEarnDialogOrBlock() {
        // Seed user 3 has no comments, so even the free contest is refused.
        HomeActivity home = home(user(3, "Meena Shah", 0, 0));
        waitFor("feed", () -> home.competitionViews.size() == 4);
        button(home, 3).performClick();
        waitForDialogText(R.id.txtmsg, "You don't have enough comments to join. Earn comments to continue.");
        ShadowDialog.getLatestDialog().findViewById(R.id.btndialog).performClick();
        // The dialog's button leads on to the earn dialog, whose video credit of 2 shows it
        // opened.
        waitForDialogText(R.id.videocredit, "2");

        server.setRemaining(2, 0);
        button(home, 2).performClick();
        waitForDialogText(R.id.txtmsg, "This competition has ended");
        // An ended contest gives its own message and does not mark the account blocked.
        assertEquals(0, new AppPrefs(home).getPrefInt("login_blocked", 0));

        // The block is applied on the server after the feed has loaded, so only the next join
        // request sees it.
        server.blockUser("meena@example.com");
        button(home, 3).performClick();
        waitForDialogText(R.id.txtmsg, "Your account is blocked, please contact support team");
        assertEquals(1, new AppPrefs(home).getPrefInt("login_blocked", 0));
        // The refused join leaves the row's label unchanged.
        assertEquals("JOIN FREE", button(home, 3).getText().toString());
    }

    @Test
    public void showWinnersListsThemAndOpensTheContest() {
        HomeActivity home = home(user(1, "Asha Rao", 0, 0));
        waitFor("feed", () -> home.competitionViews.size() == 4);
        button(home, 4).performClick();
        waitFor("winners dialog", () -> ShadowDialog.getLatestDialog() instanceof ContestDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ContestDialog dialog = (ContestDialog) ShadowDialog.getLatestDialog();
        ViewGroup rows = dialog.getCompetitionsContainer();
        // Two winners, listed in place order; their prizes of 200 and 100 match the 100 counted
        // into the wallet in the first test.
        assertEquals(2, rows.getChildCount());
        assertEquals("Ravi Kumar", text(rows.getChildAt(0), R.id.txtwinnername));
        assertEquals("1st Position", text(rows.getChildAt(0), R.id.txtposition));
        assertEquals("Price Rs200", text(rows.getChildAt(0), R.id.txtprice));
        assertEquals("Asha Rao", text(rows.getChildAt(1), R.id.txtwinnername));
        assertEquals("2nd Position", text(rows.getChildAt(1), R.id.txtposition));
        assertEquals("Price Rs100", text(rows.getChildAt(1), R.id.txtprice));
        dialog.findViewById(R.id.btnopencontest).performClick();
        waitForStart(home, CompetitionActivity.class);
        assertEquals(4, ((Competition) nextStarted(home).getSerializableExtra("competition")).id);
        // Opening the contest also dismisses the winners dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pushSetupSavesTokenSubscribesAndSignsIn() throws Exception {
        set(FirebaseAuth.getInstance(), "currentUser", null);
        ((Set<?>) get(FirebaseMessaging.getInstance(), "topics")).clear();
        home(user(1, "Asha Rao", 0, 0));
        String token = (String) get(FirebaseInstanceId.getInstance(), "token");
        // The token is read from the messaging library's private field and must reach the server's
        // record for user 1.
        waitFor("token saved", () -> token.equals(serverUserField(1, "token")));
        waitFor("topics", () -> FirebaseMessaging.getInstance().topics().containsAll(
                Set.of("giveaway_common", "sticky_notification", "giveaway_alarms")));
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void buttonsOpenHowToPlayWithdrawAndTheDrawer() {
        HomeActivity home = home(user(1, "Asha Rao", 0, 0));
        waitFor("feed", () -> home.competitionViews.size() == 4);
        click(home, "How to play");
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://contest-site.example/how-to/", page.getDataString());
        home.findViewById(R.id.btnhomewithdraw).performClick();
        Intent withdraw = shadowOf(home).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        // The home withdraw button opens WithdrawActivity with is_history "0".
        assertEquals("0", withdraw.getStringExtra("is_history"));
        View drawer = home.findViewById(R.id.layoutSlider);
        // The drawer starts invisible, and each Menu click toggles it.
        assertEquals(View.INVISIBLE, drawer.getVisibility());
        click(home, "Menu");
        assertEquals(View.VISIBLE, drawer.getVisibility());
        click(home, "Menu");
        assertEquals(View.INVISIBLE, drawer.getVisibility());
    }

    /**
     * Returns right after setup without waiting; each caller waits for its own condition, because
     * error cases never fill the feed.
     */
    private HomeActivity home(Reward signedIn) {
        AppConfig.user = signedIn;
        new AppPrefs(RuntimeEnvironment.getApplication()).saveCurrentUser(signedIn);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Matches on the Competition tagged on the join button rather than on row position.
     */
    private static View row(HomeActivity home, int competitionId) {
        for (View row : home.competitionViews) {
            if (((Competition) row.findViewById(R.id.btnjoinnow).getTag()).id == competitionId) return row;
        }
        // Fails with the contest id in the message rather than returning null.
        throw new AssertionError("no row for contest " + competitionId);
    }

    private static Button button(HomeActivity home, int competitionId) {
        return row(home, competitionId).findViewById(R.id.btnjoinnow);
    }

    /**
     * Parses "hh:mm:ss"; for example "01:00:00" gives 3600. "Completed" would throw
     * NumberFormatException.
     */
    private static long seconds(String hms) {
        String[] p = hms.split(":");
        return Long.parseLong(p[0]) * 3600 + Long.parseLong(p[1]) * 60 + Long.parseLong(p[2]);
    }

    /**
     * Takes the first view whose text matches the label; with no match, get(0) throws
     * IndexOutOfBoundsException.
     */
    private static void click(HomeActivity home, String label) {
        ArrayList<View> found = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static void assertBackground(int drawable, View view) {
        // Compares the resource id the background drawable was created from, as recorded by
        // Robolectric's shadow.
        assertEquals(drawable, shadowOf(view.getBackground()).getCreatedFromResId());
    }

    /** Scrolls the real row to its right end, so its listener sees the end reached. */
    private static void scrollToEnd(CompetitionsHorizontalScrollView scroll) {
        // Waits until the content is wider than a laid-out viewport; otherwise the offset below
        // would be zero or negative.
        waitFor("row laid out", () -> {
            View row = scroll.getChildAt(0);
            return row.getWidth() > scroll.getWidth() && scroll.getWidth() > 0;
        });
        // Worked: content right edge minus viewport width is the largest x the view can scroll to.
        scroll.scrollTo(scroll.getChildAt(0).getRight() - scroll.getWidth(), 0);
    }

    private Object serverUserField(int id, String name) {
        try {
            // Walks two private fields, the server's contests and then its users map keyed by
            // integer id.
            Map<?, ?> users = (Map<?, ?>) get(get(server, "contests"), "users");
            return get(users.get(id), name);
        } catch (Exception e) {
            // Wraps checked exceptions so the method can be called inside a waitFor lambda.
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Object target, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass
        // throws NoSuchFieldException.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // Same lookup rule as get; setAccessible allows writing private fields such as the auth
        // instance's current user.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}

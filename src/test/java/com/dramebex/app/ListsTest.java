/*
 * Tests the three paged list screens (earnings, my contests, payouts). Each test signs in a user
 * by id and builds the screen with Robolectric. It then waits through rows() until the expected
 * row count appears and the screen's paging flag (hasMore or keepLoading) turns false. The
 * expected texts assume what the contest server returns for users 1 and 3, or for a freshly
 * signed-up user. The last test checks that destroying a screen, or pointing the app at a port
 * where nothing listens, also clears those flags.
 */
package com.dramebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.giveaway.client.AppConfig;
import app.giveaway.client.AppPrefs;
import app.giveaway.client.GiveawayApi;
import app.giveaway.dialog.ContestDialog;
import app.giveaway.model.Competition;
import app.giveaway.model.UserProfile;

import com.dramebex.app.activity.CompetitionActivity;
import com.dramebex.app.activity.EarningsActivity;
import com.dramebex.app.activity.MyCompetitionsActivity;
import com.dramebex.app.activity.PayoutsActivity;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Earnings, my contests and payouts: a page every 5 s until a page is empty. */
public class ListsTest extends AppTestBase {

    /**
     * Sets both the in-memory user and the saved one, so a screen that reads either source sees
     * the same id.
     */
    private static void signIn(int id) {
        AppConfig.user = user(id, "User " + id, 0, 0);
        new AppPrefs(RuntimeEnvironment.getApplication()).saveCurrentUser(AppConfig.user);
    }

    /** Waits for the list's first rows, then for its paging to stop (its thread ends soon after). */
    private static ViewGroup rows(ViewGroup list, int count, java.util.function.BooleanSupplier stopped) {
        // The count is waited for first and asserted again after paging stops, so a row appended
        // by a later page fails the test.
        waitFor(count + " rows", () -> list.getChildCount() == count);
        waitFor("paging stopped", stopped);
        assertEquals(count, list.getChildCount());
        return list;
    }

    @Test
    public void earningsListWinsOrSayNoEarnings() {
        signIn(1);
        EarningsActivity asha = Robolectric.buildActivity(EarningsActivity.class).setup().get();
        // User 1 gets exactly one winning row, and the page counter is expected to stand at 2 once
        // paging has stopped.
        View row = rows(asha.competitionsContainer, 1, () -> !asha.hasMore).getChildAt(0);
        assertEquals("Last Week's Contest", text(row, R.id.txtwinnername));
        assertEquals("Position#2", text(row, R.id.txtposition));
        assertEquals("Price Rs100", text(row, R.id.txtprice));
        assertEquals(2, asha.page);

        // User 3 has no earnings, so the list holds a single placeholder row whose position field
        // reads "No earnings".
        signIn(3);
        EarningsActivity meena = Robolectric.buildActivity(EarningsActivity.class).setup().get();
        row = rows(meena.competitionsContainer, 1, () -> !meena.hasMore).getChildAt(0);
        assertEquals("No earnings", text(row, R.id.txtposition));
    }

    @Test
    public void myContestsOpenRunningOnesAndShowWinnersOfEndedOnes() {
        signIn(1);
        // The controller is kept so the screen can be destroyed when the test ends.
        ActivityController<MyCompetitionsActivity> controller = Robolectric.buildActivity(MyCompetitionsActivity.class).setup();
        MyCompetitionsActivity screen = controller.get();
        ViewGroup list = rows(screen.competitionsContainer, 2, () -> !screen.keepLoading);
        // The running contest is expected first and the ended one second.
        View running = list.getChildAt(0), ended = list.getChildAt(1);
        assertEquals("Daily Free Giveaway", text(running, R.id.txttagline));
        assertEquals("OPEN", text(running, R.id.btnjoinnow));
        assertEquals("Completed", text(ended, R.id.txtremainingtime));
        assertEquals("SHOW WINNERS", text(ended, R.id.btnjoinnow));

        // OPEN must start CompetitionActivity with the clicked Competition as the serializable
        // "competition" extra, whose id is 1 here.
        running.findViewById(R.id.btnjoinnow).performClick();
        waitForStart(screen, CompetitionActivity.class);
        Intent open = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(1, ((Competition) open.getSerializableExtra("competition")).id);

        // SHOW WINNERS opens a ContestDialog only after its data arrives, hence the wait on the
        // latest dialog before reading its two winner rows.
        ended.findViewById(R.id.btnjoinnow).performClick();
        waitFor("winners", () -> ShadowDialog.getLatestDialog() instanceof ContestDialog);
        ViewGroup winners = ((ContestDialog) ShadowDialog.getLatestDialog()).getCompetitionsContainer();
        assertEquals(2, winners.getChildCount());
        assertEquals("Ravi Kumar", text(winners.getChildAt(0), R.id.txtwinnername));
        assertEquals("1st Position", text(winners.getChildAt(0), R.id.txtposition));
        assertEquals("Price Rs100", text(winners.getChildAt(1), R.id.txtprice));
        controller.destroy();
    }

    @Test
    public void newUserHasNoContests() throws Exception {
        // Signing up a new profile through the API yields an id with no contests. Phone and
        // picture URL both get "" through the chained assignment.
        UserProfile profile = new UserProfile();
        profile.email = "new@example.com";
        profile.name = "New User";
        profile.phone = profile.profilePicUrl = "";
        profile.signupType = "google";
        signIn(GiveawayApi.signup(profile).getJSONObject("user").getInt("id"));
        ActivityController<MyCompetitionsActivity> controller = Robolectric.buildActivity(MyCompetitionsActivity.class).setup();
        MyCompetitionsActivity screen = controller.get();
        View row = rows(screen.competitionsContainer, 1, () -> !screen.keepLoading).getChildAt(0);
        assertEquals("No contests", text(row, R.id.txttagline));
        // The placeholder row hides the join button entirely (GONE), not just its text.
        assertEquals(View.GONE, row.findViewById(R.id.btnjoinnow).getVisibility());
        controller.destroy();
    }

    @Test
    public void payoutsShowStatusUpperCasedAndDateOnly() throws Exception {
        signIn(3);
        // User 3 has no payouts, so the placeholder text sits in the payment-id field of the only
        // row.
        PayoutsActivity none = Robolectric.buildActivity(PayoutsActivity.class).setup().get();
        assertEquals("No payouts", text(rows(none.payoutsContainer, 1, () -> !none.keepLoading).getChildAt(0), R.id.txtpaymentid));

        signIn(1);
        // A 120 withdrawal is filed first, so the payout list has one pending row.
        // AppConfig.user.amount is expected to read 130 afterwards.
        assertEquals(200, GiveawayApi.addWithdraw("1", "UPI", "9000000001", "120", "asha@upi").getInt("status"));
        PayoutsActivity screen = Robolectric.buildActivity(PayoutsActivity.class).setup().get();
        View row = rows(screen.payoutsContainer, 1, () -> !screen.keepLoading).getChildAt(0);
        assertEquals("STATUS: PENDING", text(row, R.id.txtstatus));
        assertEquals("Rs.120", text(row, R.id.txtpayamount));
        assertEquals("Mobile: 9000000001", text(row, R.id.txtmobile));
        // The date field must equal LocalDate.now() in its ISO form (year-month-day), so any time
        // part of the stored timestamp has to be dropped.
        assertEquals(java.time.LocalDate.now().toString(), text(row, R.id.txtpaydate));
        assertEquals(130.0, AppConfig.user.amount, 0.001);
    }

    @Test
    public void leavingOrAFailedPageStopsPaging() throws Exception {
        signIn(1);
        assertEquals(200, GiveawayApi.addWithdraw("1", "UPI", "9000000001", "120", "asha@upi").getInt("status"));
        // setup().destroy() creates, shows and destroys each screen at once; all three paging
        // flags must already be false afterwards.
        EarningsActivity earnings = Robolectric.buildActivity(EarningsActivity.class).setup().destroy().get();
        PayoutsActivity payouts = Robolectric.buildActivity(PayoutsActivity.class).setup().destroy().get();
        MyCompetitionsActivity contests = Robolectric.buildActivity(MyCompetitionsActivity.class).setup().destroy().get();
        assertFalse(earnings.hasMore || payouts.keepLoading || contests.keepLoading);

        // Port 0 takes a free port, and closing the socket at the end of the try block leaves that
        // port unbound, so every page request fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("giveaway.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        EarningsActivity failedEarnings = Robolectric.buildActivity(EarningsActivity.class).setup().get();
        PayoutsActivity failedPayouts = Robolectric.buildActivity(PayoutsActivity.class).setup().get();
        MyCompetitionsActivity failedContests = Robolectric.buildActivity(MyCompetitionsActivity.class).setup().get();
        // A failed request must clear each flag as well; otherwise this wait times out.
        waitFor("paging stopped", () -> !failedEarnings.hasMore && !failedPayouts.keepLoading && !failedContests.keepLoading);
    }
}

/*
 * Drives the home screen and the two video-reward activities under Robolectric, then checks the
 * comment count, toasts and dialog text they produce. signIn sets AppConfig.user and
 * AppConfig.loginType and saves the user through AppPrefs, so any activity built afterwards starts
 * signed in. home() builds HomeActivity and blocks until the feed has filled AppConfig.packages
 * and the user count. earnDialog() then opens the earn dialog from the drawer and returns its
 * content view. Results that arrive after a server reply are awaited with waitFor, waitForToast or
 * waitForDialogText rather than asserted at once.
 */
package com.dramebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.giveaway.client.AppConfig;
import app.giveaway.client.AppPrefs;
import app.giveaway.dialog.BaseDialog;

import com.dramebex.app.activity.EarnCmtActivity;
import com.dramebex.app.activity.EarnCmtFbActivity;
import com.dramebex.app.activity.HomeActivity;
import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.internal.ads.jd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The earn dialog, the rewarded videos, promo codes, UPI packages and the wallet refresh. */
public class EarnTest extends AppTestBase {

    /**
     * Builds a new AppPrefs on the application context on every call, so tests read stored values
     * back instead of holding one instance.
     */
    private static AppPrefs prefs() {
        return new AppPrefs(RuntimeEnvironment.getApplication());
    }

    private static void signIn(int id, String loginType) {
        // Sets both the static AppConfig user and the saved copy below, so a screen reading either
        // source sees the same user.
        AppConfig.user = user(id, "User " + id, 0, 0);
        AppConfig.loginType = loginType;
        prefs().saveCurrentUser(AppConfig.user);
    }

    /** Home as a signed-in Asha sees it once its feed (and back_config) has loaded. */
    private ActivityController<HomeActivity> home(String loginType) {
        signIn(1, loginType);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The condition checks two things: two packages come from the back config, and a count of
        // 12 comes from the user record. Waiting on only one could leave the other unset when the
        // test starts clicking.
        waitFor("home feed", () -> AppConfig.packages.size() == 2 && AppConfig.user.count == 12);
        return home;
    }

    /** Opens the earn dialog from the drawer and returns its view. */
    private static View earnDialog(HomeActivity home) {
        // Calls the drawer handler directly with a null view rather than clicking a drawer row.
        home.onSlideEarnCommentClick(null);
        waitFor("earn dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The cast assumes the newest dialog is the earn dialog; contentView is its inflated
        // layout, so id lookups go through it.
        return ((BaseDialog) ShadowDialog.getLatestDialog()).contentView;
    }

    private static void waitForToast(String text) {
        // Only the latest toast is compared, so a toast with the same text left over from an
        // earlier step already satisfies the wait.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void earnDialogListsPackagesAndOpensTheVideo() {
        HomeActivity home = home("google").get();
        View dialog = earnDialog(home);
        ViewGroup packs = dialog.findViewById(R.id.packagescontainer);
        // The second package row shows price 40 for 50 comments, and the video row shows its
        // credit of 2.
        assertEquals(2, packs.getChildCount());
        assertEquals("40", text(packs.getChildAt(1), R.id.txtprice));
        assertEquals("50", text(packs.getChildAt(1), R.id.txtcredit));
        assertEquals("2", text(dialog, R.id.videocredit));
        dialog.findViewById(R.id.btnwatchvideo).performClick();
        // With login type "google", the watch-video button starts EarnCmtActivity; the other login
        // type starts EarnCmtFbActivity.
        waitForStart(home, EarnCmtActivity.class);
    }

    @Test
    public void watchVideoRowFollowsSignInConfigAndLastVideo() {
        HomeActivity home = home("facebook").get();
        earnDialog(home).findViewById(R.id.btnwatchvideo).performClick();
        waitForStart(home, EarnCmtFbActivity.class);
        // Consumes the recorded start, so the assertNull below only sees activities started after
        // this point.
        shadowOf(home).getNextStartedActivity();

        // Half an hour (and half a second) after the last video, with 2 hours between videos.
        prefs().prefs.edit().putLong("last_video_ad", System.currentTimeMillis() - 1800500).commit();
        earnDialog(home).findViewById(R.id.btnwatchvideo).performClick();
        // Worked: 7,200,000 ms minus the 1,800,500 ms elapsed leaves 5,399,500 ms, which is 89 min
        // 59.5 s. The half second is dropped, giving 01:29:59.
        waitForDialogText(R.id.txtmsg, "01:29:59 before next video");
        assertNull(nextStarted(home));

        // Changed after earlier dialogs were built; only the newly opened dialog hides the row, so
        // the flag is read each time the dialog is built.
        AppConfig.showWatchVideo = 0;
        assertEquals(View.GONE, earnDialog(home).findViewById(R.id.btnwatchvideo).getVisibility());
    }

    @Test
    public void admobVideoEarnsComments() {
        signIn(1, "google");
        EarnCmtActivity screen = Robolectric.buildActivity(EarnCmtActivity.class).setup().get();
        // Matches the feed's count of 12 for user 1 plus the video credit of 2 that the earn
        // dialog shows.
        waitForToast("You have now 14 comments");
        assertEquals(14, AppConfig.user.count);
        // The saved timestamp is the last_video_ad value that the cooldown in the earlier test
        // reads.
        assertTrue(prefs().prefs.getLong("last_video_ad", 0) > 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void audienceNetworkVideoEarnsComments() {
        signIn(2, "facebook");
        EarnCmtFbActivity screen = Robolectric.buildActivity(EarnCmtFbActivity.class).setup().get();
        waitForToast("You have now 6 comments");
        assertTrue(prefs().prefs.getLong("last_video_ad", 0) > 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedVideoLoadsAskToTryAgainAndClose() {
        signIn(1, "google");
        jd.failNextLoadWith = 3;
        Activity admob = Robolectric.buildActivity(EarnCmtActivity.class).setup().get();
        waitForDialogText(R.id.txtmsg, "Please try again");
        // The dialog's button is what finishes the activity; the screen is not closed while the
        // message is showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btndialog).performClick();
        assertTrue(admob.isFinishing());

        // Armed before the second activity is built, so its own first load is the one that fails.
        RewardedVideoAd.failNextLoadWith = "No fill";
        Activity fb = Robolectric.buildActivity(EarnCmtFbActivity.class).setup().get();
        waitForDialogText(R.id.txtmsg, "Please try again");
        ShadowDialog.getLatestDialog().findViewById(R.id.btndialog).performClick();
        assertTrue(fb.isFinishing());
    }

    @Test
    public void blockedUserWatchingAVideoIsFlagged() {
        signIn(4, "google");
        Robolectric.buildActivity(EarnCmtActivity.class).setup();
        waitForDialogText(R.id.txtmsg, "Your account is blocked, please contact support team");
        // The blocked reply is also stored as login_blocked = 1, not only shown in the dialog.
        assertEquals(1, prefs().getPrefInt("login_blocked", 0));
    }

    @Test
    public void promoCodeAddsCommentsOnceAndUnknownCodeShowsServerMessage() {
        HomeActivity home = home("google").get();
        usePromo(home, "WELCOME10");
        // Worked: the feed's 12 plus the code's 10 gives 22, and the home label updates to match.
        waitForToast("You have now 22 comments");
        assertEquals("22 left", text(home.getWindow().getDecorView(), R.id.txtcommentsleft));
        usePromo(home, "NOPE");
        waitForDialogText(R.id.txtmsg, "Invalid promo code");
        // The rejected code leaves the count at 22; the dialog text is the server's message, not
        // one built on the client.
        assertEquals(22, AppConfig.user.count);
    }

    private static void usePromo(HomeActivity home, String code) {
        // Each call reopens the earn dialog first, because the promo dialog is reached only
        // through its promo button.
        earnDialog(home).findViewById(R.id.btnpromo).performClick();
        // Waits until the newest dialog is the one with the code field, not the earn dialog still
        // underneath.
        waitFor("promo dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.txtpromocode) != null);
        BaseDialog promo = (BaseDialog) ShadowDialog.getLatestDialog();
        ((EditText) promo.findViewById(R.id.txtpromocode)).setText(code);
        // The dialog's own button submits the entered code.
        promo.button.performClick();
    }

    @Test
    public void upiPackageIsCreditedOnlyWhenPaid() {
        HomeActivity home = home("google").get();
        View pack = ((ViewGroup) earnDialog(home).findViewById(R.id.packagescontainer)).getChildAt(0);
        pack.performClick();
        waitForDialogText(R.id.txtmsg, "No UPI App found");
        // With no payment app able to answer, the package is not credited and the count stays at
        // the feed's 12.
        assertEquals(12, AppConfig.user.count);

        c.g.a.e_2.setNextResult(new c.g.a.g.b_2("SUCCESS"));
        ((ViewGroup) earnDialog(home).findViewById(R.id.packagescontainer)).getChildAt(0).performClick();
        // The same package is now credited: 12 plus 10 gives 22.
        waitForToast("You have now 22 comments");

        // A payee value without the expected form fails validation before payment, so the count
        // stays at 22.
        AppConfig.upiPayeeVpa = "payee";
        ((ViewGroup) earnDialog(home).findViewById(R.id.packagescontainer)).getChildAt(0).performClick();
        waitForDialogText(R.id.txtmsg, "Payee VPA address should be valid (For e.g. example@vpa)");
        assertEquals(22, AppConfig.user.count);
    }

    @Test
    public void resumingWithRefreshPendingReloadsTheCounts() {
        ActivityController<HomeActivity> home = home("google");
        // The count is zeroed only on the client, so any later 12 must come from a fresh server
        // load.
        AppConfig.user.count = 0;
        home.pause().resume();
        // A plain pause and resume does not reload while refreshPending is false.
        assertEquals(0, AppConfig.user.count);
        home.get().refreshPending = true;
        home.pause().resume();
        // With refreshPending set, resume fetches the counts again and the label returns to 12.
        waitFor("counts reloaded", () -> "12 left".equals(text(home.get().getWindow().getDecorView(), R.id.txtcommentsleft)));
    }
}

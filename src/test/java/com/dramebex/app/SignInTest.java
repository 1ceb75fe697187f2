/*
 * Tests the login screen. It covers Google and Facebook sign-in through faked activity results,
 * the error messages shown in the message dialog, the terms link and logout from the drawer menu.
 * login() empties termsConditionsUrl and waits until the screen's config load fills it again, so
 * each test acts only after that load. answer() clicks a sign-in button and replies to the
 * activity it started for a result, while error cases call onActivityResult directly.
 */
package com.dramebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.giveaway.client.AppConfig;
import app.giveaway.client.AppPrefs;
import app.giveaway.dialog.BaseDialog;
import app.giveaway.model.Reward;

import com.dramebex.app.activity.EarnCmtFbActivity;
import com.dramebex.app.activity.HomeActivity;
import com.dramebex.app.activity.LoginActivity;
import com.dramebex.app.activity.MainActivity;
import com.dramebex.app.activity.WithdrawActivity;
import com.facebook.AccessToken;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.internal.i;
import com.google.android.gms.auth.api.signin.internal.o;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends AppTestBase {

    /** The login screen once its back config (terms URL) has loaded. */
    private static LoginActivity login() {
        // Emptying the URL first makes the wait meaningful; a value left from an earlier test
        // would pass it at once.
        AppConfig.termsConditionsUrl = "";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor("back config", () -> !AppConfig.termsConditionsUrl.isEmpty());
        return login;
    }

    /** The Google Sign-In result Intent for this account. */
    private static Intent google(String email) {
        // The given and family names are expected to be joined as "Nila Iyer" in the saved user's
        // label.
        return new Intent().putExtra(i.EXTRA_EMAIL, email)
                .putExtra(i.EXTRA_GIVEN_NAME, "Nila").putExtra(i.EXTRA_FAMILY_NAME, "Iyer");
    }

    private static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // The first matching view is clicked; if none matches, get(0) throws
        // IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Feeds the result of the activity the button started for a result. */
    private static void answer(Activity activity, int button, Intent result) {
        activity.findViewById(button).performClick();
        // The started intent is taken off the queue and answered with RESULT_OK, which reaches the
        // screen's onActivityResult with that intent's request code.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void googleSignInSignsUpAndOpensHome() {
        LoginActivity login = login();
        answer(login, R.id.sign_in_button, google("nila@example.com").putExtra(i.EXTRA_PHOTO_URL, "http://pics.example/nila.png"));
        waitForStart(login, HomeActivity.class);
        // The saved user holds the full name in label and the photo URL in note, and a new sign-up
        // is expected to get a count of 5.
        Reward saved = new AppPrefs(login).getCurrentUser();
        assertEquals("Nila Iyer", saved.label);
        assertEquals("http://pics.example/nila.png", saved.note);
        assertEquals(5, saved.count);
        assertEquals(saved.id, AppConfig.user.id);
        assertEquals("google", AppConfig.loginType);
    }

    @Test
    public void facebookLoginSignsUpThroughGraphRequestAndKeepsItsVideoAfterRestart() {
        LoginActivity login = login();
        // The expected picture URL is built from the Facebook id 1001.
        answer(login, R.id.fb_login_button, LoginButton.resultIntent("1001", "Kiran Das", "kiran@example.com"));
        waitForStart(login, HomeActivity.class);
        assertEquals("Kiran Das", AppConfig.user.label);
        assertEquals("https://graph.facebook.com/1001/picture?type=small", AppConfig.user.note);
        assertEquals("facebook", AppConfig.loginType);

        // Takes the HomeActivity intent off the queue so later checks on the login screen see only
        // new starts.
        shadowOf(login).getNextStartedActivity();
        // The app starts again: only its preferences are left; the splash restores the Facebook user.
        AppConfig.user = null;
        AppConfig.loginType = "";
        // MainActivity must rebuild the user and the "facebook" login type from preferences alone
        // before it opens home.
        waitForStart(Robolectric.buildActivity(MainActivity.class).setup().get(), HomeActivity.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The dialog is opened only after the home feed has loaded its two packages.
        waitFor("home feed", () -> AppConfig.packages.size() == 2);
        home.showEarnCommentDialog(false);
        ((BaseDialog) ShadowDialog.getLatestDialog()).contentView.findViewById(R.id.btnwatchvideo).performClick();
        waitForStart(home, EarnCmtFbActivity.class);
    }

    @Test
    public void signInErrorsShowTheirMessages() {
        LoginActivity login = login();
        // A canceled result with status 12501 must show no dialog, so dialogText gives null.
        login.onActivityResult(LoginActivity.RC_SIGN_IN, Activity.RESULT_CANCELED, new Intent().putExtra(i.EXTRA_STATUS_CODE, 12501));
        assertNull(dialogText(R.id.txtmsg));
        // Any other failing status code is reported with the code appended to the message.
        login.onActivityResult(LoginActivity.RC_SIGN_IN, Activity.RESULT_OK, new Intent().putExtra(i.EXTRA_STATUS_CODE, 7));
        waitForDialogText(R.id.txtmsg, "Error in processing Google API Response.Status Code: 7");
        // An empty email is rejected before sign-up; the blocked address gets the server's blocked
        // message instead.
        login.onActivityResult(LoginActivity.RC_SIGN_IN, Activity.RESULT_OK, google(""));
        waitForDialogText(R.id.txtmsg, "email is required");
        login.onActivityResult(LoginActivity.RC_SIGN_IN, Activity.RESULT_OK, google("blocked@example.com"));
        waitForDialogText(R.id.txtmsg, "Your account is blocked, please contact support team");
        // A Facebook result with no email fails with its own message.
        login.onActivityResult(LoginButton.REQUEST_CODE, Activity.RESULT_OK, LoginButton.resultIntent("1002", "No Mail", null));
        waitForDialogText(R.id.txtmsg, "Error in processing Facebook API response.");
        // After all these failures no user is set and no activity was started.
        assertNull(AppConfig.user);
        assertNull(nextStarted(login));
    }

    @Test
    public void termsLinkOpensConfiguredUrlOnly() {
        LoginActivity login = login();
        // The link opens an ACTION_VIEW of the configured URL; once the URL is empty, the same
        // click starts nothing.
        clickText(login, "Terms & Conditions");
        Intent view = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/terms.html", view.getDataString());
        AppConfig.termsConditionsUrl = "";
        clickText(login, "Terms & Conditions");
        assertNull(nextStarted(login));
    }

    @Test
    public void drawerLogoutSignsOutEverywhere() {
        // Signs the user in through saved preferences, the in-memory user and a Facebook token, so
        // logout has each of them to clear.
        AppConfig.user = user(1, "Asha Rao", 12, 150);
        new AppPrefs(RuntimeEnvironment.getApplication()).saveCurrentUser(AppConfig.user);
        i.getSignInResultFromIntent(google("asha@example.com"));
        AccessToken.current = new AccessToken("1001", "Asha Rao", "asha@example.com");
        WithdrawActivity screen = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        TextView balance = screen.findViewById(R.id.txtuserbalance);
        // The balance text appears only after the screen's data has loaded.
        waitFor("balance", () -> balance.getText().length() > 0);
        clickText(screen, "Menu");
        clickText(screen, "Logout");
        waitForStart(screen, LoginActivity.class);
        // Masking with the flag checks that CLEAR_TASK is set whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, nextStarted(screen).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertNull(AccessToken.current);
        assertNull(o.a(screen).b());
        assertNull(new AppPrefs(screen).getCurrentUser());
        assertNull(AppConfig.user);
    }
}

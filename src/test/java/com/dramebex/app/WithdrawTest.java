/*
 * Drives the withdraw screen under Robolectric. screen() saves a user, starts the activity and
 * waits until the loaded wallet and minimum appear, and every test starts from it. withdraw()
 * fills the amount, mobile and UPI fields, clicks submit and waits for the dialog message, so each
 * validation is checked by its text. The tests cover a successful request that lowers the wallet
 * and closes the screen, the order of the local checks, and a refusal that comes back after a
 * direct GiveawayApi call has already spent the balance.
 */
package com.dramebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import app.giveaway.client.AppConfig;
import app.giveaway.client.AppPrefs;
import app.giveaway.client.GiveawayApi;

import com.dramebex.app.activity.PayoutsActivity;
import com.dramebex.app.activity.WithdrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class WithdrawTest extends AppTestBase {

    /** Asha's withdraw screen once the server's balance (150 + 100 won) and minimum have loaded. */
    private static WithdrawActivity screen() {
        // The user is saved to prefs before setup() builds the activity. The wallet of 250 and the
        // minimum of 100 asserted below differ from the values set here, so both come from what
        // the screen loads, not from AppConfig.
        AppConfig.user = user(1, "Asha Rao", 12, 150);
        AppConfig.minimumWithdrawBalance = 0;
        new AppPrefs(RuntimeEnvironment.getApplication()).saveCurrentUser(AppConfig.user);
        WithdrawActivity screen = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        waitFor("balance", () -> "Wallet: Rs.250.0".equals(screen.balanceText.getText().toString()));
        assertEquals("Minimum Payout: Rs.100.0", screen.minimumPayoutText.getText().toString());
        return screen;
    }

    /**
     * All three fields are set on every call, so a value left by an earlier call is always
     * overwritten. The helper then waits for the R.id.txtmsg text of a dialog.
     */
    private static void withdraw(WithdrawActivity screen, String amount, String mobile, String vpa, String expected) {
        screen.amountInput.setText(amount);
        screen.mobileInput.setText(mobile);
        screen.upiInput.setText(vpa);
        screen.doWithdrawClick(null);
        waitForDialogText(R.id.txtmsg, expected);
    }

    @Test
    public void validRequestIsSubmittedAndLeavesOnDismiss() {
        WithdrawActivity screen = screen();
        screen.amountInput.setText("120");
        screen.mobileInput.setText("9000000001");
        // No UPI is set, because with the default pay type the UPI field is hidden (see the GONE
        // check in the next test).
        screen.doWithdrawClick(null);
        waitFor("success", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Your withdrawal request is submitted".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
        // Taking 120 from the loaded 250 leaves the 130 shown.
        waitFor("wallet", () -> "Wallet: Rs.130.0".equals(screen.balanceText.getText().toString()));
        success.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the positive-button click posted, so isFinishing can
        // then be asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        // payoutHistoryClick is called on the already finishing screen and must still start
        // PayoutsActivity.
        screen.payoutHistoryClick(null);
        waitForStart(screen, PayoutsActivity.class);
    }

    @Test
    public void checksRunInOrderEachWithItsMessage() {
        WithdrawActivity screen = screen();
        assertEquals(View.GONE, screen.upiInput.getVisibility());
        // Each call leaves one field bad and the fields checked before it good, so the message
        // shows which check comes next. The order is: blank amount, 99 below the 100 minimum, 251
        // above the 250 wallet, blank mobile, then UPI.
        withdraw(screen, "", "9000000001", "", "Please enter valid payamount");
        withdraw(screen, "99", "", "", "Amount cannot be less than minimum amount");
        withdraw(screen, "251", "", "", "Insufficient balance");
        // A mobile of only a space counts as empty.
        withdraw(screen, "250", " ", "", "Please enter mobile number");
        // Pay type index 1 shows the UPI field, and "asha.upi" is refused.
        screen.payTypeSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.upiInput.getVisibility());
        withdraw(screen, "250", "9000000001", "asha.upi", "Please enter valid UPI");
        // No refused request changed the local amount.
        assertEquals(250.0, AppConfig.user.amount, 0.001);
    }

    @Test
    public void serverRefusalShowsItsMessageAndTakesDownTheProgress() throws Exception {
        WithdrawActivity screen = screen();
        // The wallet goes down elsewhere after the screen loaded it.
        assertEquals(200, GiveawayApi.addWithdraw("1", "PayTM", "9000000001", "200", "").getInt("status"));
        withdraw(screen, "250", "9000000001", "", "Insufficient balance");
        // The progress dialog must also be closed on the failure path.
        assertFalse(screen.progressDialog.isShowing());
    }
}

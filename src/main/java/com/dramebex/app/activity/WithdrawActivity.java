/*
 * Lets the user request a withdrawal from the wallet. onCreate wires the inputs, fills the
 * pay-type spinner with PayTM at index 0 and UPI at index 1, and loads the minimum withdrawal and
 * balance on a background thread. doWithdrawClick validates the form, then submitWithdrawal sends
 * the request on its own thread, refreshes the balance, and closes the screen once the success
 * dialog is dismissed. updateBalanceLabels posts its text changes to the UI thread, so worker
 * threads can call it.
 */
package com.dramebex.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.callback.BaseActivity;
import app.giveaway.client.AppConfig;
import app.giveaway.client.AppPrefs;
import app.giveaway.client.GiveawayApi;
import app.notify.NotifyUtils;

import com.dramebex.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WithdrawActivity extends BaseActivity {

    public static final String logTag = WithdrawActivity.class.getName();

    /**
     * Starts from AppConfig.minimumWithdrawBalance until loadWithdrawConfig replaces it with the
     * server's back_config value. doWithdrawClick compares against whichever value is current.
     */
    public double minimumWithdraw = AppConfig.minimumWithdrawBalance;

    public EditText amountInput;
    public EditText mobileInput;
    public EditText upiInput;
    public Spinner payTypeSpinner;
    public TextView minimumPayoutText;
    public TextView balanceText;

    /**
     * The checks run in order and stop at the first failure: the amount parses, it is at least
     * minimumWithdraw, it is at most the wallet, the mobile is non-empty, and for UPI the VPA is
     * valid. For example, with a minimum of 50 and a wallet of 40, an amount of 45 gets the
     * minimum message and 60 gets "Insufficient balance".
     */
    public void doWithdrawClick(View view) {

        Log.d(logTag, "doWithdrawClick");

        double payAmount = 0;

        try {
            // Double.valueOf throws on empty or non-numeric text such as "" or "abc", which lands
            // in the catch.
            payAmount = Double.valueOf(amountInput.getText().toString());

        } catch (Exception e) {

            NotifyUtils.showMessageDialog("Please enter valid payamount", this, null);
            return;
        }

        if (payAmount < minimumWithdraw) {

            NotifyUtils.showMessageDialog("Amount cannot be less than minimum amount", this, null);
            return;
        }

        if (payAmount > AppConfig.user.amount) {

            NotifyUtils.showMessageDialog("Insufficient balance", this, null);
            return;
        }

        String mobileNumber = mobileInput.getText().toString().trim();

        if (mobileNumber.compareTo("") == 0) {

            NotifyUtils.showMessageDialog("Please enter mobile number", this, null);
            return;
        }

        String vpa = upiInput.getText().toString().trim();

        int selPos = payTypeSpinner.getSelectedItemPosition();

        // Index 1 is "UPI" by the spinner order set in onCreate. The VPA must be non-empty and
        // contain "@", and for PayTM it is not checked.
        if (selPos == 1 && (vpa.compareTo("") == 0 || !vpa.contains("@"))) {

            NotifyUtils.showMessageDialog("Please enter valid UPI", this, null);
            return;
        }

        submitWithdrawal();
    }

    /**
     * Re-reads the fields rather than reusing the parsed values. The amount and mobile are sent as
     * typed, and only the VPA is trimmed.
     */
    public void submitWithdrawal() {

        final String payAmount = amountInput.getText().toString();
        final String mobile = mobileInput.getText().toString();
        // The pay type is sent as the spinner's label text, "PayTM" or "UPI".
        final String payType = payTypeSpinner.getSelectedItem().toString();
        final String vpa = upiInput.getText().toString().trim();

        Log.d(logTag, "payType: " + payType);

        Thread thread = new Thread() {
            @Override
            public void run() {

                showProgress();

                try {

                    JSONObject result = GiveawayApi.addWithdraw(String.valueOf(AppConfig.user.id), payType, mobile, payAmount, vpa);

                    int status = result.getInt("status");

                    if (status != 200) {

                        hideProgress();
                        if (status == 401) {

                            NotifyUtils.showMessageDialog("Your account is blocked, please contact support team", WithdrawActivity.this, null);
                            AppPrefs prefs = new AppPrefs(getApplicationContext());
                            prefs.setPrefInt("login_blocked", 1);
                        } else {

                            NotifyUtils.showMessageDialog(result.getString("msg"), WithdrawActivity.this, null);
                        }
                        return;
                    }

                    // The wallet is refreshed from the response, so the label reflects the balance
                    // after the request.
                    JSONObject userResult = result.getJSONObject("user");

                    AppConfig.user.count = userResult.getInt("comments_left");
                    AppConfig.user.amount = userResult.getDouble("wallet_amount");

                    hideProgress();
                    updateBalanceLabels();

                    // This value is not used further, but a response without "payout" throws here
                    // and ends in the catch after the balance was already updated.
                    JSONObject payoutResult = result.getJSONObject("payout");

                    // The screen finishes only when the success dialog is dismissed, clearing the
                    // amount first.
                    NotifyUtils.showAlertDialog("Success", "Your withdrawal request is submitted", WithdrawActivity.this)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            amountInput.setText("");
                            finish();
                        }
                    });


                } catch (Exception e) {

                    hideProgress();

                    Log.e(logTag, "Exception: " + e.getMessage());
                    NotifyUtils.showMessageDialog("Please check your internet connection.", WithdrawActivity.this, null);
                }
            }
        };

        thread.start();
    }

    /**
     * Runs on the thread started in onCreate. It reuses the payouts endpoint for page 1 to get
     * "user" and "back_config". A response missing the "payouts" array still throws after the
     * labels were updated.
     */
    public void loadWithdrawConfig() {

        showProgress();

        try {

            JSONObject result = GiveawayApi.getPayouts(AppConfig.user.id, 1);

            int status = result.getInt("status");

            if (status != 200) {

                hideProgress();
                if (status == 401) {

                    NotifyUtils.showMessageDialog("Your account is blocked, please contact support team", this, null);
                    AppPrefs prefs = new AppPrefs(getApplicationContext());
                    prefs.setPrefInt("login_blocked", 1);
                } else {

                    NotifyUtils.showMessageDialog(result.getString("msg"), this, null);
                }
                return;
            }

            JSONObject userResult = result.getJSONObject("user");

            JSONObject configResult = result.getJSONObject("back_config");

            // From here on, doWithdrawClick validates against the server's minimum instead of the
            // AppConfig default.
            minimumWithdraw = configResult.getDouble("minimum_withdraw_balance");

            AppConfig.user.count = userResult.getInt("comments_left");
            AppConfig.user.amount = userResult.getDouble("wallet_amount");

            updateBalanceLabels();

            result.getJSONArray("payouts");

            hideProgress();

        } catch (Exception e) {

            hideProgress();
            NotifyUtils.showMessageDialog("Please check your internet connection.", this, null);
        }
    }

    /**
     * Posts to the UI thread so it can be called from loadWithdrawConfig and submitWithdrawal's
     * worker threads.
     */
    public void updateBalanceLabels() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                balanceText.setText("Wallet: Rs." + String.valueOf(AppConfig.user.amount));
                minimumPayoutText.setText("Minimum Payout: Rs." + String.valueOf(minimumWithdraw));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdraw);

        amountInput = (EditText) findViewById(R.id.txtpayamount);
        mobileInput = (EditText) findViewById(R.id.txtmobile);
        upiInput = (EditText) findViewById(R.id.txtvpa);
        payTypeSpinner = (Spinner) findViewById(R.id.spinnerpaytype);

        minimumPayoutText = (TextView) findViewById(R.id.txtminimumpayout);
        balanceText = (TextView) findViewById(R.id.txtuserbalance);

        // The order here fixes the positions used elsewhere: 0 is PayTM and 1 is UPI, which both
        // the visibility listener and doWithdrawClick rely on.
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add("PayTM");
        spinnerArray.add("UPI");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        payTypeSpinner.setAdapter(adapter);
        payTypeSpinner.setSelection(0);

        // The UPI field is only shown for the UPI pay type
        payTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position == 1) {

                    upiInput.setVisibility(View.VISIBLE);

                } else {

                    upiInput.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The config load calls GiveawayApi, so it runs off the UI thread. Until it finishes, the
        // minimum is the AppConfig default.
        Thread thread = new Thread() {
            @Override
            public void run() {

                loadWithdrawConfig();
            }
        };

        thread.start();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Redraws with the current values. On first start this may run before the config load
        // finishes, and so show the AppConfig minimum.
        updateBalanceLabels();
    }

    public void payoutHistoryClick(View view) {

        Log.d(logTag, "payoutHistoryClick");

        Intent intent = new Intent(WithdrawActivity.this, PayoutsActivity.class);
        startActivity(intent);
    }
}

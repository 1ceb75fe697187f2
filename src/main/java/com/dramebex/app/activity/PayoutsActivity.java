/*
 * Lists the user's payout requests, loaded page by page on a background thread every five seconds
 * until an empty page, an error or onDestroy. loadPayouts parses each JSON item into a ContactInfo
 * and appends it to payouts and to a per-page list. showPayouts inflates one layout_payout row per
 * item on the UI thread. Each successful response also refreshes the shared user's comment count
 * and wallet amount.
 */
package com.dramebex.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.callback.BaseActivity;
import app.giveaway.client.AppConfig;
import app.giveaway.client.AppPrefs;
import app.giveaway.client.GiveawayApi;
import app.giveaway.model.ContactInfo;
import app.notify.NotifyUtils;

import com.dramebex.app.R;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the user's payouts page by page, each in a ContactInfo.
 */
public class PayoutsActivity extends BaseActivity {

    public ViewGroup payoutsContainer;
    /**
     * Every payout loaded so far, across pages.
     */
    public List<ContactInfo> payouts = new Vector<>();

    /**
     * Next page to request. The loader loop increments it after each load, and page 1 is how
     * showPayouts decides whether an empty result means "No payouts".
     */
    public int page = 1;
    /**
     * Loader loop flag, cleared by an empty page, a non-200 status, an exception or onDestroy.
     */
    public boolean keepLoading = true;

    /**
     * Called from the loader thread. An empty page ends paging and shows a placeholder only on
     * page 1. Otherwise the rows are built on the UI thread.
     */
    public void showPayouts(final List<ContactInfo> list) {

        if (list.size() == 0) {

            if (page == 1) {

                showNoPayouts();
            }

            keepLoading = false;
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LayoutInflater inflater = getLayoutInflater();

                for (int i = 0; i < list.size(); i++) {

                    ContactInfo payout = list.get(i);

                    View payoutLayout = inflater.inflate(R.layout.layout_payout, payoutsContainer, false);

                    TextView txtPaymentId = (TextView) payoutLayout.findViewById(R.id.txtpaymentid);
                    // loadPayouts turns the text "null" into "", so a payout without a transaction
                    // id shows empty text here.
                    if (payout.transactionId!=null)
                    txtPaymentId.setText(String.valueOf(payout.transactionId));

                    TextView txtStatus = (TextView) payoutLayout.findViewById(R.id.txtstatus);
                    txtStatus.setText("STATUS: " + payout.status.toUpperCase());

                    TextView txtPayAmount = (TextView) payoutLayout.findViewById(R.id.txtpayamount);
                    txtPayAmount.setText("Rs." + payout.amount);

                    TextView txtPayType = (TextView) payoutLayout.findViewById(R.id.txtpaytype);
                    txtPayType.setText(payout.payType);

                    TextView txtMobile = (TextView) payoutLayout.findViewById(R.id.txtmobile);
                    txtMobile.setText("Mobile: " + payout.mobile);

                    TextView txtPayDate = (TextView) payoutLayout.findViewById(R.id.txtpaydate);
                    // Keeps the text before the first space, so a date followed by a time shows
                    // only the date. A value without a space is shown whole.
                    txtPayDate.setText(payout.payoutDate.split(" ")[0]);

                    payoutsContainer.addView(payoutLayout);
                }

                // Empties only the page list. The payouts field keeps its own references.
                list.clear();
            }
        });
    }

    /**
     * Placeholder row. The pay type and mobile views are not touched, so they keep the layout's
     * defaults.
     */
    public void showNoPayouts() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LayoutInflater inflater = getLayoutInflater();

                View payoutLayout = inflater.inflate(R.layout.layout_payout, payoutsContainer, false);

                TextView txtPaymentId = (TextView) payoutLayout.findViewById(R.id.txtpaymentid);
                txtPaymentId.setText("No payouts");

                TextView txtStatus = (TextView) payoutLayout.findViewById(R.id.txtstatus);
                txtStatus.setText("");

                TextView txtPayAmount = (TextView) payoutLayout.findViewById(R.id.txtpayamount);
                txtPayAmount.setText("");

                TextView txtPayDate = (TextView) payoutLayout.findViewById(R.id.txtpaydate);
                txtPayDate.setText("");

                payoutsContainer.addView(payoutLayout);
            }
        });
    }

    /**
     * Runs on the loader thread. A non-200 status stops paging, and a 401 also stores
     * login_blocked = 1. Any missing key throws and ends in the catch, which stops paging too.
     */
    public void loadPayouts() {

        showProgress();

        try {

            JSONObject result = GiveawayApi.getPayouts(AppConfig.user.id, page);

            int status = result.getInt("status");

            if (status != 200) {

                hideProgress();
                keepLoading = false;

                if (status == 401) {

                    NotifyUtils.showMessageDialog("Your account is blocked, please contact support team", this, null);
                    AppPrefs prefs = new AppPrefs(getApplicationContext());
                    prefs.setPrefInt("login_blocked", 1);
                } else {

                    NotifyUtils.showMessageDialog(result.getString("msg"), this, null);
                }
                return;
            }

            // The shared user's count and wallet are updated before the items are parsed, so they
            // change even if an item later throws.
            JSONObject userResult = result.getJSONObject("user");

            AppConfig.user.count = userResult.getInt("comments_left");
            AppConfig.user.amount = userResult.getDouble("wallet_amount");

            JSONArray jsonArray = result.getJSONArray("payouts");

            List<ContactInfo> list = new Vector<ContactInfo>();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject obj = jsonArray.getJSONObject(i);

                ContactInfo payout = new ContactInfo();

                // These values are discarded, but a missing key still throws and ends paging
                // through the catch.
                obj.getInt("id");
                obj.getInt("user_id");
                payout.status = obj.getString("status");
                payout.payoutDate = obj.getString("payout_dt");
                obj.getString("pay_comments");
                payout.amount = obj.getString("payout_amount");
                payout.payType = obj.getString("pay_type");
                payout.mobile = obj.getString("mobile");
                payout.transactionId = obj.getString("transaction_id");

                // The server sends the text "null" when no transaction id exists yet
                if (payout.transactionId != null && payout.transactionId.compareTo("null")==0)
                    payout.transactionId = "";

                payouts.add(payout);
                list.add(payout);
            }

            // An empty "payouts" array reaches showPayouts, which ends paging.
            showPayouts(list);
            hideProgress();

        } catch (Exception e) {

            keepLoading = false;
            hideProgress();
            NotifyUtils.showMessageDialog("Please check your internet connection.", this, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payouts);

        payoutsContainer = (ViewGroup) findViewById(R.id.payoutscontainer);

        // Load one page every five seconds until no more payouts are returned
        Thread thread = new Thread() {

            @Override
            public void run() {

                // keepLoading is checked once per iteration. For example, page 2 returns no items,
                // then after the five-second sleep page becomes 3 and the loop exits without
                // another request.
                while (keepLoading) {

                    loadPayouts();

                    try {
                        // An interrupted sleep is ignored, and paging carries on.
                        Thread.sleep(5 * 1000);
                    } catch (Exception e) {

                    }

                    page++;
                }
            }
        };

        thread.start();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Ends the loader loop once the screen is gone.
        keepLoading = false;
    }
}

/*
 * Lists the user's earnings page by page. A background thread started in onCreate calls
 * fetchEarnings, which requests one page from GiveawayApi, parses each entry into a Notification
 * and passes the list to showWinners. showWinners adds one row per entry to competitionsContainer
 * on the UI thread. The loop stops once hasMore turns false, which happens on an empty page, an
 * error status, an exception or onDestroy.
 */
package com.dramebex.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.giveaway.client.AppConfig;
import app.giveaway.client.AppPrefs;
import app.giveaway.client.GiveawayApi;
import app.giveaway.model.Notification;
import app.callback.BaseActivity;
import app.notify.NotifyUtils;

import com.dramebex.app.R;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class EarningsActivity extends BaseActivity {
  public ViewGroup competitionsContainer;
  /**
   * Collects every parsed entry across all pages; rendering uses only the per-page list.
   */
  public List<Notification> winners = new Vector<Notification>();
  /**
   * 1-based page number sent to the API; the polling loop increments it after each fetch.
   */
  public int page = 1;
  public boolean hasMore = true;

  public void showWinners(final List<Notification> winners) {
    // An empty page ends paging. Only page 1 also adds the "No earnings" row, so an empty page 3
    // adds nothing.
    if(winners.size() <= 0) {
      if(this.page == 1) showNoEarnings();
      this.hasMore = false;
      return;
    }

    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        LayoutInflater inflater = getLayoutInflater();

        for (int i = 0; i < winners.size(); i++) {
          Notification winner = winners.get(i);

          View view = inflater
            .inflate(R.layout.layout_winner, competitionsContainer, false);

          TextView txtName = view.findViewById(R.id.txtwinnername);
          txtName.setText(winner.competitionName);
          TextView txtposition = view.findViewById(R.id.txtposition);
          // For example, position 2 with amount "50" gives "Position#2" and "Price Rs50".
          txtposition.setText("Position#" + String.valueOf(winner.position));
          TextView txtprice = view.findViewById(R.id.txtprice);
          txtprice.setText("Price Rs" + winner.amount);
          competitionsContainer.addView(view);
        }
        // Empties the per-page list passed in once its rows have been added.
        winners.clear();
      }
    });
  }

  public void showNoEarnings() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        LayoutInflater inflater = getLayoutInflater();

        View view = inflater
          .inflate(R.layout.layout_winner, competitionsContainer, false);

        TextView txtName = view.findViewById(R.id.txtwinnername);
        txtName.setText("");
        TextView txtposition = view.findViewById(R.id.txtposition);
        txtposition.setText("No earnings");
        TextView txtprice = view.findViewById(R.id.txtprice);
        txtprice.setText("");
        competitionsContainer.addView(view);
      }
    });
  }

  /**
   * Runs on the polling thread. A non-200 status ends paging; 401 also stores login_blocked = 1.
   * An exception ends paging too, so no page is skipped.
   */
  public void fetchEarnings(){
    showProgress();

    try {
      JSONObject responseJson = GiveawayApi
        .getEarnings(AppConfig.user.id, this.page);
      int responseCode = responseJson.getInt("status");

      if (responseCode != 200) {
        this.hasMore = false;
        hideProgress();

        // A 401 shows a fixed blocked-account message instead of the server's msg text, which
        // every other non-200 status shows.
        if (responseCode == 401) {
          NotifyUtils.showMessageDialog(
            "Your account is blocked, please contact support team",
            this, null);
          AppPrefs prefs = new AppPrefs(getApplicationContext());
          prefs.setPrefInt("login_blocked", 1);
        } else NotifyUtils.showMessageDialog(
            responseJson.getString("msg"), this, null);

        return;
      }

      JSONArray winnersJson = responseJson.getJSONArray("earnings");
      List<Notification> winners = new Vector<Notification>();

      for(int i = 0; i < winnersJson.length(); i++){
        JSONObject winnerJson = winnersJson.getJSONObject(i);
        Notification winner = new Notification();
        winnerJson.getInt("id");
        winnerJson.getInt("user_id");
        winner.userName = winnerJson.getString("user_name");
        winnerJson.getInt("competition_id");
        winner.amount = winnerJson.getString("amount");
        winner.position = winnerJson.getInt("position");
        winner.competitionName = winnerJson
          .getString("competition_name");
        // Each entry goes both into the running field list and into this page's list, which is the
        // one rendered.
        this.winners.add(winner);
        winners.add(winner);
      }

      showWinners(winners);

      hideProgress();
    } catch (Exception e) {
      this.hasMore = false;
      hideProgress();
      NotifyUtils.showMessageDialog("Please check your internet connection.", this, null);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_earnings);

    competitionsContainer = findViewById(R.id.competitionscontainer);

    // polls the next page every 5 seconds until an empty page or an error status
    Thread t = new Thread() {
      @Override
      public void run() {
        while (hasMore) {
          fetchEarnings();

          try {
            Thread.sleep(5 * 1000L);
          } catch (Exception e) {}

          // page advances after the sleep even when the fetch has just ended paging; the hasMore
          // check then stops the loop.
          page++;
        }
      }
    };

    t.start();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Ends the polling loop once the screen is gone.
    this.hasMore = false;
  }
}

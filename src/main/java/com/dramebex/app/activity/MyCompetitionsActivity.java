/*
 * Shows the user's competitions, paged in from the giveaway server on a background thread, with a
 * live countdown and a winners dialog. onCreate starts a loader thread that calls loadCompetitions
 * for page 1, 2, 3 and so on, one every five seconds, while keepLoading is true. Each parsed
 * competition goes into the shared competitions list and into a per-page list, which
 * showCompetitions turns into rows on the UI thread. A one-second fixed-rate Timer decrements
 * endTime of running competitions and redraws the label at the same index in remainingTimeViews.
 * Clicking an ended competition loads its winners and opens a dialog, and clicking a running one
 * of type "1" opens CompetitionActivity.
 */
package com.dramebex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callback.BaseActivity;
import app.giveaway.client.AppConfig;
import app.giveaway.client.AppPrefs;
import app.giveaway.client.GiveawayApi;
import app.giveaway.dialog.ContestDialog;
import app.giveaway.model.Competition;
import app.giveaway.model.Notification;
import app.notify.NotifyUtils;

import com.dramebex.app.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCompetitionsActivity extends BaseActivity {

    public static final String logTag = MyCompetitionsActivity.class.getName();

    /**
     * Every competition loaded so far, across all pages and in load order. The countdown timer
     * uses its index to find the matching label in remainingTimeViews.
     */
    public List<Competition> competitions = new Vector<Competition>();
    /**
     * Remaining-time labels, appended in the same order as competitions so that index i in both
     * lists refers to the same competition. onDestroy clears it.
     */
    public List<TextView> remainingTimeViews = new Vector<TextView>();
    public ViewGroup competitionsContainer;

    /**
     * Next page to request. The loader loop increments it after each load and sleep, and
     * showCompetitions treats an empty result on page 1 as "no contests at all".
     */
    public int page = 1;
    /**
     * Loader loop flag. It is set false on an empty page, a non-200 status, any exception in
     * loadCompetitions, or onDestroy.
     */
    public boolean keepLoading = true;
    /**
     * Winners of selectedCompetition, refilled by loadWinners and read by showWinnersDialog.
     */
    public List<Notification> winners = new Vector<>();

    /**
     * Set by the click on an ended competition before loadWinners starts. loadWinners uses its id,
     * and the dialog's open action passes it to CompetitionActivity.
     */
    public Competition selectedCompetition = null;

    public Timer refreshTimer;


    /**
     * Called from the loader thread with one page of competitions. An empty page ends paging, and
     * a placeholder row appears only if it is the first page. For example, an empty page 1 shows
     * "No contests", while an empty page 3 just sets keepLoading to false.
     */
    public void showCompetitions(final List<Competition> list) {


        if (list.size() <= 0) {

            if (page == 1) {

                showNoContests();
            }

            keepLoading = false;
            return;
        }

        // The caller is the loader thread, so the rows are inflated and added on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LayoutInflater inflater = getLayoutInflater();

                for (int i = 0; i < list.size(); i++) {

                    Competition competition = list.get(i);

                    View contestLayout = inflater.inflate(R.layout.layout_my_competition, competitionsContainer, false);

                    TextView txtRemainingTime = (TextView) contestLayout.findViewById(R.id.txtremainingtime);

                    // Ended competitions show "Completed" and never get a countdown. Running ones
                    // start from their current endTime, which the timer then keeps redrawing.
                    if (competition.status.compareTo("ended") == 0)
                        txtRemainingTime.setText("Completed");
                    else
                        txtRemainingTime.setText(AppConfig.formatRemainingTime(competition.endTime));

                    // The label is added even for ended competitions, so remainingTimeViews stays
                    // index-aligned with competitions. The timer skips ended entries by status.
                    remainingTimeViews.add(txtRemainingTime);

                    TextView txtTagline = (TextView) contestLayout.findViewById(R.id.txttagline);
                    txtTagline.setText(competition.title);

                    TextView txtDescription = (TextView) contestLayout.findViewById(R.id.txtdescription);
                    txtDescription.setText(competition.subtitle);

                    TextView txtPrice = (TextView) contestLayout.findViewById(R.id.txtprice);
                    // The "price" value from the server is stored in the description field, so
                    // that is what this label shows.
                    txtPrice.setText("Price Rs" + competition.description);

                    Button btnJoinNow = (Button) contestLayout.findViewById(R.id.btnjoinnow);
                    // The click handler reads the competition back from the button's tag.
                    btnJoinNow.setTag(competition);


                    if (competition.status.compareTo("ended") == 0) {

                        btnJoinNow.setText("SHOW WINNERS");
                        btnJoinNow.setBackgroundResource(R.drawable.button_show_winners);
                    } else {

                        btnJoinNow.setText("OPEN");
                        btnJoinNow.setBackgroundResource(R.drawable.button_open_contest);
                    }

                    btnJoinNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            Log.d(logTag, "onClick");

                            Competition competition = (Competition) v.getTag();

                            // Status decides the action: ended competitions show their winners,
                            // others open the competition screen.
                            if (competition.status.compareTo("ended") == 0) {

                                selectedCompetition = competition;

                                // loadWinners calls GiveawayApi and then posts the dialog itself,
                                // so it runs on its own thread rather than on the click's UI
                                // thread.
                                Thread thread = new Thread() {
                                    @Override
                                    public void run() {


                                        loadWinners();
                                    }
                                };

                                thread.start();
                            } else {

                                // Only contests of type "1" can be opened
                                if (competition.type.compareTo("1") != 0)
                                    return;

                                Intent intent = new Intent(MyCompetitionsActivity.this, CompetitionActivity.class);
                                intent.putExtra("competition", competition);
                                startActivity(intent);
                            }
                        }
                    });

                    competitionsContainer.addView(contestLayout);
                }

                // Empties only the per-page list after its rows exist. The competitions field
                // holds its own references, so the countdown is unaffected.
                list.clear();
            }
        });
    }

    /**
     * Placeholder row built from the same layout as a competition. The time and price are blanked
     * and the button is hidden, and the description keeps whatever the layout sets.
     */
    public void showNoContests() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LayoutInflater inflater = getLayoutInflater();

                View contestLayout = inflater.inflate(R.layout.layout_my_competition, competitionsContainer, false);

                TextView txtRemainingTime = (TextView) contestLayout.findViewById(R.id.txtremainingtime);
                txtRemainingTime.setText(" ");

                TextView txtTagline = (TextView) contestLayout.findViewById(R.id.txttagline);
                txtTagline.setText("No contests");

                TextView txtPrice = (TextView) contestLayout.findViewById(R.id.txtprice);
                txtPrice.setText("");

                Button btnJoinNow = (Button) contestLayout.findViewById(R.id.btnjoinnow);
                btnJoinNow.setVisibility(View.GONE);

                competitionsContainer.addView(contestLayout);


            }
        });
    }

    /**
     * Called from loadWinners' worker thread. It builds the dialog on the UI thread with one
     * layout_winner row per entry in winners. The dialog's open action dismisses it and opens
     * CompetitionActivity for selectedCompetition.
     */
    public void showWinnersDialog() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                ContestDialog dialog = new ContestDialog(MyCompetitionsActivity.this, R.layout.layout_dialog_winners) {


                    @Override
                    public void onOpenContestClick(View view) {

                        dismiss();

                        Intent intent = new Intent(MyCompetitionsActivity.this, CompetitionActivity.class);
                        intent.putExtra("competition", selectedCompetition);
                        startActivity(intent);
                    }
                };

                ViewGroup container = dialog.getCompetitionsContainer();
                LayoutInflater inflater = getLayoutInflater();


                for (int i = 0; i < winners.size(); i++) {

                    Notification winner = winners.get(i);

                    View winnerLayout = inflater.inflate(R.layout.layout_winner, container, false);

                    TextView txtWinnerName = (TextView) winnerLayout.findViewById(R.id.txtwinnername);
                    txtWinnerName.setText(winner.userName);

                    TextView txtPosition = (TextView) winnerLayout.findViewById(R.id.txtposition);
                    txtPosition.setText(AppConfig.getOrdinal(winner.position) + " Position");

                    TextView txtPrice = (TextView) winnerLayout.findViewById(R.id.txtprice);
                    txtPrice.setText("Price Rs" + winner.amount);

                    container.addView(winnerLayout);
                }

                dialog.show();
            }
        });
    }

    /**
     * Runs on the loader thread. Every field is read with a throwing getter, so a page with any
     * missing key goes to the catch, adds nothing and stops paging.
     */
    public void loadCompetitions() {

        // Every exit path below, including the catch, calls hideProgress.
        showProgress();

        try {

            JSONObject result = GiveawayApi.getMyCompetitions(AppConfig.user.id, page);

            int status = result.getInt("status");

            if (status != 200) {

                hideProgress();
                keepLoading = false;

                // 401 marks the account as blocked: the message is shown and login_blocked = 1 is
                // stored in AppPrefs. Any other non-200 status shows the server's "msg".
                if (status == 401) {

                    NotifyUtils.showMessageDialog("Your account is blocked, please contact support team", this, null);
                    AppPrefs prefs = new AppPrefs(getApplicationContext());
                    prefs.setPrefInt("login_blocked", 1);
                } else {

                    NotifyUtils.showMessageDialog(result.getString("msg"), this, null);
                }
                return;
            }

            // The shared user's comment count and wallet amount are updated before the items are
            // parsed, so they change even if a later item fails.
            JSONObject userResult = result.getJSONObject("user");

            AppConfig.user.count = userResult.getInt("comments_left");
            AppConfig.user.amount = userResult.getDouble("wallet_amount");

            JSONArray jsonArray = result.getJSONArray("competitions");

            List<Competition> list = new Vector<Competition>();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject obj = jsonArray.getJSONObject(i);

                Competition competition = new Competition();

                competition.id = obj.getInt("id");
                competition.title = obj.getString("name");
                competition.subtitle = obj.getString("description");
                // end_date is read but not stored. Its getString still throws when the key is
                // absent, which fails the whole page.
                obj.getString("end_date");
                competition.description = obj.getString("price");
                competition.status = obj.getString("status");
                // The timer subtracts one from this on each tick, and AppConfig.formatRemainingTime
                // turns it into the label text.
                competition.endTime = obj.getLong("remaining_ts");
                // imageUrl is filled from member_price_json, as the code stands.
                competition.imageUrl = obj.getString("member_price_json");

                // The competition enters the shared list before its label exists on the UI thread.
                // The timer's size check covers that gap.
                competitions.add(competition);
                list.add(competition);
            }

            // An empty "competitions" array reaches showCompetitions and ends paging there.
            showCompetitions(list);
            hideProgress();

        } catch (Exception e) {

            keepLoading = false;
            hideProgress();
            // Any exception, including a missing JSON key, shows this connection message and stops
            // paging.
            NotifyUtils.showMessageDialog("Please check your internet connection.", this, null);
        }
    }

    /**
     * Runs on a worker thread for selectedCompetition. Winners are cleared before refilling, so
     * the dialog shows only this competition's list.
     */
    public void loadWinners() {

        // Unlike loadCompetitions, a failure here leaves keepLoading untouched, so paging
        // continues.
        showProgress();

        try {

            JSONObject result = GiveawayApi.getWinners(AppConfig.user.id, selectedCompetition.id);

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

            JSONArray jsonArray = result.getJSONArray("winners");

            // Cleared only after a 200 status, so a failed request leaves the previous winners in
            // place, and no dialog is shown.
            winners.clear();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject obj = jsonArray.getJSONObject(i);

                Notification winner = new Notification();

                // These values are discarded but still required: a missing key throws and no
                // dialog is shown.
                obj.getInt("id");
                obj.getInt("user_id");
                winner.userName = obj.getString("user_name");
                obj.getInt("competition_id");
                winner.amount = obj.getString("amount");
                winner.position = obj.getInt("position");
                winners.add(winner);
            }

            // The dialog is posted before hideProgress, and it reads the winners list filled
            // above.
            showWinnersDialog();
            hideProgress();

        } catch (Exception e) {

            hideProgress();
            NotifyUtils.showMessageDialog("Please check your internet connection.", this, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_competitions);

        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);

        competitionsContainer = (ViewGroup) findViewById(R.id.competitionscontainer);


        // Load one page every five seconds until no more competitions are returned
        Thread thread = new Thread() {
            @Override
            public void run() {

                // keepLoading is checked only at the top of each iteration. For example, page 1
                // returns ten items, then after a five-second sleep page becomes 2 and returns
                // none, which sets keepLoading false. After one more sleep page becomes 3 and the
                // loop exits.
                while (keepLoading) {

                    loadCompetitions();

                    try {
                        // An interrupted sleep is ignored, and the loop continues with the next
                        // page.
                        Thread.sleep(5 * 1000);
                    } catch (Exception e) {

                    }

                    page++;
                }
            }
        };

        thread.start();

        // Count down the remaining time of running competitions
        refreshTimer = new Timer();
        // The first tick comes after 1000 ms, then one every 1000 ms at a fixed rate. Each tick
        // subtracts one from endTime for every running competition and redraws its label.
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        for (int i = 0; i < competitions.size(); i++) {

                            Competition competition = competitions.get(i);

                            if (competition.status.compareTo("ended") == 0)
                                continue;

                            // endTime drops by one per tick, so a value of 90 reaches 0 after 90
                            // ticks, about 90 seconds. It is decremented even while the label does
                            // not exist yet.
                            competition.endTime = competition.endTime - 1;

                            // A competition can sit in competitions before showCompetitions has
                            // added its label on the UI thread. This check skips drawing until the
                            // label exists.
                            if (remainingTimeViews.size() > i) {
                                TextView remainingTimeView = remainingTimeViews.get(i);
                                remainingTimeView.setText(AppConfig.formatRemainingTime(competition.endTime));
                            }
                        }
                    }
                });
            }

        }, 1000, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the countdown ticks so they no longer touch this screen's views, and the loader loop.
        refreshTimer.cancel();
        keepLoading = false;
        // Drops the label references so the timer has nothing left to redraw for this screen.
        remainingTimeViews.clear();
    }


    @Override
    public void onResume() {

        super.onResume();


    }
}

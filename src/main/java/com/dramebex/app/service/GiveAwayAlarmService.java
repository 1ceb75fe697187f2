/*
 * Keeps a countdown for the signed-in user's giveaway alarms and joined competitions in shared
 * preferences, and raises alarms and notifications from it. onCreate registers two receivers and
 * starts three java.util.Timer threads: one repeats every 60 s and two repeat every second, each
 * running a task built around this service. refreshData replaces the stored JSON lists with
 * fetched ones, while processAlarms and processCompetitions step the stored countdowns down by one
 * per call. All three use the storage object as a shared lock. onDestroy stops the timers and
 * broadcasts to ServiceRestartReceiver to bring the service back.
 */
package com.dramebex.app.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;


import app.alarm.AlarmPollTask;
import app.alarm.AlarmRefreshTask;
import app.alarm.AlarmSyncTask;
import app.giveaway.client.AppConfig;
import app.giveaway.client.AppPrefs;
import app.giveaway.client.GiveawayApi;
import app.giveaway.model.Competition;
import app.giveaway.model.CompetitionDetails;
import app.giveaway.model.CompetitionEntry;
import app.giveaway.model.Reward;
import app.notify.NotifyUtils;

import com.dramebex.app.R;
import com.dramebex.app.activity.AlarmActivity;
import com.dramebex.app.activity.MainActivity;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiveAwayAlarmService extends JobIntentService {
    public static final String TAG = GiveAwayAlarmService.class.getName();
    /**
     * Compared with a competition's remaining_ts in processCompetitions: once the countdown is 900
     * or less, that competition's alarm is raised, once per recorded id.
     */
    public static int alarmLeadSeconds=15*60; //15 Minutes
    /**
     * Each java.util.Timer runs its tasks on its own single background thread, so tasks on
     * different timers run concurrently; the synchronized(storage) blocks below exist for that
     * reason.
     */
    public Timer refreshTimer=new Timer();
    public Timer alarmTimer=new Timer();
    public Timer competitionTimer=new Timer();
    /**
     * Set in doStartCommand before any timer starts; it is both the preference store and the lock
     * around reads and writes of the stored JSON lists.
     */
    public AppPrefs storage=null;
    public boolean running=false;
    /**
     * Alarms already shown by processAlarms in this service instance, matched by id so one alarm
     * is not shown twice; Vector's synchronized methods let timer threads share it, and it lives
     * only in memory.
     */
    public List<Competition> activeAlarms=new Vector<Competition>();

    public GiveAwayAlarmService() {
        ;
    }

    /**
     * Stops the service when the stop_service action arrives; doStartCommand registers it as not
     * exported.
     */
    public BroadcastReceiver stopReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: " + intent.getAction());
            if(intent.getAction()!=null)
            {
                Log.d(TAG, "broadcast action: " + intent.getAction());
                // compareTo returning 0 is an exact string match, so any other action is ignored.
                if(intent.getAction().compareTo("com.dramebex.app.stop_service")==0)
                {
                    stopSelf();
                    Log.d(TAG,"stopSelf called");
                }
            }
        }
    };

    /**
     * Relays alarm broadcasts to AlarmActivity, copying the competition and is_alarm extras; the
     * action carries the current time in milliseconds so each launch intent is distinct.
     */
    public BroadcastReceiver alarmReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: " + intent.getAction());
            intent.getExtras();
            String action="giveaway_ala_action_"+ new Date().getTime();
            Intent i=new Intent(context, AlarmActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(intent.getAction().compareTo("com.dramebex.app.alarm_alarm")==0)
            {
                CompetitionDetails alarm=(CompetitionDetails)intent.getSerializableExtra("competition");
                // A missing extra is only logged; AlarmActivity is still started, with a null
                // competition.
                if(alarm==null)
                {
                    Log.e(TAG,"alarm is null");
                }
                i.putExtra("competition",alarm);
            }
            else if(intent.getAction().compareTo("com.dramebex.app.alarm_competition")==0)
            {
                Competition competition=(Competition)intent.getSerializableExtra("competition");
                i.putExtra("competition",competition);
                // Competition alarms use the alc prefix rather than ala, so the two kinds get
                // different actions even within the same millisecond.
                action="giveaway_alc_action_"+ new Date().getTime();
            }

            String is_alarm=intent.getStringExtra("is_alarm");
            Log.d(TAG,"is_alarm: "+is_alarm);
            i.putExtra("is_alarm",is_alarm);

            i.setAction(action);
            try
            {
                // A failure to start the activity is logged and dropped; the broadcast is not
                // retried.
                context.startActivity(i);
                Log.d(TAG,"startActivity called");
            }
            catch (Exception ex)
            {
                Log.e(TAG, "Exception: " + ex.getMessage());
            }
        }
    };

    /**
     * Runs from onCreate, so setup happens once per service instance rather than once per start
     * request.
     */
    public void doStartCommand()
    {
        Log.d(TAG,"doStartCommand");
        // Must be set before the timers start, because every method that synchronizes on storage
        // would otherwise lock on null and throw.
        storage=new AppPrefs(getApplicationContext());
        running=true;
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.dramebex.app.stop_service");
        // ContextCompat applies the not-exported flag on Android versions that require an explicit
        // flag and handles older versions for the caller.
        ContextCompat.registerReceiver(this,stopReceiver,filter,ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter filter1=new IntentFilter();
        filter1.addAction("com.dramebex.app.alarm_alarm");
        filter1.addAction("com.dramebex.app.alarm_competition");
        ContextCompat.registerReceiver(this,alarmReceiver,filter1,ContextCompat.RECEIVER_NOT_EXPORTED);

        startRefreshingData();
        startProcessingData();
    }

    private void startRefreshingData()
    {
        Log.d(TAG,"startRefreshingData");
        AlarmPollTask refreshTask=new AlarmPollTask(this);
        // First run after 100 ms, then every 60 000 ms; scheduleAtFixedRate runs late executions
        // back to back to catch up after a slow run.
        refreshTimer.scheduleAtFixedRate(refreshTask, 100, 60000);
    }

    private void startProcessingData()
    {
        Log.d(TAG,"startProcessingData");
        AlarmRefreshTask processTask=new AlarmRefreshTask(this);
        // Both tasks start after 1 s and repeat every second on separate timers, so they can
        // overlap with each other and with the refresh task.
        alarmTimer.scheduleAtFixedRate(processTask, 1000, 1000);
        AlarmSyncTask competitionTask=new AlarmSyncTask(this);
        competitionTimer.scheduleAtFixedRate(competitionTask, 1000, 1000);
    }

    /**
     * Decrements the remaining_ts of every stored alarm by one per call and shows an alarm once
     * the count is 5 or less, dropping that entry from the list. Example: entries A at 6 and B at
     * 100 become 5 and 99. A is shown and removed, and i steps back from 0 to -1, so the loop next
     * reads B at index 0 instead of skipping it. With no signed-in user the stored list is
     * cleared.
     */
    public final void processAlarms()
    {
        try
        {
            String alarmsStr=null;
            Reward user=null;
            // The lock covers only the read; the array is parsed and changed outside it and saved
            // under a second lock, unless a refresh has stored a new list in between.
            synchronized(storage)
            {
                user = storage.getCurrentUser();
                if (user != null) {
                    alarmsStr = storage.prefs.getString("giveaway_alarms", null);
                }
            }

            if(user!=null)
            {
                if(alarmsStr!=null)
                {
                    JSONArray alarmsArray=new JSONArray(alarmsStr);
                    for(int i=0;i<alarmsArray.length();i++)
                    {
                        // A missing id, alarm_title, alarm_description, alarm_dt or remaining_ts
                        // throws JSONException. The outer catch then logs it and ends the pass
                        // before the save, so no decrement from this pass is kept.
                        JSONObject alarm=alarmsArray.getJSONObject(i);
                        CompetitionDetails details=new CompetitionDetails();
                        details.id=alarm.getInt("id");
                        details.title=alarm.getString("alarm_title");
                        details.subtitle=alarm.getString("alarm_description");
                        alarm.getString("alarm_dt");
                        details.endTime =alarm.getLong("remaining_ts");

                        // These three keys are optional and default to empty strings.
                        details.rules=(alarm.has("ad_image")?alarm.getString("ad_image"):"");
                        details.prize=(alarm.has("redirect_url")?alarm.getString("redirect_url"):"");
                        details.terms=(alarm.has("button_text")?alarm.getString("button_text"):"");

                        details.endTime -=1;
                        // Writing the new value back into the JSON object is what carries the
                        // countdown into the next pass once the array is saved.
                        alarm.put("remaining_ts", details.endTime);

                        try
                        {
                            if(details.endTime<=5)
                            {
                                boolean exists=false;
                                for(int j=0;j<activeAlarms.size();j++)
                                {
                                    Competition a=activeAlarms.get(j);
                                    if(a.id==details.id)
                                    {
                                        exists=true;
                                        break;
                                    }
                                }

                                // When the id is already active, the alarm is not shown again; the
                                // check below still removes the entry.
                                if(!exists)
                                {
                                    showAlarm(details,"1","com.dramebex.app.alarm_alarm");
                                    activeAlarms.add(details);
                                    // Removing and stepping i back keeps the index on the element
                                    // that shifted into this slot; continue skips the second
                                    // removal.
                                    alarmsArray.remove(i);
                                    i--;
                                    continue;
                                }
                            }

                            if(details.endTime<=5)
                            {
                                alarmsArray.remove(i);
                                i--;
                            }
                        }
                        catch (Exception ex)
                        {
                            Log.e(TAG,"Exception in showing alarmForAlarm: "+ex.getMessage());
                        }
                    }

                    synchronized(storage)
                    {
                        if(alarmsStr.equals(storage.prefs.getString("giveaway_alarms", null)))
                            storage.saveGiveawayAlarms(alarmsArray.toString());
                    }
                }
            }
            else
            {
                // With no signed-in user, the stored alarm list is cleared.
                synchronized(storage)
                {
                    storage.saveGiveawayAlarms(null);
                }
            }
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Exception in processTheAlarms: " + ex.getMessage());
        }
    }

    /**
     * Steps each joined competition's remaining_ts down by one per call, keeps its sticky
     * notification current, and raises one alarm when the count enters the last alarmLeadSeconds.
     * Example: at 901 the count becomes 900 and the notification shows the new time. Since 900 <=
     * 900 and the id is not in joined_competition_alarms, showAlarm runs and the id is recorded,
     * so later passes skip it.
     */
    public final void processCompetitions()
    {
        try
        {
            String competitionsStr=null;
            Reward user=null;
            synchronized(storage)
            {
                user = storage.getCurrentUser();
                if (user != null) {
                    competitionsStr = storage.prefs.getString("joined_competitions", null);
                }
            }

            if(user!=null)
            {
                if(competitionsStr!=null)
                {
                    JSONArray competitionsArray = new JSONArray(competitionsStr);
                    for(int i=0;i<competitionsArray.length();i++)
                    {
                        JSONObject competition = competitionsArray.getJSONObject(i);
                        Competition alarmForCompetition=new Competition();
                        alarmForCompetition.id=competition.getInt("id");
                        alarmForCompetition.title=competition.getString("name");
                        alarmForCompetition.subtitle=competition.getString("description");
                        competition.getString("end_date");
                        // The price field becomes description, which showStickyNotification prints
                        // as the prize.
                        alarmForCompetition.description =competition.getString("price");
                        alarmForCompetition.status=competition.getString("status");
                        alarmForCompetition.endTime=competition.getLong("remaining_ts");
                        // An ongoing competition at zero or below is not decremented, and its
                        // notification is cancelled. The status change stays on the local object
                        // only, so the same entry is cancelled again on each pass. Any other
                        // status falls to the else branch even at zero or below.
                        if(alarmForCompetition.endTime<=0 && alarmForCompetition.status.compareTo("ongoing")==0)
                        {
                            alarmForCompetition.status="ended";
                            String tag="competition";
                            NotifyUtils.cancelNotificationTag(tag,alarmForCompetition.id,getApplicationContext());
                        }
                        else
                        {
                            alarmForCompetition.endTime-=1;

                            competition.put("remaining_ts",alarmForCompetition.endTime);

                            try
                            {
                                showStickyNotification(alarmForCompetition);
                            }
                            catch (Exception ex)
                            {
                                // Cancelling after a failure leaves no outdated countdown showing,
                                // and the alarm check below still runs.
                                Log.e(TAG,"Exception in sending sticky notification for competition: "+ex.getMessage());
                                String tag="competition";
                                NotifyUtils.cancelNotificationTag(tag,alarmForCompetition.id,getApplicationContext());
                            }

                            if(alarmForCompetition.endTime<=alarmLeadSeconds)
                            {
                                // joined_competition_alarms is not replaced by refreshData, so
                                // once an id is recorded no further alarm is raised for it.
                                if(!isJoinedAlarm(alarmForCompetition))
                                {
                                    try
                                    {
                                        showAlarm(alarmForCompetition,"0","com.dramebex.app.alarm_competition");
                                        // Recorded only after showAlarm returns, so a failed show
                                        // is retried on the next pass.
                                        saveJoinedCompetitionAlarm(alarmForCompetition);
                                    }
                                    catch (Exception ex)
                                    {
                                        Log.e(TAG,"Exception in showing alarmForCompetition: "+ex.getMessage());
                                    }
                                }
                            }
                        }
                    }
                    synchronized(storage)
                    {
                        // Writing back only when the stored string still equals the one read keeps
                        // a list just fetched by refreshData from being replaced by this pass's
                        // older copy.
                        if(competitionsStr.equals(storage.prefs.getString("joined_competitions", null)))
                            storage.saveJoinedCompetitions(competitionsArray.toString());
                    }
                }
            }
            else
            {
                synchronized(storage)
                {
                    // With no signed-in user, the stored competition list is cleared.
                    storage.saveJoinedCompetitions(null);
                }
            }

        }
        catch (Exception ex)
        {
            Log.e(TAG, "Exception in processCompetitionNotifications: " + ex.getMessage());
        }
    }

    /**
     * Fetches the user's joined competitions and alarms from GiveawayApi and replaces each stored
     * list when its response body has status 200. A successful fetch resets every countdown to the
     * server's remaining_ts. Competitions that were stored before but are missing from the new
     * list have their sticky notifications cancelled.
     */
    public final void refreshData()
    {
        try
        {
            Reward user=null;
            synchronized(storage)
            {
                user = storage.getCurrentUser();
            }
            if(user!=null)
            {
                JSONObject json= GiveawayApi.getJoinedCompetitions(user.id);
                if(json.getInt("status")==200)
                {
                    JSONArray competitions= json.getJSONArray("competitions");
                    String competitionsStr=null;
                    // The old list is read and the new one saved in one locked block, so no
                    // processing pass can write between the two steps.
                    synchronized(storage)
                    {
                        competitionsStr = storage.prefs.getString("joined_competitions", null);
                        storage.saveJoinedCompetitions(competitions.toString());
                    }

                    // Example: stored ids 1 and 2, fetched ids 2 and 3. Only id 1 is absent, so
                    // only its competition-tagged notification is cancelled.
                    if(competitionsStr!=null)
                    {
                        JSONArray oldCompetitionsArray = new JSONArray(competitionsStr);
                        for(int i=0;i<oldCompetitionsArray.length();i++)
                        {
                            JSONObject oldCompetition = oldCompetitionsArray.getJSONObject(i);
                            int id=oldCompetition.getInt("id");
                            boolean exists=false;
                            for(int j=0;j<competitions.length();j++)
                            {
                                JSONObject competition = competitions.getJSONObject(j);
                                if(id==competition.getInt("id"))
                                {
                                    exists=true;
                                    break;
                                }
                            }

                            if(!exists)
                            {
                                String tag="competition";
                                NotifyUtils.cancelNotificationTag(tag,id,getApplicationContext());
                            }
                        }
                    }
                }

                // The alarm request runs even when the competitions response was not 200, but an
                // exception in the first request skips it through the outer catch. A status other
                // than 200 leaves the stored alarm list as it was.
                json= GiveawayApi.getAlarms(user.id);
                if(json.getInt("status")==200)
                {
                    JSONArray alarms= json.getJSONArray("alarms");
                    synchronized(storage)
                    {
                        storage.saveGiveawayAlarms(alarms.toString());
                    }
                }
            }
            else
            {
                synchronized(storage)
                {
                    // With no signed-in user, both stored lists are cleared together under one
                    // lock.
                    storage.saveJoinedCompetitions(null);
                    storage.saveGiveawayAlarms(null);
                }
            }
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Exception in refreshTheData: " + ex.getMessage());
        }
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // all work runs on the timers started in doStartCommand
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        doStartCommand();
    }

    @Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy");
        running=false;
        try
        {
            // Timer.cancel stops further runs, but a task already running may still finish after
            // this point.
            if(alarmTimer!=null)
            {
                alarmTimer.cancel();
            }
            if(competitionTimer!=null)
            {
                competitionTimer.cancel();
            }
            if(refreshTimer!=null)
            {
                refreshTimer.cancel();
            }
        }
        catch(Exception ex)
        {}

        super.onDestroy();
        try {
            // Each receiver is unregistered in its own try, so a failure with the first does not
            // skip the second.
            unregisterReceiver(stopReceiver);
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Exception handled in unregisterReceiver: " + ex.getMessage());
        }
        try {
            unregisterReceiver(alarmReceiver);
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Exception handled in unregisterReceiver: " + ex.getMessage());
        }

        Log.d(TAG,"sending broadcast to restart");
        // This explicit broadcast is sent on every destroy, whatever the cause;
        // ServiceRestartReceiver enqueues the service again.
        Intent broadcastIntent = new Intent(getApplicationContext(), ServiceRestartReceiver.class);
        sendBroadcast(broadcastIntent);
        Log.d(TAG,"restart broadcast sent");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        // START_STICKY asks the system to recreate the service after killing it, and recreation
        // runs onCreate and so the timers again.
        return(START_STICKY);
    }

    /**
     * Returns true when competition.id appears in the stored joined_competition_alarms array. It
     * returns false when no user is signed in or no array is stored. The string is copied under
     * the lock and parsed outside it, and malformed JSON throws to the caller.
     */
    public final boolean isJoinedAlarm(Competition competition) throws JSONException {
        boolean exists=false;
        String alarm_competitionsStr=null;
        synchronized(storage)
        {
            Reward user = storage.getCurrentUser();
            if(user!=null)
            {
                alarm_competitionsStr = storage.prefs.getString("joined_competition_alarms", null);
            }
        }

        if(alarm_competitionsStr!=null)
        {
            JSONArray alarm_competitionsArray = new JSONArray(alarm_competitionsStr);
            for(int j=0;j<alarm_competitionsArray.length();j++)
            {
                JSONObject alarm_competition = alarm_competitionsArray.getJSONObject(j);
                if(competition.id==alarm_competition.getInt("id"))
                {
                    exists=true;
                    break;
                }
            }
        }
        return exists;
    }
    /**
     * Runs wholly under the storage lock; writes nothing when no user is signed in.
     */
    public final void saveJoinedCompetitionAlarm(Competition competition) throws JSONException {
        synchronized(storage)
        {
            Reward user = storage.getCurrentUser();
            String str=null;
            if(user!=null)
            {
                // The "[]" default lets the first record start a new array. Ids are appended
                // without a duplicate check, so processCompetitions checks isJoinedAlarm first.
                // commit writes synchronously, before the lock is released.
                str = storage.prefs.getString("joined_competition_alarms", "[]");
            }

            if(str!=null)
            {
                JSONArray alarm_competitionsArray = new JSONArray(str);
                JSONObject alarm_competition = new JSONObject();
                alarm_competition.put("id",competition.id);
                alarm_competitionsArray.put(alarm_competition);
                SharedPreferences.Editor editor=storage.prefs.edit();
                editor.putString("joined_competition_alarms",alarm_competitionsArray.toString());
                editor.commit();
            }
        }
    }

    /**
     * is_alarm "1" marks a giveaway alarm and "0" a competition alarm. The method saves a
     * CompetitionEntry as last_alarm_data. It then opens AlarmActivity directly below Android 10,
     * or through a full-screen notification from Android 10 on.
     */
    public final void showAlarm(Competition competition,String is_alarm,String actionText)
    {
        Log.d(TAG,"showAlarm");
        Intent intent=new Intent(this, AlarmActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String uniqueAction="giveaway_ala_action_" + new Date().getTime();
        if(is_alarm.compareTo("0")==0)
        {
            uniqueAction="giveaway_ala_action_" + new Date().getTime();
        }
        Log.d(TAG,"uniqueAction: "+uniqueAction);
        intent.setAction(uniqueAction);
        // The time-based action and data URI make each intent differ under Intent.filterEquals, so
        // a new alarm does not pick up an earlier alarm's PendingIntent or extras.
        intent.setData(Uri.parse("custom://"+ new Date().getTime()));
        intent.putExtra("competition",competition);
        intent.putExtra("is_alarm",is_alarm);
        int random=(int)System.currentTimeMillis()/1000;
        intent.putExtra("notification_id",random);

        CompetitionEntry entry=new CompetitionEntry();
        entry.competition=competition;
        entry.code=is_alarm;
        if(is_alarm.compareTo("1")==0)
        {
            // This cast requires a CompetitionDetails whenever is_alarm is "1", as processAlarms
            // passes; any other Competition throws ClassCastException.
            entry.details=(CompetitionDetails) competition;
        }
        else
        {
            entry.details=null;
        }
        entry.quantity=random;

        // A separate AppPrefs instance is used here, and this write does not take the storage
        // lock.
        AppPrefs storage=new AppPrefs(this);
        Gson gson=new Gson();
        // Gson serialises the entry's fields to JSON, and commit stores the result synchronously.
        String str=gson.toJson(entry);
        SharedPreferences.Editor editor=storage.prefs.edit();
        editor.putString("last_alarm_data",str);
        editor.commit();
        // Android 10 restricts activity starts from the background. From API 29 on, the alarm is
        // therefore posted as a notification whose full-screen intent opens AlarmActivity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            //below 10
            Log.d(TAG,"SDK_INT<29");
            NotifyUtils.startIntent(intent,this);
        }
        else {
            //10 and above
            String title=competition.title;
            String messageText=competition.subtitle;
            if(is_alarm.compareTo("0")==0)
            {
                messageText+="\r\n"+ AppConfig.formatRemainingTime(competition.endTime);
            }
            Log.d(TAG,"SDK_INT>=29");
            // Masking with 0xFFFFFFF keeps the low 28 bits of the millisecond clock, so the
            // request code is never negative.
            int id=(int)System.currentTimeMillis() & 0xFFFFFFF;
            PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,PendingIntent.FLAG_UPDATE_CURRENT);

            // On Android 8 and later, this channel id must name a channel created before the
            // notification is posted.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "giveaway_alarm_channel");
            builder.setSmallIcon(R.drawable.icon)
                    .setContentTitle(title)
                    .setContentText(messageText)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_ALARM)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setOnlyAlertOnce(true)
                    .setContentIntent(pendingIntent)
                    .setFullScreenIntent(pendingIntent,true);
            Notification notification = builder.build();
            // startForeground posts the notification and makes this a foreground service. It uses
            // the same random value stored in the notification_id extra and in entry.quantity.
            startForeground(random, notification);

            Log.d(TAG,"startForeground called4: "+random);
        }
    }

    /**
     * Posts or refreshes the ongoing notification for a joined competition. The title is the
     * remaining time from AppConfig.formatRemainingTime, the text names the prize from
     * description, and tapping it opens MainActivity.
     */
    public final void showStickyNotification(Competition competition)
    {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        String message="";
        message+="click to join contest";

        message+=" get chance to win Rs"+ competition.description;

        String id="competition";
        // The tag "competition" together with competition.id is the same pair that every
        // cancelNotificationTag call in this class uses.
        NotifyUtils.showStickyNotification("giveaway_common_channel", AppConfig.formatRemainingTime(competition.endTime),message,id,competition.id,R.drawable.icon,intent,
                getApplicationContext());
    }
};

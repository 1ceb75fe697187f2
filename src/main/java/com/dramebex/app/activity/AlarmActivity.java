/*
 * Shows a full-screen competition alert that wakes the CPU, appears over the lock screen, plays a
 * sound and vibrates. The competition comes from the launching intent's "competition" extra, or
 * else from JSON stored under "last_alarm_data"; if neither yields one, the screen shows a toast
 * and finishes. When the "is_alarm" flag is "1", a details record drives the screen:
 * ImageLoadThread fetches an image from its rules URL, and a button labelled with its terms opens
 * its prize link. Otherwise a PLAY button starts MainActivity. A native ad is requested only when
 * no rules image is being loaded.
 */
package com.dramebex.app.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.giveaway.client.AppConfig;
import app.giveaway.client.AppPrefs;
import app.giveaway.model.Competition;
import app.giveaway.model.CompetitionDetails;
import app.giveaway.model.CompetitionEntry;
import app.callback.BaseActivity;
import app.notify.NotifyUtils;

import c.e.b.b.d.p.e_2;

import com.dramebex.app.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.au1;
import com.google.android.gms.internal.ads.i;
import com.google.android.gms.internal.ads.o1;
import com.google.android.gms.internal.ads.s7;
import com.google.android.gms.internal.ads.tt1;
import com.google.android.gms.internal.ads.us1;
import com.google.android.gms.internal.ads.x1;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

public class AlarmActivity extends BaseActivity {
    public static final String TAG = AlarmActivity.class.getName();
    /**
     * Competition shown on screen; if it is still null after both lookups in onCreate, the
     * activity finishes.
     */
    public Competition competition;
    /**
     * Details record used only in alarm mode: rules is the image URL, terms the button label and
     * prize the link the button opens.
     */
    public CompetitionDetails alarmAd;
    public boolean isAlarm = false;
    /**
     * Lets onPause skip releasing the player the first time it runs and release it on every later
     * pause.
     */
    public boolean firstPause = true;
    /**
     * Null checks in onPause and onDestroy cover the case where the sound was never created.
     */
    public MediaPlayer player;
    public PowerManager.WakeLock wakeLock;

    /**
     * Downloads a bitmap off the main thread and posts it back with runOnUiThread, because views
     * may only be changed on the UI thread.
     */
    public class ImageLoadThread extends Thread {
        public final String logTag = ImageLoadThread.class.getName();
        public CompetitionDetails competitionAd;
        public ImageView imageView;

        public ImageLoadThread(CompetitionDetails competitionAd, ImageView imageView, Context context) {
            this.competitionAd = competitionAd;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            // The image URL is the rules field of the details record passed in.
            String imageUrl = this.competitionAd.rules;
            Log.d(this.logTag, "imageUrl: " + imageUrl);

            URL url = null;
            try {
                url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();

                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // BitmapFactory returns null for data it cannot decode, and setting a null bitmap
                // leaves the view empty.
                final Bitmap myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();

                ((AlarmActivity) AlarmActivity.this).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageView imageView = ((ImageLoadThread)ImageLoadThread.this).imageView;
                        imageView.setImageBitmap(myBitmap);
                    }
                });
            } catch (MalformedURLException e) {
                String logMessage = "Exception: " + e.getMessage();
                Log.e(this.logTag, logMessage);
                NotifyUtils.showToast(logMessage, AlarmActivity.this);
            } catch (IOException e) {
                String logMessage = "Exception: " + e.getMessage();
                Log.e(this.logTag, logMessage);
                NotifyUtils.showToast(logMessage, AlarmActivity.this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: " + getIntent().toString());
        super.onCreate(savedInstanceState);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU on but not the screen. It is acquired once
        // here and released once in onDestroy.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        wakeLock.acquire();

        // requestWindowFeature must run before setContentView, which is why it precedes the
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        CompetitionEntry entry;

        // From API 27 the activity's own setters replace the window flags used on older devices.
        // Both paths show the screen above the lock screen, turn the display on and ask to dismiss
        // the keyguard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1){
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager != null) {
                keyguardManager.requestDismissKeyguard(this, null);
            }
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            );
        }
        setContentView(R.layout.activity_alarm);

        try {
            // An id of 0 means there is no notification to cancel. Any failure here is only
            // logged, so the rest of onCreate still runs.
            int notificationId = getIntent().getIntExtra("notification_id", 0);
            if (notificationId != 0) {
                NotifyUtils.cancelNotification(notificationId, this);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }

        try {
            // A missing or wrongly typed extra leaves competition null and is swallowed by the
            // empty catch, which sends control to the stored fallback below.
            this.competition = (Competition) getIntent().getSerializableExtra("competition");
            String isAlarmVal = getIntent().getStringExtra("is_alarm");
            // Only the exact string "1" turns on alarm mode; null or any other value keeps PLAY
            // mode.
            if(isAlarmVal != null && isAlarmVal.compareTo("1") == 0) {
                this.isAlarm = true;
                alarmAd = (CompetitionDetails) getIntent().getSerializableExtra("competition");
            }
        } catch (Exception e) {
        }

        // Fallback when the intent carries no competition: the last saved entry is parsed with
        // Gson, and its quantity is used as the notification id to cancel.
        if(this.competition == null) {
            AppPrefs prefs = new AppPrefs(this);
            String jsonString = prefs.prefs.getString("last_alarm_data", null);
            entry = null;

            if(jsonString != null) {
                entry = new Gson().fromJson(jsonString, CompetitionEntry.class);
            }

            if(entry != null) {
                this.competition = entry.competition;
                // A code of "1" selects alarm mode, the same rule applied to the is_alarm extra.
                this.isAlarm = entry.code.compareTo("1") == 0;
                if(this.isAlarm) alarmAd = entry.details;
                NotifyUtils.cancelNotification(entry.quantity, this);
            }
        }

        if(this.competition != null) {
            Log.d(TAG, "Data is not null");
            TextView txtName = (TextView) findViewById(R.id.txtcompetitionname);
            txtName.setText(this.competition.title);
            TextView txtDesc = (TextView) findViewById(R.id.txtcompetitiondescription);
            txtDesc.setText(this.competition.subtitle);
            TextView txtRemainingTime = (TextView) findViewById(R.id.txtremainingtime);
            txtRemainingTime.setText(AppConfig.formatRemainingTime(this.competition.endTime));

            // In alarm mode the remaining-time text is hidden, and the image and button come from
            // the details record.
            if(this.isAlarm) {
                txtRemainingTime.setVisibility(View.GONE);

                String rulesUrl = this.alarmAd.rules;
                // A null or empty rules value means no download, and the image view is not made
                // visible here.
                if (rulesUrl != null && rulesUrl.compareTo("") != 0) {
                    ImageView imgRedirect = (ImageView) findViewById(R.id.imgredirect);
                    imgRedirect.setVisibility(View.VISIBLE);

                    ImageLoadThread thread = new ImageLoadThread(this.alarmAd, imgRedirect, this);
                    thread.start();
                }

                Button btn = (Button) findViewById(R.id.btnredirect);

                // The button is shown and relabelled only when terms still has text after
                // trimming.
                if(this.alarmAd.terms.trim().compareTo("") != 0){
                    btn.setVisibility(View.VISIBLE);
                    btn.setText(this.alarmAd.terms);
                }
            }

            // In PLAY mode the button is labelled PLAY; btnRedirectClick sends it to MainActivity.
            if (!this.isAlarm) {
                Button btn = (Button) findViewById(R.id.btnredirect);
                btn.setText("PLAY");
                btn.setVisibility(View.VISIBLE);
                ImageView imgAppLogo = (ImageView) findViewById(R.id.applogo);
                imgAppLogo.setVisibility(View.VISIBLE);
            }

            try {
                // MediaPlayer.create returns null when it fails. The exception that start then
                // throws is caught here, logged and toasted, and the screen carries on without
                // sound.
                player = MediaPlayer.create(getApplicationContext(), R.raw.alarm_clock);
                player.start();
            } catch (Exception e) {
                String logMessage = "Exception in play hurryup file: " + e.getMessage();
                Log.e(TAG, logMessage);
                NotifyUtils.showToast(logMessage, AlarmActivity.this);
            }

            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // API 26 and later take a VibrationEffect, while older devices use the millisecond
            // overload; both vibrate for 2000 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(2000, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(2000);
            }

            // When an alarm image is being downloaded, onCreate ends here and no native ad is
            // requested.
            if( this.isAlarm && this.alarmAd != null && this.alarmAd.rules != null && this.alarmAd.rules.compareTo("") != 0 ) {
                return;
            }

            // Every other case, whether alarm mode without an image or PLAY mode, requests a
            // native ad into admobcontainer.
            if(this.isAlarm) {
                this.loadNativeAd();
            } else {
                this.loadNativeAd();
            }
        } else {
            Log.e(TAG, "Data is null");
            Toast.makeText(this, "Alarm data not present", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");

        super.onPause();

        // From the second pause on, the player is stopped and released. Each call has its own try,
        // so a failing stop still lets release run.
        if(!this.firstPause) {
            if(this.player != null) {
                try {
                    this.player.stop();
                } catch (Exception e) {
                }
                try {
                    this.player.release();
                } catch (Exception e) {
                }
            }
        } else {
            this.firstPause = false;
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        this.wakeLock.release();
        // The player may already have been released by onPause without being nulled. The empty
        // catches absorb any exception from stopping or releasing it again.
        if(this.player != null) {
            try {
                this.player.stop();
            } catch (Exception e) {
            }
            try {
                this.player.release();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent, but onCreate has already
        // read its extras, so the displayed competition stays the same.
        setIntent(intent);
        Toast.makeText(this, "onNewIntent", Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a native ad request for the alarm ad unit. Once an ad arrives, it is handed to
     * displayUnifiedNativeAd with the admobcontainer view as its parent.
     */
    public final void loadNativeAd() {
        String adUnitId = AppConfig.alarmNativeAdId;
        if(AppConfig.useTestAds) {
            // test ad unit id
            adUnitId = "ca-app-pub-3940256099942544/2247696110";
        }

        Log.d(TAG, "loadNativeAd: " + adUnitId);
        final String logTag = TAG;
        Context context = this;

        Preconditions.checkNotNull(context, "context cannot be null");
        au1 adLoader = tt1.i.b
                .a(context, adUnitId, new s7());

        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onUnifiedNativeAdLoadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                Log.d(logTag, "onUnifiedNativeAdLoaded");
                ViewGroup parent = (ViewGroup)findViewById(R.id.admobcontainer);
                displayUnifiedNativeAd(parent, unifiedNativeAd);
            }
        };

        // Each registration step catches RemoteException on its own and logs it, so a failure in
        // one step still lets the next step run.
        try {
            adLoader.a(new x1(onUnifiedNativeAdLoadedListener));
        } catch (RemoteException e) {
            e_2.d("Failed to add google native ad listener", e);
        }

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(logTag, "AdFailedToLoad: " + errorCode);
            }
        };

        try {
            adLoader.a(new us1(adListener));
        } catch (RemoteException e) {
            e_2.d("Failed to set AdListener.", e);
        }

        try {
            adLoader.a(new i(new NativeAdOptions.Builder().build()));
        } catch (RemoteException e) {
            e_2.d("Failed to specify native ad options", e);
        }

        AdLoader ad = null;
        try {
            ad = new AdLoader(context, adLoader.O0());
        } catch (RemoteException e) {
            e_2.c("Failed to build AdLoader.", e);
        }

        // Starts the request; any result arrives through the listeners registered above.
        ad.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Inflates the ad layout and binds the headline, body and media views to it. It then registers
     * the ad and makes the ad view the only child of parent, which it shows.
     */
    public final void displayUnifiedNativeAd(ViewGroup parent, UnifiedNativeAd unifiedNativeAd){
        try {
            LayoutInflater inflater = getLayoutInflater();
            UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView) inflater.inflate(R.layout.layout_native_ad_alarm, null, false);

            TextView adHeadLine = (TextView) nativeAdView.findViewById(R.id.adheadline);
            adHeadLine.setText(unifiedNativeAd.getHeadline());
            // Registering each asset view with the ad view lets the SDK attribute clicks and
            // impressions to it.
            nativeAdView.setHeadlineView(adHeadLine);

            TextView adBody = (TextView) nativeAdView.findViewById(R.id.adbody);

            String body = null;
            // The body text is read through the ad's concrete type. A RemoteException leaves body
            // null, so the body view shows no text.
            o1 nativeAd = (o1) unifiedNativeAd;
            try {
                body = nativeAd.a.v();
            } catch (RemoteException e2) {
                e_2.c("", e2);
            }
            adBody.setText(body);

            nativeAdView.setBodyView(adBody);
            MediaView adMedia = (MediaView) nativeAdView.findViewById(R.id.admedia);
            nativeAdView.setMediaView(adMedia);

            // setNativeAd comes after all asset views are registered, so the SDK sees the complete
            // set.
            nativeAdView.setNativeAd(unifiedNativeAd);

            // Clearing the container first means a later ad replaces the earlier one instead of
            // stacking under it.
            parent.removeAllViews();
            parent.addView(nativeAdView);
            Log.d(TAG, "after parent.addView");
            parent.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            String logMessage = "Exception in displayUnifiedNativeAd: " + e.getMessage();
            Log.e(TAG, logMessage);
        }
    }

    /**
     * In alarm mode with a details record, this opens the prize link in a custom tab and shows
     * failures as a toast. Otherwise it starts MainActivity and closes this screen.
     */
    public void btnRedirectClick(View v){
        Log.d(TAG, "btnRedirectClick");
        if(this.isAlarm && this.alarmAd != null) {
            try {
                NotifyUtils.openCustomTab(this.alarmAd.prize, this);
            } catch (Exception e) {
                String logMessage = "Exception: " + e.getMessage();
                Log.e(TAG, logMessage);
                NotifyUtils.showToast(logMessage, AlarmActivity.this);
            }
        } else {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // The current epoch milliseconds are appended to the action, so each launch intent
            // carries a distinct action string.
            intent.setAction("giveaway_app_start" + String.valueOf((new Date()).getTime()));
            // SINGLE_TOP reuses a MainActivity already at the top of its task instead of stacking
            // another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }
}

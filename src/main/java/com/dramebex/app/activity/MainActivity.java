/*
 * Acts as the launch screen: it initialises the ad and Firebase SDKs, two notification channels
 * and the image loader, then routes to HomeActivity or LoginActivity. Routing runs on a background
 * thread after a 2000 ms wait and uses the user saved in AppPrefs unless skipToHome is set. About
 * 1000 ms after routing, that thread opens any redirect_url extra in a custom tab. Meanwhile
 * onCreate asks Firebase Dynamic Links for a link in the launch intent. When the link is under the
 * rewards API host, it starts a MainServiceRunnable thread that calls a referral URL built from
 * the link's query parameters.
 */
package com.dramebex.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.google.firebase.dynamiclinks.internal.FirebaseDynamicLinksImpl;
import com.google.firebase.dynamiclinks.internal.GetDynamicLinkImpl;
import com.dramebex.app.R;

import app.giveaway.client.AppConfig;
import app.giveaway.client.AppPrefs;
import app.notify.NotifyUtils;
import app.giveaway.security.HttpHelper;
import app.callback.MainServiceRunnable;

public class MainActivity extends Activity {

    public static final String TAG = MainActivity.class.getName();
    /**
     * When true, checkLoginAndNavigate ignores the saved user and goes through openHome, which
     * calls AppConfig.clear first.
     */
    public boolean skipToHome = false;

    /** Listens for the dynamic link; the referral call it starts routes on when done. */
    public abstract static class RequestHandler implements OnSuccessListener {
        /**
         * Lets the inline subclass in onCreate and the MainServiceRunnable it creates reach the
         * activity.
         */
        public final MainActivity mainActivity;

        public RequestHandler(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }
    }

    /**
     * Called from the splash thread in onCreate; each branch starts one activity and finishes this
     * one.
     */
    public void checkLoginAndNavigate() {
        if (skipToHome) {
            openHome();
        } else {
            //Check if preferences has current user
            AppPrefs prefs = new AppPrefs(getApplicationContext());
            AppConfig.user = prefs.getCurrentUser();
            if (null != AppConfig.user) {
                // A saved user is dropped when login_blocked is 1: the copy in memory and the
                // stored copy are both cleared and the flag is reset to 0, so the user lands on
                // LoginActivity this time only.
                int loginBlocked = prefs.getPrefInt("login_blocked", 0);
                if (loginBlocked == 1) {
                    AppConfig.user = null;
                    prefs.saveCurrentUser(null);
                    prefs.setPrefInt("login_blocked", 0);
                }
            }
            if (null != AppConfig.user) {
                // Restores the login type that LoginActivity stored after signup, or an empty
                // string if none was saved.
                AppConfig.loginType = prefs.prefs.getString("login_type", "");
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }

    }

    public void openHome() {
        AppConfig.clear();
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AppConfig.launchFlag = false;

        //Audience Network SDK
        AudienceNetworkAds.initialize(getApplicationContext());
        FirebaseApp.initializeApp(getApplicationContext());

        //Create App-wide channels
        try {
            // Each channel is created in its own try block, so a failure in one does not skip the
            // other.
            String channelName = "giveaway_common_channel";
            Log.d(TAG, "Creating channel: " + channelName);
            NotifyUtils.createNotificationChannel(channelName,
                "GiveAway Common Channel",
                "We use this channel to show all notifications in GiveAway app", getApplicationContext());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }

        //Create App-wide channels for alarm
        try {
            String channelName = "giveaway_alarm_channel";
            Log.d(TAG, "Creating channel: " + channelName);
            NotifyUtils.createAlarmNotificationChannel(channelName,
                "Alarm",
                "Channel to show alarms", getApplicationContext());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }

        try {
            // AppConfig.imageLoader must be set before initImageLoader, which calls init on that
            // field.
            ImageLoader uil = ImageLoader.getInstance();
            AppConfig.imageLoader = uil;
            initImageLoader(getApplicationContext());
        } catch (Exception e) {
            String msg = "Exception in uilinit: " + e.getMessage();
            Log.e(TAG, msg);
            NotifyUtils.showToast("Exception in uilinit: " + e.getMessage(), this);
        }


        NotifyUtils.bindCustomTabsService(getApplicationContext());

        //Wait, then navigate and handle a redirect URL
        new Thread() {
            @Override
            public void run() {

                try {
                    // Keeps the splash layout on screen for 2000 ms; an interrupt only shortens
                    // the wait.
                    Thread.sleep(2000);
                } catch (Exception e) {
                }

                // Navigation happens first, so any redirect custom tab opens about 1000 ms after
                // the next screen has been started.
                checkLoginAndNavigate();

                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }

                // These checks only log; the redirect decision below repeats them.
                if (null == getIntent()) {
                    Log.e(TAG, "getIntent() is null");
                } else {
                    if (null == getIntent().getExtras()) {
                        Log.e(TAG, "getIntent().getExtras() is null");
                    }
                }
                //Check for redirect URL
                if (null != getIntent()
                    && null != getIntent().getExtras()) {
                    // Defaults to an empty string, so a missing extra is treated the same as an
                    // empty one and opens nothing.
                    String redirect_url =
                        getIntent().getExtras().getString("redirect_url", "");
                    Log.d(TAG, "redirect_url: " + redirect_url);
                    if (redirect_url.compareTo("") != 0) {
                        try {
                            NotifyUtils.openCustomTab(redirect_url, MainActivity.this);
                        } catch (Exception e) {
                            NotifyUtils.showToast("Exception in opening url: " + e.getMessage(),
                                MainActivity.this);
                        }
                    }
                } else {
                    Log.e(TAG, "getIntent etc is null");
                }
            }
        }.start();

        //Deep links
        FirebaseDynamicLinks dynamicLinks = FirebaseDynamicLinks.getInstance();
        Intent intent = getIntent();
        FirebaseDynamicLinksImpl dynamicLinksImpl = (FirebaseDynamicLinksImpl) dynamicLinks;
        // Starts the asynchronous dynamic-link lookup from the intent's data string; the task is
        // replaced below when the intent already carries serialized link data.
        Task linkTask = dynamicLinksImpl.googleApi.a(1, new GetDynamicLinkImpl(dynamicLinksImpl.analytics, intent.getDataString()));
        DynamicLinkData intentLinkData = SafeParcelableSerializer.deserializeFromIntentExtra(intent, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA",
            DynamicLinkData.CREATOR);
        PendingDynamicLinkData intentPendingLink;
        if (intentLinkData != null) {
            intentPendingLink = new PendingDynamicLinkData(intentLinkData);
        } else {
            intentPendingLink = null;
        }
        // Link data already present in the intent wins: the task becomes an already completed one
        // holding it.
        if (intentPendingLink != null) {
            linkTask = Tasks.forResult(intentPendingLink);
        }
        // Both listeners are registered with this activity, which ties them to its lifecycle. The
        // success result may be null when no link is found.
        linkTask.addOnSuccessListener(this, new RequestHandler(this) {
            @Override
            public void onSuccess(Object result) {
                // Get deep link from result (may be null if no link is found)
                PendingDynamicLinkData pendingDynamicLinkData = (PendingDynamicLinkData) result;
                if (pendingDynamicLinkData != null) {
                    Uri deepLink = null;
                    DynamicLinkData data = pendingDynamicLinkData.dynamicLinkData;
                    if (data != null) {
                        String link = data.deepLink;
                        if (link != null) {
                            deepLink = Uri.parse(link);
                        }
                    }

                    Log.d(TAG, "deepLink: " + deepLink);
                    // Only links under the rewards API host are acted on; other links are logged
                    // and ignored.
                    if (deepLink != null && deepLink.toString().startsWith("https://rewards-api.example")) {

                        String aid = deepLink.getQueryParameter("aid");
                        String inv = deepLink.getQueryParameter("u");
                        Log.d(TAG, "aid: " + aid + ",u: " + inv);

                        // Builds the referral URL: u and aid are encoded with Uri.encode, and the
                        // device id with HttpHelper.encode.
                        final String new_user_refer_url =
                            "https://rewards-api.example/app_APP_ID/v2/secure/api_API_ID/earn_cmt_refer.php"
                                + "?u=" + Uri.encode(inv)
                                + "&aid=" + Uri.encode(aid)
                                + "&device_id=" + HttpHelper.encode(AppConfig.getDeviceId(MainActivity.this));

                        Log.d(TAG, new_user_refer_url);

                        // The referral call runs on its own thread; MainServiceRunnable receives
                        // this handler and, through it, the activity.
                        new Thread(new MainServiceRunnable(this, new_user_refer_url)).start();
                    }
                }

            }
        });
        OnFailureListener failureListener = new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failed lookup is only logged, and launch routing is unaffected.
                Log.w(TAG, "getDynamicLink:onFailure", e);
            }
        };
        // Register the failure listener on the main thread, scoped to this activity
        linkTask.addOnFailureListener(this, failureListener);
    }

    /**
     * Configures the shared loader with thread priority 3 and one cached size per image in memory.
     * Disk files get MD5-based names in a 104857600-byte (100 × 1024 × 1024) disk cache. LIFO
     * order loads the most recently requested image first.
     */
    public void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(3);
        // Deny caching multiple image sizes in memory
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(104857600); // 100 Mb
        // Tasks processing order
        config.tasksProcessingOrder(QueueProcessingType.LIFO);

        // Initialize ImageLoader with configuration
        AppConfig.imageLoader.init(config.build());
    }
}

package com.dramebex.app.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import b.u.v;

import c.e.b.b.d.p.e_2;
import c.e.b.b.l.b0;
import c.e.b.b.l.h;
import c.e.b.b.l.s;
import c.e.d.k.b_2;
import c.e.d.k.d.f_2;
import c.e.d.k.d.j;
import c.f.a.b.k.g_2;
import c.f.a.c.c_2;

import com.facebook.ads.AudienceNetworkAds;
import com.dramebex.app.R;

import app.giveaway.client.AppConfig;
import app.giveaway.client.AppPrefs;
import app.notify.NotifyUtils;
import app.giveaway.security.HttpHelper;
import app.giveaway.client.ui.ReferralTask;

import java.io.File;
import java.io.IOException;

public class MainActivity extends Activity {

    public static final String TAG = MainActivity.class.getName();
    public boolean skipToHome = false;

    public void checkLoginAndNavigate() {
        if (skipToHome) {
            openHome();
        } else {
            //Check if preferences has current user
            AppPrefs prefs = new AppPrefs(getApplicationContext());
            AppConfig.user = prefs.getCurrentUser();
            if (null != AppConfig.user) {
                int loginBlocked = prefs.getPrefInt("login_blocked", 0);
                if (loginBlocked == 1) {
                    AppConfig.user = null;
                    prefs.saveCurrentUser(null);
                    prefs.setPrefInt("login_blocked", 0);
                }
            }
            if (null != AppConfig.user) {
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

        //Create App-wide channels
        try {
            String channelName = "giveaway_common_channel";
            Log.d(TAG, "Creating channel: " + channelName);
            NotifyUtils.createNotificationChannel2(channelName,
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
            c.f.a.b.d_2 uil = c.f.a.b.d_2.a();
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
                    Thread.sleep(2000);
                } catch (Exception e) {
                }

                checkLoginAndNavigate();

                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }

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
        c.e.d.k.a_2 dynamicLinks = c.e.d.k.a_2.a();
        Intent intent = getIntent();
        f_2 dynamicLinksImpl = (f_2) dynamicLinks;
        c.e.b.b.l.f_2 linkTask = dynamicLinksImpl.a.a(1, new j(dynamicLinksImpl.b, intent.getDataString()));
        c.e.d.k.d.a_2 intentLinkData = v.a(intent, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA",
            c.e.d.k.d.a_2.CREATOR);
        b_2 intentPendingLink;
        if (intentLinkData != null) {
            intentPendingLink = new b_2(intentLinkData);
        } else {
            intentPendingLink = null;
        }
        if (intentPendingLink != null) {
            linkTask = e_2.e(intentPendingLink);
        }
        linkTask.a(this, new c.e.b.b.l.e_2() {
            @Override
            public void a(Object result) {
                // Get deep link from result (may be null if no link is found)
                b_2 pendingDynamicLinkData = (b_2) result;
                if (pendingDynamicLinkData != null) {
                    Uri deepLink = null;
                    c.e.d.k.d.a_2 data = pendingDynamicLinkData.a;
                    if (data != null) {
                        String s = data.c;
                        if (s != null) {
                            deepLink = Uri.parse(s);
                        }
                    }

                    Log.d(TAG, "deepLink: " + deepLink);
                    if (deepLink != null && deepLink.toString().startsWith("https://rewards-api.example")) {

                        String aid = deepLink.getQueryParameter("aid");
                        String inv = deepLink.getQueryParameter("u");
                        Log.d(TAG, "aid: " + aid + ",u: " + inv);

                        final String new_user_refer_url =
                            "https://rewards-api.example/app_APP_ID/v2/secure/api_API_ID/earn_cmt_refer.php"
                                + "?u=" + Uri.encode(inv)
                                + "&aid=" + Uri.encode(aid)
                                + "&device_id=" + HttpHelper.encode(AppConfig.getDeviceId(MainActivity.this));

                        Log.d(TAG, new_user_refer_url);

                        new Thread(new ReferralTask(this, new_user_refer_url)).start();
                    }
                }

            }
        });
        c.e.b.b.l.d_2 failureListener = new c.e.b.b.l.d_2() {
            @Override
            public void a(Exception e) {
                Log.w(TAG, "getDynamicLink:onFailure", e);
            }
        };
        // Register the failure listener on the main thread, scoped to this activity
        b0 taskImpl = (b0) linkTask;
        s failureEntry = new s<>(h.a, failureListener);
        taskImpl.b_4.a(failureEntry);
        b0.a_2.a(this).a(failureEntry);
        taskImpl.f();
    }

    public void initImageLoader(Context context) {
        c.f.a.b.e_2.b_2 config = new c.f.a.b.e_2.b_2(context);
        // Thread pool size
        if (config.g != null || config.h != null) {
            c_2.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        config.l = 3;
        // Deny caching multiple image sizes in memory
        config.m = true;

        c.f.a.a.a.c.c_2 fileNameGenerator = new c.f.a.a.a.c.c_2();
        if (config.s != null) {
            c_2.c("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        config.t = fileNameGenerator;

        if (config.s != null) {
            c_2.c("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        config.p = 104857600; // 100 Mb

        // Tasks processing order
        g_2 processingType = g_2.LIFO;
        if (config.g != null || config.h != null) {
            c_2.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        config.n = processingType;

        c.f.a.b.d_2 imageLoader = AppConfig.imageLoader;

        // Build the configuration, filling in defaults
        if (config.g == null) {
            config.g = c.f.a.b.a_2.a(config.k, config.l, config.n);
        } else {
            config.i = true;
        }
        if (config.h == null) {
            config.h = c.f.a.b.a_2.a(config.k, config.l, config.n);
        } else {
            config.j = true;
        }
        if (config.s == null) {
            if (config.t == null) {
                config.t = new c.f.a.a.a.c.b_2();
            }
            Context appContext = config.a;
            c.f.a.a.a.c.a_2 nameGenerator = config.t;
            long maxCacheSize = config.p;
            int maxFileCount = config.q;
            File reserveCacheDir = c.f.a.b.a_2.a(appContext, false);
            File reserveImagesDir = new File(reserveCacheDir, "uil-images");
            if (reserveImagesDir.exists() || reserveImagesDir.mkdir()) {
                reserveCacheDir = reserveImagesDir;
            }
            c.f.a.a.a.a_2 diskCache = null;
            if (maxCacheSize > 0L || maxFileCount > 0) {
                File cacheDir = c.f.a.b.a_2.a(appContext);
                File imagesDir = new File(cacheDir, "uil-images");
                File lruCacheDir = !imagesDir.exists() && !imagesDir.mkdir() ? cacheDir : imagesDir;
                try {
                    diskCache = new c.f.a.a.a.b.c.b_2(lruCacheDir, reserveCacheDir, nameGenerator,
                        maxCacheSize, maxFileCount);
                } catch (IOException e) {
                    c_2.a(e);
                }
            }
            if (diskCache == null) {
                File cacheDir = c.f.a.b.a_2.a(appContext);
                diskCache = new c.f.a.a.a.b.b_2(cacheDir, reserveCacheDir, nameGenerator);
            }
            config.s = diskCache;
        }
        if (config.r == null) {
            Context appContext = config.a;
            int memoryCacheSize = config.o;
            if (memoryCacheSize == 0) {
                ActivityManager activityManager = (ActivityManager) appContext.getSystemService("activity");
                int memoryClass = activityManager.getMemoryClass();
                // Use the large memory class when the app requests a large heap
                boolean largeHeap = (appContext.getApplicationInfo().flags & 0x100000) != 0;
                memoryCacheSize = (largeHeap ? activityManager.getLargeMemoryClass() : memoryClass)
                    * 1048576 / 8;
            }
            config.r = new c.f.a.a.b.b.b_2(memoryCacheSize);
        }
        if (config.m) {
            config.r = new c.f.a.a.b.b.a_2(config.r, new c.f.a.c.d_2());
        }
        if (config.u == null) {
            Context appContext = config.a;
            config.u = new c.f.a.b.n.a_2(appContext);
        }
        if (config.v == null) {
            boolean writeLogs = config.x;
            config.v = new c.f.a.b.l.a_2(writeLogs);
        }
        if (config.w == null) {
            config.w = new c.f.a.b.c_2.b_2().a();
        }

        // Initialize ImageLoader with configuration
        imageLoader.a(new c.f.a.b.e_2(config, null));
    }
}

package app.notify;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import b.d.b.g_2;
import b.d.b.j;
import b.i.e.h;
import b.i.e.i;

import com.dramebex.app.R;

import java.util.List;

public class NotifyUtils {

    /**
     * Null until set. While null, openCustomTab skips the custom tab path and opens a plain VIEW
     * intent.
     */
    public static g_2 customTabsClient;

    public static g_2 setCustomTabsClient(g_2 client) {
        customTabsClient = client;
        return client;
    }

    public static void createNotificationChannel2(String channelId, String channelName, String description, Context context) {
        Log.d(getTag(), "createNotificationChannel");
        // Channels exist only from API 26; older versions create nothing. Importance 3 is the
        // default level: it makes sound but gives no heads-up alert.
        if (Build.VERSION.SDK_INT >= 26) {
            Log.d(getTag(), "Yes VersionCode O");

            /*Прописываем уровень важности Notifications*/
            NotificationChannel channel = new NotificationChannel(channelId, channelName, 3);

            channel.setDescription(description);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    /**
     * Callable from any thread; the dialog is built and shown on the UI thread.
     */
    public static void showMessageDialog(String message, Activity activity, View.OnClickListener listener) {
        activity.runOnUiThread(new MessageDialogRunnable(activity, listener, message));
    }

    public static AlertDialog.Builder showAlertDialog(String title, String message, Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(true);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.create().show();
            }
        });
        // Returned before the dialog appears. Calling create().show() on it again opens a second
        // dialog.
        return builder;
    }

    public static void openCustomTab(String url, Activity activity) {
        int i = 0;
        // The custom tab path needs both a bound client and Chrome exporting the custom tabs
        // service. Otherwise the URL goes to any VIEW handler.
        if (customTabsClient != null) {
            Intent serviceIntent = new Intent("android.support.customtabs.action.CustomTabsService");
            serviceIntent.setPackage("com.android.chrome");
            List<ResolveInfo> services = activity.getPackageManager().queryIntentServices(serviceIntent, 0);
            if ((services != null) && (!services.isEmpty())) {
                i = 1;
            }
        }
        if (i != 0) {
            int color;
            // Context.getColor needs API 23; older versions read the colour through Resources.
            if (Build.VERSION.SDK_INT >= 23) {
                color = activity.getColor(R.color.colorPrimary);
            } else {
                color = activity.getResources().getColor(R.color.colorPrimary);
            }
            if (customTabsClient != null) {
                try {
                    ((a.a.a.b_2.a_2.a_3) customTabsClient.a).a(0L);
                } catch (RemoteException e) {
                    // the page is opened anyway
                }
                newSession(customTabsClient).a(Uri.parse(url), null, null);
            }
            j session = newSession(customTabsClient);
            Intent intent = new Intent("android.intent.action.VIEW");
            // Without a session the intent has no package, so any browser may take it.
            if (session != null) {
                intent.setPackage(session.c.getPackageName());
            }

            Bundle bundle = new Bundle();
            IBinder binder = null;
            if (session == null) {}

            else {
                binder = session.b.asBinder();
            }

            // Put even when the binder is null, because the presence of this key is what marks the
            // intent as a custom tab request.
            bundle.putBinder("android.support.customtabs.extra.SESSION", binder);
            intent.putExtras(bundle);


            intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", color);
            intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", true);
            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);

            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);

            intent.setData(Uri.parse(url));

            b.i.f.a_2.a(activity, intent, null);
            return;
        }

            // startActivity throws if no installed app handles the URL.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
    }

    public static void showToast(String message, Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Duration 1 is the long toast length.
                Toast.makeText(activity, message, 1).show();
            }
        });
    }

    public static void showStickyNotification(String channelId, String title, String message, String tag, int id, int icon, Intent intent, Context context) {
        Log.d(getTag(), "sendStickyNotification: " + message);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");

        // Every call uses request code 0, so intents that differ only in extras map to one
        // PendingIntent. The update-current flag makes it carry the newest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, 134217728);

        i builder = new i(context, channelId);

        builder.N.icon = icon;

        builder.b(title);

        h bigTextStyle = new h();
        bigTextStyle.a(message);
        builder.a(bigTextStyle);

        builder.a(message);

        // ongoing, alert only once
        builder.a(2, true);
        builder.a(8, true);

        builder.f = pendingIntent;

        // A later notify with the same tag and id replaces this notification. Removing it needs
        // cancelNotificationTag with both values.
        notificationManager.notify(tag, id, builder.a());
    }

    public static void showStickyBitmapNotification(String channelId, String title, String message, Bitmap picture, String tag, int id, int icon, Intent intent, Context context) {
        Log.d(getTag(), "sendStickyNotification: " + message);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 134217728);

        i builder = new i(context, channelId);

        builder.N.icon = icon;
        builder.b(title);

        b.i.e.g_2 bigPictureStyle = new b.i.e.g_2();
        bigPictureStyle.e = picture;
        bigPictureStyle.g = true;
        bigPictureStyle.f = picture;
        builder.a(bigPictureStyle);
        builder.a(picture);
        builder.a(message);
        // ongoing, alert only once
        builder.a(2, true);
        builder.a(8, true);
        builder.f = pendingIntent;
        notificationManager.notify(tag, id, builder.a());
    }

    public static void createAlarmNotificationChannel(String channelId, String channelName, String description, Context context) {
        Log.d(getTag(), "createAlarmNotificationChannel");
        // Needs API 26. Importance 4 allows heads-up alerts, and lockscreen visibility 1 shows
        // full content on the lock screen.
        if (Build.VERSION.SDK_INT >= 26) {
            Log.d(getTag(), "Yes VersionCode O");

            /*Прописываем уровень важности Notifications*/
            NotificationChannel channel = new NotificationChannel(channelId, channelName, 4);
            channel.setDescription(description);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(1);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    /**
     * Each call opens a new session whose callback only defers to the base class.
     */
    public static j newSession(g_2 client) {
        return client.a(new b.d.b.a_2() {
            @Override
            public void a(int event, Bundle extras) {
                super.a(event, extras);
            }
        });
    }

    /*Запускаем новый Activity*/
    public static void startIntent(Intent intent, Context context) {
        context.startActivity(intent);
    }

    /**
     * Removes only notifications posted with a null tag; tagged ones need cancelNotificationTag.
     */
    public static void cancelNotification(int id, Context context) {
        ((NotificationManager) context.getSystemService("notification")).cancel(id);
    }

    public static void cancelNotificationTag(String tag, int id, Context context) {
        ((NotificationManager) context.getSystemService("notification")).cancel(tag, id);
    }

    public static void bindCustomTabsService(Context context) {
        b.d.b.i connection = new b.d.b.i() {
            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                Log.e(NotifyUtils.getTag(), "onServiceDisconnected");
                // Clears the shared client so that later openCustomTab calls use the plain VIEW
                // intent.
                NotifyUtils.setCustomTabsClient(null);
            }
        };

        Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
        if (!TextUtils.isEmpty("com.android.chrome")) {
            intent.setPackage("com.android.chrome");
        }

        // BIND_WAIVE_PRIORITY keeps the bound service from being raised to this app's process
        // priority.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
    }

    public static String getTag() {
        return "c.d.a.k.d";
    }
}

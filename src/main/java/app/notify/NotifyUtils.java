/*
 * Static helpers for user-facing output: notification channels, ongoing notifications and their
 * cancellation, toasts and dialogs posted to an activity's UI thread, and opening links. Link
 * opening relies on one shared static CustomTabsClient, which bindCustomTabsService sets when the
 * Chrome custom tabs service connects and clears on disconnect. openCustomTab uses a custom tab
 * only while that client is set and Chrome answers the connection intent; otherwise it falls back
 * to a plain VIEW intent. On API 26 and above, a channel id should be created with one of the
 * channel helpers before the sticky notification methods post to it.
 */
package app.notify;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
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
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.app.NotificationCompat;

import com.dramebex.app.R;

import java.util.List;

public class NotifyUtils {

    /**
     * Null until a connection sets it and again after a disconnect; being static, every caller
     * sees the same client.
     */
    public static CustomTabsClient customTabsClient;

    /**
     * Returns its argument, so a caller can store and use the client in one expression.
     */
    public static CustomTabsClient setCustomTabsClient(CustomTabsClient client) {
        customTabsClient = client;
        return client;
    }

    public static void createNotificationChannel(String channelId, String channelName, String description, Context context) {
        Log.d(getTag(), "createNotificationChannel");
        // Channels exist only from API 26; older versions create nothing. The default importance
        // makes sound but gives no heads-up alert.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(getTag(), "Yes VersionCode O");

            /*Прописываем уровень важности Notifications*/
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);

            channel.setDescription(description);
            // Creating a channel whose id already exists adds no duplicate; Android updates only
            // its name and description.
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    /**
     * Returns at once; MessageDialogRunnable builds and shows the dialog later on the UI thread.
     */
    public static void showMessageDialog(String message, Activity activity, View.OnClickListener listener) {
        activity.runOnUiThread(new MessageDialogRunnable(activity, listener, message));
    }

    public static AlertDialog.Builder showAlertDialog(String title, String message, Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // The handler is empty, so OK only closes the dialog through the default button behaviour.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(true);
        // The dialog is created and shown on the UI thread, but the builder is returned at once,
        // possibly before the dialog is visible.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.create().show();
            }
        });
        return builder;
    }

    public static void openCustomTab(String url, Activity activity) {
        boolean useCustomTab = false;
        // A custom tab is chosen only when the client is bound and Chrome's package resolves the
        // custom tabs connection intent; a null or empty result falls through to the VIEW intent
        // below.
        if (customTabsClient != null) {
            Intent serviceIntent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
            serviceIntent.setPackage("com.android.chrome");
            List<ResolveInfo> services = activity.getPackageManager().queryIntentServices(serviceIntent, 0);
            if ((services != null) && (!services.isEmpty())) {
                useCustomTab = true;
            }
        }
        if (useCustomTab) {
            int color;
            // Context.getColor exists from API 23; older versions use Resources.getColor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = activity.getColor(R.color.colorPrimary);
            } else {
                color = activity.getResources().getColor(R.color.colorPrimary);
            }
            if (customTabsClient != null) {
                // warmup and mayLaunchUrl let the browser start up and preload the URL before the
                // tab is launched.
                customTabsClient.warmup(0L);
                newSession(customTabsClient).mayLaunchUrl(Uri.parse(url), null, null);
            }
            CustomTabsSession session = newSession(customTabsClient);
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(session);
            builder.setToolbarColor(color);
            // Share state on adds a share action, and setShowTitle puts the page title in the
            // toolbar next to the URL.
            builder.setShareState(CustomTabsIntent.SHARE_STATE_ON);
            builder.setShowTitle(true);
            builder.build().launchUrl(activity, Uri.parse(url));
            return;
        }

            // Fallback for an unbound client or no Chrome service: any app that handles
            // ACTION_VIEW for the URL opens it, and if none does, startActivity throws
            // ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
    }

    public static void showToast(String message, Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Posts an ongoing big-text notification that the user cannot swipe away; with only-alert-once
     * set, reposting it while it is still shown updates it silently.
     */
    public static void showStickyNotification(String channelId, String title, String message, String tag, int id, int icon, Intent intent, Context context) {
        Log.d(getTag(), "sendStickyNotification: " + message);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Request code 0 with FLAG_UPDATE_CURRENT means intents that differ only in extras share
        // one PendingIntent, which takes the newest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // From API 26 the channel id must name an existing channel, for example one made by
        // createNotificationChannel, or the notification is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        builder.setSmallIcon(icon);

        builder.setContentTitle(title);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        builder.setStyle(bigTextStyle);

        // Content text is the collapsed one-line view; the big text shows the whole message when
        // expanded.
        builder.setContentText(message);

        // ongoing, alert only once
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);

        builder.setContentIntent(pendingIntent);

        // Tag and id together identify the notification: a later call with the same pair replaces
        // it, and cancelNotificationTag needs that same pair to remove it.
        notificationManager.notify(tag, id, builder.build());
    }

    /**
     * Same flow as showStickyNotification with a picture style; the bitmap is the large icon both
     * collapsed and expanded.
     */
    public static void showStickyBitmapNotification(String channelId, String title, String message, Bitmap picture, String tag, int id, int icon, Intent intent, Context context) {
        Log.d(getTag(), "sendStickyNotification: " + message);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        builder.setSmallIcon(icon);
        builder.setContentTitle(title);

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.bigPicture(picture);
        bigPictureStyle.bigLargeIcon(picture);
        builder.setStyle(bigPictureStyle);
        builder.setLargeIcon(picture);
        builder.setContentText(message);
        // ongoing, alert only once
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        builder.setContentIntent(pendingIntent);
        notificationManager.notify(tag, id, builder.build());
    }

    public static void createAlarmNotificationChannel(String channelId, String channelName, String description, Context context) {
        Log.d(getTag(), "createAlarmNotificationChannel");
        // Needs API 26. High importance allows heads-up alerts, and public lockscreen visibility
        // shows full content on the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(getTag(), "Yes VersionCode O");

            /*Прописываем уровень важности Notifications*/
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(description);
            // Vibration is set on the channel itself, so on API 26 and above it applies to every
            // notification posted to that channel.
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    /**
     * Each call opens a separate session; the callback only calls the superclass, so navigation
     * events are ignored.
     */
    public static CustomTabsSession newSession(CustomTabsClient client) {
        return client.newSession(new CustomTabsCallback() {
            @Override
            public void onNavigationEvent(int event, Bundle extras) {
                super.onNavigationEvent(event, extras);
            }
        });
    }

    /*Запускаем новый Activity*/
    public static void startIntent(Intent intent, Context context) {
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK on the intent, which the caller must
        // set.
        context.startActivity(intent);
    }

    /**
     * Matches only notifications posted without a tag; tagged ones need cancelNotificationTag.
     */
    public static void cancelNotification(int id, Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    public static void cancelNotificationTag(String tag, int id, Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(tag, id);
    }

    /**
     * Binding is asynchronous: customTabsClient stays null until onCustomTabsServiceConnected
     * runs, so an earlier openCustomTab call uses the plain VIEW intent.
     */
    public static void bindCustomTabsService(Context context) {
        CustomTabsServiceConnection connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient client) {
                NotifyUtils.setCustomTabsClient(client);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                Log.e(NotifyUtils.getTag(), "onServiceDisconnected");
                // Clearing the shared client makes openCustomTab fall back to the VIEW intent
                // until the service connects again.
                NotifyUtils.setCustomTabsClient(null);
            }
        };

        CustomTabsClient.bindCustomTabsService(context, "com.android.chrome", connection);
    }

    /**
     * The full class name is the log tag for every message in this class.
     */
    public static String getTag() {
        return NotifyUtils.class.getName();
    }
}

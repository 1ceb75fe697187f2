/*
 * Handles Firebase Cloud Messaging messages from the sticky_notification topic. Their data payload
 * holds a nested JSON string under "data" with an id and a type. A created message becomes a
 * SessionData shown as a sticky notification, after ImageDownloadThread fetches an image when the
 * payload names one. A deleted message cancels the notification tagged "notification" with that
 * id. Messages from other senders are ignored.
 */
package com.dramebex.app.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.messaging.FirebaseMessagingService;


import app.giveaway.model.SessionData;
import app.notify.NotifyUtils;

import com.dramebex.app.R;
import com.dramebex.app.activity.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import org.json.JSONObject;

public class GiveAwayMessageService extends FirebaseMessagingService {
    public static final String TAG = GiveAwayMessageService.class.getName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived: " + remoteMessage.getFrom());
        if(remoteMessage.getFrom().compareTo("/topics/sticky_notification")==0) {
            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                try {
                    Log.d(TAG, "Message data payload: " + remoteMessage.getData());

                    // The payload map becomes a JSONObject. title, message and image sit at its
                    // top level, while id, type and redirect_url come from the JSON string in its
                    // data entry. A missing required key throws, and the catch logs and drops the
                    // message.
                    JSONObject jo = new JSONObject(remoteMessage.getData());
                    Log.d(TAG,jo.toString());
                    JSONObject data=new JSONObject(jo.getString("data"));
                    int id=data.getInt("id");
                    String type=data.getString("type");
                    if (type.compareTo("created") == 0) {
                        String redirect_url=data.getString("redirect_url");
                        Log.d(TAG, "redirect_Url: "+redirect_url);
                        // image is optional; an empty value skips the download and shows a
                        // text-only notification at once.
                        String image=(jo.has("image")?jo.getString("image"):"");
                        SessionData notification=new SessionData();
                        notification.id=id;
                        notification.title=jo.getString("title");
                        notification.message=jo.getString("message");
                        notification.redirectUrl=redirect_url;
                        notification.imageUrl=image;
                        if(notification.imageUrl!=null && notification.imageUrl.compareTo("")!=0) {
                            // The download runs on its own thread, so onMessageReceived returns
                            // without waiting on the network.
                            ImageDownloadThread iDownloadThread = new ImageDownloadThread(notification,getApplicationContext());
                            iDownloadThread.start();
                        }
                        else
                        {
                            showNotification(notification,null);
                        }
                    }
                    else if (type.compareTo("deleted") == 0) {
                        String tag = "notification";
                        // This uses the same tag and id as the notification posted for created, so
                        // it removes that notification.
                        NotifyUtils.cancelNotificationTag(tag,id,getApplicationContext());
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "Exception in onMessageReceived: " + ex.getMessage());
                }
            }
        }
    }

    /**
     * Fetches notification.imageUrl over HTTP, decodes it, and then posts the notification in
     * every case. A failed request leaves bitmap null, which gives a notification without the
     * image.
     */
    public class ImageDownloadThread extends Thread {
        public final String logTag=ImageDownloadThread.class.getName();
        public SessionData notification;

        public ImageDownloadThread(SessionData notification, Context context) {
            this.notification=notification;
        }

        @Override
        public void run() {
            String imageUrl=notification.imageUrl;
            Log.d(logTag,"imageUrl: "+imageUrl);
            Bitmap bitmap=null;
            try {
                java.net.URL url = new java.net.URL (imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null when the bytes are not a decodable image, which leads
                // to the same image-free notification.
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
            }
            catch (MalformedURLException e) {
                Log.e(logTag, "Exception: " + e.getMessage());
                e.printStackTrace();
            }
            catch (IOException e) {
                Log.e(logTag, "Exception: " + e.getMessage());
                e.printStackTrace();
            }

            try {
                deliverNotification(GiveAwayMessageService.this,notification,bitmap);
            }
            catch (Exception e) {
                Log.e(logTag, "Exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public final void showNotification(SessionData notification, Bitmap bitmap)
    {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // The time-based action makes each intent distinct, so earlier notifications' extras are
        // not reused.
        intent.setAction("giveaway_snaction_" + String.valueOf(new Date().getTime()));
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Log.d(TAG,"redirect_url: " + notification.redirectUrl);
        intent.putExtra("redirect_url",notification.redirectUrl);

        String message=notification.message;
        String id="notification";
        Log.d(TAG,"stick: " + String.valueOf(notification.id));
        // Both branches post under the tag "notification" and notification.id, the pair the
        // deleted message cancels.
        if(bitmap==null) {
            NotifyUtils.showStickyNotification("giveaway_common_channel", notification.title, message, id,notification.id, R.drawable.icon, intent,
                    getApplicationContext());
        }
        else
        {
            NotifyUtils.showStickyBitmapNotification("giveaway_common_channel", notification.title, message, bitmap,id,notification.id, R.drawable.icon, intent,
                    getApplicationContext());
        }
    }

    /**
     * Lets ImageDownloadThread post through the service instance that started it.
     */
    public static void deliverNotification(GiveAwayMessageService giveAwayMessageService, SessionData notification, Bitmap bitmap) {
        giveAwayMessageService.showNotification(notification,bitmap);
    }
}

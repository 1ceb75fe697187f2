/*
 * Runnable that requests the payload URL through GiveawayApi.getFromUrl, ignores the response, and
 * then calls checkLoginAndNavigate on the owner's MainActivity.
 */
package app.callback;

import android.util.Log;

import app.giveaway.client.GiveawayApi;

import com.dramebex.app.activity.MainActivity;

public class MainServiceRunnable implements Runnable {
    public final String payload;

    public final MainActivity.RequestHandler owner;

    public MainServiceRunnable(MainActivity.RequestHandler owner, String payload)
    {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void run() {

        try {
            GiveawayApi.getFromUrl(payload);
        } catch (Exception ex) {
            Log.e(MainActivity.TAG, "Exception: " + ex.getMessage());
        }

        // This call sits outside the try, so navigation still happens after a failed request,
        // which is only logged.
        owner.mainActivity.checkLoginAndNavigate();
    }
}

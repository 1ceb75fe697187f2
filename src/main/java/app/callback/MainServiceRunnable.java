package app.callback;

import app.giveaway.client.GiveawayApi;

import app.util.LogHelper;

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
            LogHelper.logError(ex, LogHelper.newMessage("Exception: "), MainActivity.TAG);
        }

        owner.mainActivity.checkLoginAndNavigate();
    }
}

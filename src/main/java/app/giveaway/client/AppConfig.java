/*
 * Keeps the app's process-wide state in static fields that screens, adapters and tests read and
 * write directly: the signed-in user, the image loader, the home feed's packages, promoted apps,
 * bitmaps and text_config array, and the many settings strings. clear() resets only the
 * feed-derived fields, so callers must reset user and loginType themselves, as the test base class
 * does before each test. The helpers format countdowns and ordinal positions and look up tour
 * texts in textConfig, so getTourStep gives null until textConfig has been set.
 */
package app.giveaway.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;

import app.giveaway.model.KeyValuePair;
import app.giveaway.model.Package;
import app.giveaway.model.PlaceholderModel;
import app.giveaway.model.Reward;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's shared state: the signed-in user and the values of the server's back_config and
 * text_config.
 */
public class AppConfig {
    public static Reward user;
    public static ImageLoader imageLoader;
    public static boolean launchFlag;
    public static boolean useTestAds;
    public static boolean tourEnabled;
    /** Signup type of the signed-in user: "google" or "facebook". */
    public static String loginType = "";

    public static List<Package> packages = new ArrayList<Package>();
    public static List<PlaceholderModel> appsPromote = new ArrayList<PlaceholderModel>();
    public static Bitmap winnerBitmap;
    public static Bitmap backgroundBitmap;
    /**
     * The array getTourStep searches; each element is expected to be an object with name, title
     * and text.
     */
    public static JSONArray textConfig;

    public static String termsConditionsUrl = "";
    public static double minimumWithdrawBalance;
    public static String commentAppUrl;
    public static String admobBannerId;
    public static String admobVideoId;
    public static String commentAppNumComments;
    public static String videoWatchComments;
    public static String videoSubtitle;
    public static String videoLabel;
    public static String inappNumComments;
    public static String inappAmount;
    public static String supportEmail;
    public static String commentWinnerImgUrl;
    public static String commentNeverGiveUpImgUrl;
    public static String upiPayeeVpa;
    public static String upiPayeeName;
    public static String upiPayeeMerchantCode;
    public static String upiPayAmount;
    public static String alarmAd;
    public static String afterOpenAppAd;
    public static String afterJoinCmpAd;
    public static int hoursBeforeVideoAd;
    public static int showWatchVideo;
    public static String facebookPlacementId;
    public static String alarmNativeAdId;

    /** Drops what the last home feed loaded; the signed-in user stays. */
    public static void clear() {
        // The lists are emptied in place rather than replaced, so any adapter or caller holding a
        // reference to them sees them empty too.
        packages.clear();
        appsPromote.clear();
        textConfig = null;
        winnerBitmap = null;
        backgroundBitmap = null;
    }

    public static String getDeviceId(Context context) {
        // Reads the ANDROID_ID secure setting through the context's content resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Seconds left as text, e.g. 3725 gives "01:02:05" and two days more "2d 01:02:05". */
    public static String formatRemainingTime(long seconds) {
        // Clamping means a countdown that has passed its end shows 00:00:00 rather than negative
        // fields.
        if (seconds < 0) seconds = 0;
        long days = seconds / 86400;
        // Hours use seconds % 86400 so the whole days are not counted twice; e.g. 176525 gives 2
        // days with 3725 left over, printed as "2d 01:02:05".
        String time = String.format("%02d:%02d:%02d", (seconds % 86400) / 3600, (seconds % 3600) / 60, seconds % 60);
        return days > 0 ? days + "d " + time : time;
    }

    /** 1 gives "1st", 2 "2nd", 3 "3rd", 11 "11th", 22 "22nd". */
    public static String getOrdinal(int position) {
        // The last two digits decide the 11th to 13th cases; e.g. 112 gives 12, so the switch is
        // skipped and the result is "112th", while 122 gives 22 and reaches the switch for
        // "122nd".
        int lastTwo = position % 100;
        String suffix = "th";
        if (lastTwo < 11 || lastTwo > 13) {
            switch (position % 10) {
                case 1: suffix = "st"; break;
                case 2: suffix = "nd"; break;
                case 3: suffix = "rd"; break;
            }
        }
        return position + suffix;
    }

    /** The text_config entry named name: key = its title, value = its text; null when absent. */
    public static KeyValuePair getTourStep(String name) {
        if (textConfig == null) return null;
        for (int i = 0; i < textConfig.length(); i++) {
            // optJSONObject gives null for entries that are not objects, and those entries are
            // skipped.
            JSONObject item = textConfig.optJSONObject(i);
            // name must not be null, since equals is called on it; the first entry with that name
            // wins and any later duplicates are ignored.
            if (item != null && name.equals(item.optString("name"))) {
                KeyValuePair step = new KeyValuePair();
                step.key = item.optString("title");
                step.value = item.optString("text");
                return step;
            }
        }
        return null;
    }
}

package app.util;

import android.util.Log;

public class LogHelper {

    public static StringBuilder newMessage(String text) {
        return new StringBuilder(text);
    }

    public static void logError(Throwable e, StringBuilder message, String tag) {
        message.append(e.getMessage());
        Log.e(tag, message.toString());
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}

// Stand-in for the Facebook SDK's InstrumentUtility: the report files of the instrument folder.
package com.facebook.internal.instrument;

import android.app.ActivityThread;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

public final class InstrumentUtility {

    /** The report dir: the report files are named relative to the app's cache dir "instrument". */
    private static File report(String filename) {
        return new File(new File(ActivityThread.currentApplication().getCacheDir(), "instrument"), filename);
    }

    public static JSONObject readFile(String filename, boolean deleteOnException) {
        try {
            return new JSONObject(new String(Files.readAllBytes(report(filename).toPath()),
                StandardCharsets.UTF_8));
        } catch (Exception e) {
            if (deleteOnException) {
                deleteFile(filename);
            }
        }
        return null;
    }

    public static boolean deleteFile(String filename) {
        return report(filename).delete();
    }
}

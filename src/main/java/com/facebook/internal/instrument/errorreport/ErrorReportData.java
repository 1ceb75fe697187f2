/*
 * Reads one error report file's JSON into public fields, checks that both fields were found, and
 * writes them back out as JSON text.
 */
package com.facebook.internal.instrument.errorreport;

import com.facebook.internal.instrument.InstrumentUtility;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorReportData {

    public String filename;
    public Long timestamp;
    public String errorMessage;

    public ErrorReportData(File file) {
        filename = file.getName();
        // Only the file's name, not its directory, is passed to readFile, with the delete flag
        // set. When readFile gives null, both fields stay null and isValid is false.
        JSONObject json = InstrumentUtility.readFile(filename, true);
        if (json != null) {
            // Any JSON object that was read sets timestamp, to 0 when the key is absent, so a null
            // timestamp means the file was not read.
            timestamp = json.optLong("timestamp", 0L);
            // The null default keeps an absent message null rather than turning it into text.
            errorMessage = json.optString("error_message", null);
        }
    }

    /**
     * True only if the file's JSON was read, which sets timestamp, and it held an "error_message".
     */
    public boolean isValid() {
        return errorMessage != null && timestamp != null;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            if (timestamp != null) {
                json.put("timestamp", timestamp);
            }
            // JSONObject.put with a null value removes the key, so a report without a message
            // serialises as, for example, {"timestamp":0}.
            json.put("error_message", errorMessage);
        } catch(JSONException je) {
            json = null;
        }
        // Null is returned only when a put threw JSONException.
        if (json == null) {
            return null;
        }
        return json.toString();
    }
}

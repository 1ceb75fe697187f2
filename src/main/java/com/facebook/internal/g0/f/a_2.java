package com.facebook.internal.g0.f;

import com.facebook.internal.instrument.InstrumentUtility;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class a_2 {

    public String a;
    public Long c;
    public String b_4;

    public a_2(File file) {
        a = file.getName();
        JSONObject json = InstrumentUtility.readFile(a, true);
        if (json != null) {
            c = json.optLong("timestamp", 0L);
            b_4 = json.optString("error_message", null);
        }
    }

    /**
     * True only if the file's JSON was read, which sets c, and it held an "error_message".
     */
    public boolean a() {
        return b_4 != null && c != null;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        // A JSONException makes this return null instead of a string.
        try {
            if (c != null) {
                json.put("timestamp", c);
            }
            json.put("error_message", b_4);
        } catch(JSONException je) {
            json = null;
        }
        if (json == null) {
            return null;
        }
        return json.toString();
    }
}

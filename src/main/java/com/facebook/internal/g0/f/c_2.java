package com.facebook.internal.g0.f;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.InstrumentUtility;

import java.util.ArrayList;

import org.json.JSONException;

public final class c_2 implements GraphRequest.Callback {

    public final ArrayList a;

    public c_2(ArrayList reports) {
        this.a = reports;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        try {
            // Names are handed on only for an error-free response with "success" true; a missing
            // key throws and is ignored.
            if (response.getError() == null && response.getJSONObject().getBoolean("success")) {
                for (int i = 0; a.size() > i; i++) {
                    InstrumentUtility.deleteFile(((a_2) a.get(i)).a);
                }
            }
        } catch (JSONException je){}
    }

}

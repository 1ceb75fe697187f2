/*
 * Handles the reply to an error-report upload. Only when the response has no error and its JSON
 * has success set to true is each report's file deleted through InstrumentUtility. A JSONException
 * leaves every file in place.
 */
package com.facebook.internal.instrument.errorreport;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.InstrumentUtility;

import java.util.ArrayList;

import org.json.JSONException;

public final class SendErrorReportsCallback implements GraphRequest.Callback {

    public final ArrayList validReports;

    public SendErrorReportsCallback(ArrayList reports) {
        this.validReports = reports;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        try {
            if (response.getError() == null && response.getJSONObject().getBoolean("success")) {
                for (int i = 0; validReports.size() > i; i++) {
                    InstrumentUtility.deleteFile(((ErrorReportData) validReports.get(i)).filename);
                }
            }
        } catch (JSONException je){}
    }

}

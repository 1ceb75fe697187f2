/*
 * Checks that ErrorReportData reads a report file from the cache dir's "instrument" folder and
 * writes it back as JSON, and that SendErrorReportsCallback deletes the files it reported only
 * after a clean upload. Both tests create their files on disk with report(), so parsing and
 * deletion act on real files.
 */
package com.facebook.internal.instrument.errorreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.GraphResponse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

    /** Writes a report file where the SDK keeps them: the cache dir's "instrument" folder. */
    private static File report(String name, String text) throws Exception {
        // mkdirs creates the folder on first use and does nothing when it already exists, so every
        // test can call this.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "instrument");
        dir.mkdirs();
        return Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8)).toFile();
    }

    @Test
    public void readsReportFileAndWritesItBackAsJson() throws Exception {
        ErrorReportData data = new ErrorReportData(report("error_log_1.json", "{\"timestamp\":1700000000,\"error_message\":\"boom\"}"));
        assertTrue(data.isValid());
        JSONObject json = new JSONObject(data.toString());
        assertEquals(1700000000L, json.getLong("timestamp"));
        assertEquals("boom", json.getString("error_message"));
        // A file that is not JSON makes the data invalid instead of throwing.
        assertFalse(new ErrorReportData(report("error_log_2.json", "not json")).isValid());
    }

    @Test
    public void deletesReportedFilesOnlyAfterSuccessfulUpload() throws Exception {
        File file = report("error_log_3.json", "{\"timestamp\":1,\"error_message\":\"boom\"}");
        SendErrorReportsCallback callback = new SendErrorReportsCallback(new ArrayList<>(List.of(new ErrorReportData(file))));
        // This response has an error, and it keeps the file even though its body says success. The
        // next response, with success false, keeps it too.
        callback.onCompleted(new GraphResponse(new JSONObject().put("success", true), new JSONObject().put("message", "offline")));
        callback.onCompleted(new GraphResponse(new JSONObject().put("success", false), null));
        assertTrue(file.exists());
        // Only a response with success true and no error deletes the reported file.
        callback.onCompleted(new GraphResponse(new JSONObject().put("success", true), null));
        assertFalse(file.exists());
    }
}

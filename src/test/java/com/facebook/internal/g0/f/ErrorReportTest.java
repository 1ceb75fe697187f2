package com.facebook.internal.g0.f;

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
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "instrument");
        dir.mkdirs();
        return Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8)).toFile();
    }

    @Test
    public void readsReportFileAndWritesItBackAsJson() throws Exception {
        a_2 data = new a_2(report("error_log_1.json", "{\"timestamp\":1700000000,\"error_message\":\"boom\"}"));
        assertTrue(data.a());
        JSONObject json = new JSONObject(data.toString());
        assertEquals(1700000000L, json.getLong("timestamp"));
        assertEquals("boom", json.getString("error_message"));
        assertFalse(new a_2(report("error_log_2.json", "not json")).a());
    }

    @Test
    public void deletesReportedFilesOnlyAfterSuccessfulUpload() throws Exception {
        File file = report("error_log_3.json", "{\"timestamp\":1,\"error_message\":\"boom\"}");
        c_2 callback = new c_2(new ArrayList<>(List.of(new a_2(file))));
        callback.onCompleted(new GraphResponse(new JSONObject().put("success", true), new JSONObject().put("message", "offline")));
        callback.onCompleted(new GraphResponse(new JSONObject().put("success", false), null));
        assertTrue(file.exists());
        callback.onCompleted(new GraphResponse(new JSONObject().put("success", true), null));
        assertFalse(file.exists());
    }
}

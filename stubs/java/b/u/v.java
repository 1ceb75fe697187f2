// Stand-in for an R8 grab-bag of static helpers (gms ApiExceptionUtil, SafeParcelableSerializer, FB InstrumentUtility, MobileAds).
package b.u;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import c.e.b.b.a.t.b_2;
import c.e.b.b.g.a.wv1;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

public final class v {

    public static ApiException a(Status status) {
        if (status.hasResolution()) {
            return new ResolvableApiException(status);
        }
        return new ApiException(status);
    }

    public static <T> T a(Intent intent, String key, Parcelable.Creator<T> creator) {
        byte[] bytes = intent.getByteArrayExtra(key);
        if (bytes == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** InstrumentUtility's report dir: the report files are named relative to the app's cache dir "instrument". */
    private static File report(String filename) {
        return new File(new File(ActivityThread.currentApplication().getCacheDir(), "instrument"), filename);
    }

    public static JSONObject a(String filename, boolean deleteOnException) {
        try {
            return new JSONObject(new String(Files.readAllBytes(report(filename).toPath()),
                StandardCharsets.UTF_8));
        } catch (Exception e) {
            if (deleteOnException) {
                e(filename);
            }
        }
        return null;
    }

    public static boolean e(String filename) {
        return report(filename).delete();
    }

    public static b_2 c(Context context) {
        return wv1.a().a(context);
    }
}

// Stand-in for the Facebook SDK's GraphRequest: the "me" request, answered from the signed-in user's token.
package c.b;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

public class n {
    public interface f_2 {
        void a(q response);
    }

    public interface g_2 {
        void a(JSONObject object, q response);
    }

    private final AccessToken a;
    private final g_2 c;
    /** The request parameters, e.g. "fields" = "id,name,email". */
    public Bundle e = new Bundle();

    private n(AccessToken token, g_2 callback) {
        this.a = token;
        this.c = callback;
    }

    /** newMeRequest */
    public static n a(AccessToken token, g_2 callback) {
        return new n(token, callback);
    }

    /** executeAsync: the callback runs on the main looper. */
    public void b() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                q response = execute();
                if (c != null) c.a(response.b, response);
            }
        });
    }

    private q execute() {
        try {
            if (a == null) {
                return new q(null, new JSONObject().put("message", "An active access token must be used to query information about the current user."));
            }
            String fields = e.getString("fields", "id,name");
            JSONObject me = new JSONObject();
            for (String field : fields.split(",")) {
                String name = field.trim();
                String value = name.equals("id") ? a.userId : name.equals("name") ? a.name : name.equals("email") ? a.email : null;
                if (value != null) me.put(name, value);
            }
            return new q(me, null);
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }
}

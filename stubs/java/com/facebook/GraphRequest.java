// Stand-in for the Facebook SDK's GraphRequest: the "me" request, answered from the signed-in user's token.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    /** The request parameters, e.g. "fields" = "id,name,email". */
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.accessToken = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    /** The callback runs on the main looper. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = execute();
                if (callback != null) callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    /**
     * Unlike the SDK, no network request is made. The reply is built from the token, fills only
     * id, name and email, and gives an error response when there is no token.
     */
    private GraphResponse execute() {
        try {
            if (accessToken == null) {
                return new GraphResponse(null, new JSONObject().put("message", "An active access token must be used to query information about the current user."));
            }
            String fields = parameters.getString("fields", "id,name");
            JSONObject me = new JSONObject();
            for (String field : fields.split(",")) {
                String name = field.trim();
                String value = name.equals("id") ? accessToken.userId : name.equals("name") ? accessToken.name : name.equals("email") ? accessToken.email : null;
                if (value != null) me.put(name, value);
            }
            return new GraphResponse(me, null);
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }
}

/*
 * Turns the JSON object returned by a Facebook Graph request into a UserProfile with signup type
 * facebook, and passes it to the LoginActivity's sendLoginRequest through the handler. Any failure
 * is logged and shown as an error dialog instead.
 */
package app.callback;

import android.util.Log;

import app.giveaway.model.UserProfile;
import app.notify.NotifyUtils;

import com.dramebex.app.activity.LoginActivity;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public class LoginFacebookCallback implements GraphRequest.GraphJSONObjectCallback {
    public final LoginActivity.FacebookLoginHandler listener;

    public LoginFacebookCallback(LoginActivity.FacebookLoginHandler listener)
    {
        this.listener = listener;
    }

    public void onCompleted(JSONObject object, GraphResponse response)
    {
        try
        {
            Log.v("LoginActivity", response.toString());

            // getString throws if email, name or id is absent, and a null object or response
            // throws earlier; each case ends in the catch and no login request is sent.
            String emailId = object.getString("email");
            String name = object.getString("name");
            String fbid = object.getString("id");

            UserProfile userProfile = new UserProfile();
            userProfile.name = name;
            userProfile.email = emailId;
            // The picture address is built from the Facebook id and asks for the small size.
            userProfile.profilePicUrl = "https://graph.facebook.com/" + fbid + "/picture?type=small";
            userProfile.phone = "";
            userProfile.signupType = "facebook";

            listener.loginActivity.sendLoginRequest(userProfile);
        }
        catch(Exception ex)
        {
            Log.e(LoginActivity.TAG, "Exception in onCompleted: " + ex.getMessage());
            NotifyUtils.showMessageDialog("Error in processing Facebook API response.", listener.loginActivity, null);
        }
    }
}

/*
 * Signs the user in with Google or Facebook, registers the resulting profile with the giveaway
 * back end, and opens HomeActivity on success. onCreate builds the Google client and the Facebook
 * callback manager, then fetches the terms URL into AppConfig on a background thread. A Google
 * button click launches the sign-in intent. onActivityResult first offers every result to the
 * Facebook callbacks, then, for RC_SIGN_IN, wraps the returned intent in a Task for
 * handleSignInResult, which builds a UserProfile and hands it to sendLoginRequest.
 * sendLoginRequest calls signup off the UI thread, stores the returned user in AppConfig and
 * AppPrefs, and finishes this activity.
 */
package com.dramebex.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import b.u.v;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.dramebex.app.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.i;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.net.HttpURLConnection;
import java.util.Arrays;

import org.json.JSONObject;

import app.giveaway.client.AppConfig;
import app.giveaway.client.AppPrefs;
import app.giveaway.client.GiveawayApi;
import app.giveaway.model.Reward;
import app.giveaway.model.UserProfile;
import app.notify.NotifyUtils;
import app.callback.BaseActivity;
import app.callback.LoginFacebookCallback;
import app.callback.LoginStatusRunnable;

public class LoginActivity extends BaseActivity {

    public static final String TAG = LoginActivity.class.getName();
    /**
     * Request code that onActivityResult matches to send the returned intent down the Google path
     * instead of only the Facebook one.
     */
    public static int RC_SIGN_IN = 3500;
    public GoogleSignInClient googleSignInClient;
    /**
     * Created in onCreate as a CallbackManagerImpl; onActivityResult casts it back to that class
     * to read its callbacks map, so it must keep that implementation.
     */
    public CallbackManager callbackManager;
    public LoginButton facebookLoginButton;

    /** The Facebook login callback: a signed-in user is looked up with the Graph "me" request. */
    public static class FacebookLoginHandler implements FacebookCallback<LoginResult> {
        /**
         * Kept so the handler can post work to the activity's UI thread and pass itself, with this
         * reference, to LoginFacebookCallback.
         */
        public final LoginActivity loginActivity;

        public FacebookLoginHandler(LoginActivity loginActivity) {
            this.loginActivity = loginActivity;
        }

        @Override
        public void onSuccess(LoginResult loginResult) {
            // Queued on the UI thread and runs independently of the asynchronous Graph request
            // started below.
            loginActivity.runOnUiThread(new LoginStatusRunnable(this));
            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new LoginFacebookCallback(this));
            // Limits the me request to id, name and email, which need the email read permission
            // set in onCreate.
            request.getParameters().putString("fields", "id,name,email");
            // Returns at once; LoginFacebookCallback receives the Graph response later.
            request.executeAsync();
        }
    }


    /**
     * Unwraps the Task built in onActivityResult; getResult rethrows a failed task's exception as
     * ApiException, so a failed sign-in skips profile building and goes to the catch blocks.
     */
    public final void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {

            //Process response
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String personGivenName = account.getGivenName();
            String personFamilyName = account.getFamilyName();
            String personEmail = account.getEmail();
            String personId = account.getId();
            String idToken = account.getIdToken();
            Uri profilePic = account.getPhotoUrl();
            // Defaults to an empty string, so an account without a photo still yields a non-null
            // profilePicUrl.
            String profilePicUrl = "";
            if (profilePic != null) {
                profilePicUrl = profilePic.toString();
            }
            UserProfile userProfile = new UserProfile();
            userProfile.name = personGivenName + " " + personFamilyName;
            userProfile.email = personEmail;
            userProfile.profilePicUrl = profilePicUrl;
            userProfile.phone = "";
            // This signup type is later stored as AppConfig.loginType and the login_type
            // preference.
            userProfile.signupType = "google";

            String debug = "Name: " + userProfile.name + "\nEmail: " + userProfile.email
                           + "\nprofilePic: " + userProfile.profilePicUrl;

            // Returns immediately, because sendLoginRequest does its network work on its own
            // thread.
            sendLoginRequest(userProfile);

        } catch (ApiException e) {
            // Every ApiException is logged with its status code, but only codes other than 12501
            // reach the user as a dialog.
            String msg = "ApiException in handleSignInResult: " + e.getStatusCode() + "," + e.getMessage();
            Log.e(TAG, msg);
            // 12501: sign-in cancelled by the user
            if (e.getStatusCode() != 12501) {
                NotifyUtils.showMessageDialog(
                    "Error in processing Google API Response."
                        + "Status Code: " + e.getStatusCode(), this, null);
            }
        } catch (Exception e) {
            // Any other exception raised while reading the account or building the profile ends
            // here with a generic dialog.
            String msg = "Exception in handleSignInResult: " + e.getMessage();
            Log.e(TAG, msg);
            NotifyUtils.showMessageDialog("Unknown error in Google API", this, null);
        }
    }

    /**
     * Starts the Google sign-in screen, whose result comes back through onActivityResult with
     * RC_SIGN_IN. If onCreate failed before building googleSignInClient, the null access throws
     * and is reported as a dialog.
     */
    public void googleLoginClick(View v) {
        Log.d(TAG, "googleLoginClick");
        try {
            Intent signInIntent = googleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } catch (Exception e) {
            String msg = "Exception in googleLoginClick: " + e.getMessage();
            Log.e(TAG, msg);
            NotifyUtils.showMessageDialog("Error in starting Google Intent", this, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Facebook login
        CallbackManagerImpl.Callback callback =
            ((CallbackManagerImpl) callbackManager).callbacks.get(requestCode);
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        } else {
            CallbackManagerImpl.Callback staticCallback =
                CallbackManagerImpl.getStaticCallback(Integer.valueOf(requestCode));
            if (staticCallback != null) {
                staticCallback.onActivityResult(resultCode, data);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

        //Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        try {
            // Only the Google request code is handled from here on; any other code was already
            // offered to Facebook above.
            if (requestCode == RC_SIGN_IN) {
                GoogleSignInResult signInResult = i.getSignInResultFromIntent(data);
                // Turns the intent into the Task that handleSignInResult expects. A missing result
                // becomes an internal-error failure, a successful status with an account becomes a
                // completed task, and a failed status or a success without an account becomes a
                // failure carrying that status.
                Task task;
                if (signInResult == null) {
                    task = Tasks.forException(v.a(Status.RESULT_INTERNAL_ERROR));
                } else if (signInResult.getStatus().isSuccess()) {
                    GoogleSignInAccount signInAccount = signInResult.getSignInAccount();
                    if (signInAccount != null) {
                        task = Tasks.forResult(signInAccount);
                    } else {
                        task = Tasks.forException(v.a(signInResult.getStatus()));
                    }
                } else {
                    task = Tasks.forException(v.a(signInResult.getStatus()));
                }
                handleSignInResult(task);
            }
        } catch (Exception e) {
            String msg = "Exception in onActivityResult: " + e.getMessage();
            Log.e(TAG, msg);
            NotifyUtils.showMessageDialog("Error in processing Google Signin response", this, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        try {

            // Configure sign-in to request the user's ID, email address, and basic
            // profile.
            GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            // Adds GoogleSignInOptions.m to the builder's set before build, so the built options
            // carry it along with the default sign-in options.
            gsoBuilder.a.add(GoogleSignInOptions.m);
            GoogleSignInOptions gso = gsoBuilder.build();

            Preconditions.checkNotNull(gso);
            // Build a GoogleSignInClient with the options specified by gso.
            googleSignInClient = new GoogleSignInClient(this, gso);

            // Set the dimensions of the sign-in button.
            SignInButton signInBtn = findViewById(R.id.sign_in_button);
            signInBtn.setSize(0);
            signInBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick");
                    // Routes the click through googleLoginClick, so errors in starting the intent
                    // are shown there.
                    googleLoginClick(v);
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }

        try {
            //Facebook
            callbackManager = new CallbackManagerImpl();


            facebookLoginButton = (LoginButton) findViewById(R.id.fb_login_button);
            // Requests read access to the email, which the Graph me request later asks for.
            facebookLoginButton.setReadPermissions(Arrays.asList("email"));

            // Callback registration
            facebookLoginButton.registerCallback(callbackManager, new FacebookLoginHandler(this));
        } catch (Exception e) {
            Log.e(TAG, "Exception2: " + e.getMessage());
            NotifyUtils.showMessageDialog("Application error in initializing Facebook SDK", this, null);
        }


        //Fetch config from back end
        new Thread() {
            @Override
            public void run() {
                // Runs on its own thread; on a non-200 status or any exception,
                // AppConfig.termsConditionsUrl keeps its previous value, which termsClick then
                // uses.
                try {
                    showProgress();
                    JSONObject jsonObj = GiveawayApi.getBackConfig();
                    // Hidden here on the normal path and again in the catch, so the progress
                    // indicator is cleared whether getBackConfig returns or throws.
                    hideProgress();
                    int status = jsonObj.getInt("status");
                    if (status == 200) {
                        JSONObject jsonConfig = jsonObj.getJSONObject("back_config");
                        AppConfig.termsConditionsUrl = jsonConfig.getString("terms_conditions_url");
                    }

                } catch (Exception e) {
                    hideProgress();
                }
            }
        }.start();
    }

    /**
     * Opens the URL stored by the config fetch, but only when it is not the empty string. A
     * failure to open it is shown as a toast.
     */
    public void termsClick(View v) {
        String redirect_url = AppConfig.termsConditionsUrl;
        Log.d(TAG, "redirect_url: " + redirect_url);
        if (redirect_url.compareTo("") != 0) {
            try {
                NotifyUtils.openCustomTab(redirect_url, this);
            } catch (Exception e) {
                NotifyUtils.showToast("Exception in opening url: " + e.getMessage(), this);
            }
        }
    }

    /**
     * Posts the profile to the back end on a new thread, so UI-thread callers return at once. The
     * response's status field decides the outcome.
     */
    public void sendLoginRequest(final UserProfile userProfile) {
        new Thread() {
            @Override
            public void run() {
                showProgress();
                try {
                    JSONObject response = GiveawayApi.signup(userProfile);
                    int status = response.getInt("status");
                    // Any status other than 200 ends the login here and leaves the activity open:
                    // 401 shows the fixed blocked-account text, and anything else shows the
                    // server's msg.
                    if (status != HttpURLConnection.HTTP_OK) {
                        hideProgress();
                        if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            NotifyUtils.showMessageDialog("Your account is blocked, please contact support team",
                                LoginActivity.this, null);
                        } else {
                            NotifyUtils.showMessageDialog(response.getString("msg"), LoginActivity.this, null);
                        }
                        return;
                    }
                    hideProgress();
                    //Success case
                    Reward userReward = new Reward();
                    JSONObject userJsonData = response.getJSONObject("user");
                    userReward.id = userJsonData.getInt("id");
                    userReward.amount = userJsonData.getDouble("wallet_amount");
                    userReward.count = userJsonData.getInt("comments_left");
                    userReward.label = userJsonData.getString("name");
                    userReward.note = userJsonData.getString("profile_pic_url");
                    String email = userJsonData.getString("email");

                    // The user is kept both in memory and in preferences;
                    // MainActivity.checkLoginAndNavigate reads the stored user and login_type on
                    // the next launch.
                    AppConfig.user = userReward; //Set current user
                    AppConfig.loginType = userProfile.signupType;
                    AppPrefs prefs = new AppPrefs(getApplicationContext());
                    prefs.saveCurrentUser(userReward);
                    // commit writes synchronously, which this background thread can afford.
                    prefs.prefs.edit().putString("login_type", userProfile.signupType).commit();

                    // Starting HomeActivity is posted to the UI thread, and finish removes the
                    // login screen so Back does not return to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            //Create new activity
                            Intent intent = new Intent(LoginActivity.this,
                                HomeActivity.class);
                            startActivity(intent);

                            //Remove current activity
                            finish();

                        }
                    });

                } catch (Exception e) {
                    // Network failures and JSON errors, such as a missing status or user key, all
                    // end here with the connection message.
                    hideProgress();
                    String msg = "Exception in handleSignInResult: " + e.getMessage();
                    Log.e(TAG, msg);
                    NotifyUtils.showMessageDialog("Please check your internet connection.", LoginActivity.this, null);
                }
            }
        }.start();
    }
}

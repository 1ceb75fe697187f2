// Stand-in for the Facebook SDK's LoginButton: a click asks for a login result, which the activity result Intent carries.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    /** The request code of the login activity result. */
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";

    private List<String> permissions = new ArrayList<>();

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context c = getContext();
                // Unlike the SDK, a click only starts a plain ACTION_LOGIN Intent for REQUEST_CODE
                // and does nothing if no Activity is found. A test answers it with resultIntent.
                while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                    c = ((ContextWrapper) c).getBaseContext();
                }
                if (c instanceof Activity) {
                    Intent intent = new Intent(ACTION_LOGIN);
                    intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
                    ((Activity) c).startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
    }

    /** The result Intent of a login by this user (email null: the user shares none). */
    public static Intent resultIntent(String id, String name, String email) {
        Intent data = new Intent();
        data.putExtra("id", id);
        data.putExtra("name", name);
        if (email != null) data.putExtra("email", email);
        return data;
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions = new ArrayList<>(permissions);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).callbacks.put(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("id") == null) {
                    callback.onError(new FacebookException("Login failed"));
                } else {
                    String email = permissions.contains("email") ? data.getStringExtra("email") : null;
                    // The token comes straight from the Intent extras, with no server exchange as
                    // in the SDK.
                    AccessToken.current = new AccessToken(data.getStringExtra("id"), data.getStringExtra("name"), email);
                    callback.onSuccess(new LoginResult(AccessToken.current));
                }
                return true;
            }
        });
    }
}

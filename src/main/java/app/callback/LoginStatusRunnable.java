/*
 * Runnable bound to LoginActivity's FacebookLoginHandler that looks up the txtlog TextView in the
 * login activity when it runs.
 */
package app.callback;

import android.widget.TextView;

import com.dramebex.app.R;
import com.dramebex.app.activity.LoginActivity;

public class LoginStatusRunnable implements Runnable {
    public final LoginActivity.FacebookLoginHandler listener;

    public LoginStatusRunnable(LoginActivity.FacebookLoginHandler listener)
    {
        this.listener = listener;
    }

    @Override
    public void run() {

        TextView txtlog = (TextView) listener.loginActivity.findViewById(R.id.txtlog);
    }
}

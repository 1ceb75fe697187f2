// Stand-in for the Facebook SDK's FacebookCallback: onSuccess a(RESULT), onCancel a(), onError a(FacebookException).
package c.b;

import com.facebook.FacebookException;

public interface j<RESULT> {
    default void a(RESULT result) {
    }

    default void a() {
    }

    default void a(FacebookException error) {
    }
}

// Stand-in for Firestore's util Executors.
package c.e.d.m.m0;

import java.util.concurrent.Executor;

public class m {
    /** DIRECT_EXECUTOR */
    public static final Executor b = Runnable::run;
}

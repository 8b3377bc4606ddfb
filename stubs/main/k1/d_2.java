// Stand-in for WorkManager 2.10 NetworkRequestConstraintController: tracks the request as a callback flow.
package k1;

import android.net.ConnectivityManager;
import app.work.SuspendBodyLambda;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;

public class d_2 implements l1.e {
    public final ConnectivityManager a;
    public final long b;

    public d_2(ConnectivityManager cm) {
        this(cm, 1000);
    }

    public d_2(ConnectivityManager cm, long timeoutMs) {
        a = cm;
        b = timeoutMs;
    }

    @Override
    public boolean b(o1.p_2 s) {
        return s.j.a() != null;
    }

    @Override
    public h4.g_2 c(f1.d_2 cons) {
        return new i4.b_2(EmptyCoroutineContext.INSTANCE, -2, BufferOverflow.SUSPEND) {
            @Override
            public Object collectTo(g4.t_2 scope, Continuation<? super Unit> k) {
                return new SuspendBodyLambda(cons, d_2.this, null, 4).invoke(scope, k);
            }
        };
    }
}

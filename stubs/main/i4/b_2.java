// Stand-in for kotlinx ChannelFlow: produced into a channel by collectTo, collected through body 3.
package i4;

import app.work.SuspendBodyLambda;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.channels.BufferOverflow;

public abstract class b_2 implements h4.g_2 {
    public final CoroutineContext a_3;
    public final int b;
    public final BufferOverflow c;

    protected b_2(CoroutineContext context, int capacity, BufferOverflow overflow) {
        a_3 = context;
        b = capacity;
        c = overflow;
    }

    public abstract Object collectTo(g4.t_2 scope, Continuation<? super Unit> k);

    @Override
    public Object a(h4.h_2 collector, Continuation<? super Unit> k) {
        return CoroutineScopeKt.coroutineScope((s, k2) -> new SuspendBodyLambda(collector, this, null, 3).invoke(e4.r_2.of(s), k2), k);
    }
}

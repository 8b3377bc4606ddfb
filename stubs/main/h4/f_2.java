// Stand-in for kotlinx distinctUntilChanged.
package h4;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowKt;

public class f_2 implements g_2 {
    private final g_2 upstream;

    public f_2(g_2 upstream) {
        this.upstream = upstream;
    }

    @Override
    public Object a(h_2 c, Continuation<? super Unit> k) {
        return FlowKt.distinctUntilChanged(upstream).collect(c, k);
    }
}

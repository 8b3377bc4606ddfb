// Stand-in for WorkConstraintsTracker.track's combine: the first state not met, else ConstraintsMet.
package h4;

import androidx.work.impl.constraints.ConstraintsState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public class t_2 implements g_2 {
    private final Flow<Object> combined;

    public t_2(g_2[] flows) {
        Flow<Object> f = flows.length == 0 ? FlowKt.emptyFlow() : flows[0];
        for (int i = 1; i < flows.length; i++) {
            f = FlowKt.combine(f, flows[i], (x, y, k) -> x != ConstraintsState.ConstraintsMet.INSTANCE ? x : y);
        }
        combined = f;
    }

    @Override
    public Object a(h_2 c, Continuation<? super Unit> k) {
        return combined.collect(c, k);
    }
}

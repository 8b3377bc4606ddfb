// Stand-in for WorkConstraintsTracker's collector: hands each state to the listener.
package h4;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public class s_2 implements h_2 {
    private final k1.f_2 listener;
    private final o1.p_2 spec;

    public s_2(k1.f_2 listener, o1.p_2 spec) {
        this.listener = listener;
        this.spec = spec;
    }

    @Override
    public Object emit(Object state, Continuation<? super Unit> k) {
        listener.a(spec, state);
        return Unit.INSTANCE;
    }
}

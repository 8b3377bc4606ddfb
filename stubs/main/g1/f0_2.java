// Stand-in for R8-merged Kotlin lambdas; kind 1 is the network callback's { timeoutJob.cancel(); trySend(state) }.
package g1;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.SendChannel;

public class f0_2 implements Function1<Object, Unit> {
    private final Object a, b;

    public f0_2(int kind, Object a, Object b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public Unit invoke(Object state) {
        ((e4.e1_2) a).cancel();
        ((SendChannel<Object>) b).offer(state);
        return Unit.INSTANCE;
    }
}

// Stand-in for R8-merged Kotlin lambdas; kind 1 is awaitClose's { tryUnregister() }.
package androidx.lifecycle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class k0_2 implements Function0<Unit> {
    private final Object target;

    public k0_2(int kind, Object target) {
        this.target = target;
    }

    @Override
    public Unit invoke() {
        ((Function0<?>) target).invoke();
        return Unit.INSTANCE;
    }
}

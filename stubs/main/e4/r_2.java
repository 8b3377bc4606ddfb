// Stand-in for kotlinx CoroutineScope.
package e4;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public interface r_2 extends CoroutineScope {
    default CoroutineContext f() {
        return getCoroutineContext();
    }

    static r_2 of(CoroutineScope s) {
        return s::getCoroutineContext;
    }
}

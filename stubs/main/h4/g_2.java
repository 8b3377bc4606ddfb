// Stand-in for kotlinx Flow.
package h4;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public interface g_2 extends Flow<Object> {
    Object a(h_2 collector, Continuation<? super Unit> k);

    @Override
    default Object collect(FlowCollector<? super Object> c, Continuation<? super Unit> k) {
        return a(h_2.of(c), k);
    }
}

package app.work;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

// The per-chunk callback of a chunked read inside a flow: each chunk is emitted to the collector.
public final class FlowCollectorLambda implements Function2<Object, Continuation<? super Unit>, Object> {
    private final h4.h_2 collector;

    public FlowCollectorLambda(h4.h_2 collector, Continuation<Object> completion, int kind) {
        this.collector = collector;
    }

    @Override
    public Object invoke(Object chunk, Continuation<? super Unit> k) {
        return collector.emit(chunk, k);
    }
}

// Stand-in for R8-merged kotlinx builders: withContext, Executor.asCoroutineDispatcher, foldCopies, launch.
package e4;

import java.util.concurrent.Executor;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.ExecutorsKt;

public class u_2 {
    public static Object p(CoroutineContext ctx, Function2 block, Continuation k) {
        return BuildersKt.withContext(ctx, block, k);
    }

    public static CoroutineDispatcher f(Executor ex) {
        return ExecutorsKt.from(ex);
    }

    /**
     * Only joins the two contexts and ignores isNewCoroutine, while kotlinx's newCoroutineContext
     * also adds Dispatchers.Default when no dispatcher is present.
     */
    public static View e(CoroutineContext scopeCtx, CoroutineContext added, boolean isNewCoroutine) {
        return new Real(scopeCtx.plus(added));
    }

    public static e1_2 k(CoroutineScope scope, CoroutineContext ctx, s_2 start, Function2 block, int defaultsMask) {
        if ((defaultsMask & 1) != 0) ctx = EmptyCoroutineContext.INSTANCE;
        if ((defaultsMask & 2) != 0) start = s_2.DEFAULT;
        return new e1_2(BuildersKt.launch(scope, ctx, start.real(), block));
    }

    public interface View extends CoroutineContext {
        Element q(Key key);

        View e(CoroutineContext other);
    }

    static final class Real implements View {
        private final CoroutineContext real;

        Real(CoroutineContext real) {
            this.real = real;
        }

        @Override
        public Element q(Key key) {
            return real.get(key);
        }

        @Override
        public View e(CoroutineContext other) {
            return new Real(real.plus(other));
        }

        @Override
        public <E extends Element> E get(Key<E> key) {
            return real.get(key);
        }

        @Override
        public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> op) {
            return real.fold(initial, op);
        }

        @Override
        public CoroutineContext plus(CoroutineContext other) {
            return real.plus(other);
        }

        @Override
        public CoroutineContext minusKey(Key<?> key) {
            return real.minusKey(key);
        }
    }
}

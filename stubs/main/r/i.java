// Stand-in for CallbackToFutureAdapter.Completer and its SafeFuture (androidx.concurrent is not on the class path).
package r;

import androidx.work.impl.utils.futures.SettableFuture;
import com.google.common.util.concurrent.ListenableFuture;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Unlike CallbackToFutureAdapter's Completer, this one has no setCancelled or cancellation
 * listener, and an unset completer that is garbage collected leaves its future pending instead of
 * failing it.
 */
public class i<T> {
    public Object a;
    public F<T> b = new F<>(this);
    public SettableFuture<Void> c = SettableFuture.create();
    public boolean d;

    public boolean a(T v) {
        d = true;
        F<T> f = b;
        boolean set = f != null && f.c.set(v);
        if (set) clear();
        return set;
    }

    public boolean b(Throwable t) {
        d = true;
        F<T> f = b;
        boolean set = f != null && f.c.setException(t);
        if (set) clear();
        return set;
    }

    void clear() {
        a = null;
        b = null;
        c = null;
    }

    public static final class F<T> implements ListenableFuture<T> {
        public final SettableFuture<T> c = SettableFuture.create();
        private final WeakReference<i<T>> completer;

        F(i<T> completer) {
            this.completer = new WeakReference<>(completer);
        }

        @Override
        public boolean cancel(boolean mi) {
            i<T> k = completer.get();
            boolean cancelled = c.cancel(mi);
            if (cancelled && k != null) {
                SettableFuture<Void> listeners = k.c;
                k.clear();
                if (listeners != null) listeners.set(null);
            }
            return cancelled;
        }

        @Override
        public boolean isCancelled() {
            return c.isCancelled();
        }

        @Override
        public boolean isDone() {
            return c.isDone();
        }

        @Override
        public T get() throws InterruptedException, ExecutionException {
            return c.get();
        }

        @Override
        public T get(long t, TimeUnit u) throws InterruptedException, ExecutionException, TimeoutException {
            return c.get(t, u);
        }

        @Override
        public void addListener(Runnable r, Executor e) {
            c.addListener(r, e);
        }
    }
}

// Stand-in for WorkManager's Executor.future {} resolver: runs the work on the executor into the completer.
package f1;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class y_2 {
    private final Executor ex;
    private final w_2 work;

    public y_2(Executor ex, w_2 work) {
        this.ex = ex;
        this.work = work;
    }

    public Object attachCompleter(r.i<Object> c) {
        AtomicBoolean cancelled = new AtomicBoolean();
        c.c.addListener(() -> cancelled.set(true), Runnable::run);
        ex.execute(() -> {
            if (cancelled.get()) return;
            try {
                c.a(work.invoke());
            } catch (Throwable t) {
                c.b(t);
            }
        });
        return "Executor.future";
    }
}

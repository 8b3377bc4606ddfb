// Stand-in for WorkManager's workForeground block: asks the worker for ForegroundInfo and shows it.
package b3;

import android.content.Context;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableFutureKt;
import androidx.work.ListenableWorker;
import androidx.work.impl.utils.futures.SettableFuture;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.ExecutionException;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public class i implements Function2<Object, Continuation<Object>, Object> {
    private final ListenableWorker worker;
    private final o1.p_2 spec;
    private final p1.n_2 updater;
    private final Context ctx;

    public i(ListenableWorker worker, o1.p_2 spec, p1.n_2 updater, Context ctx, Continuation<?> completion) {
        this.worker = worker;
        this.spec = spec;
        this.updater = updater;
        this.ctx = ctx;
    }

    @Override
    public Object invoke(Object scope, Continuation<Object> k) {
        SettableFuture<Void> done = SettableFuture.create();
        ListenableFuture<ForegroundInfo> info = worker.getForegroundInfoAsync();
        info.addListener(() -> {
            try {
                ForegroundInfo fi = info.get();
                if (fi == null) throw new IllegalStateException("Worker was marked important (" + spec.c + ") but did not provide ForegroundInfo");
                done.setFuture(updater.setForegroundAsync(ctx, worker.getId(), fi));
            } catch (ExecutionException e) {
                done.setException(e.getCause());
            } catch (Throwable t) {
                done.setException(t);
            }
        }, Runnable::run);
        return ListenableFutureKt.await(done, k);
    }
}

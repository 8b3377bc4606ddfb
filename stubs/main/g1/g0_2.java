// Stand-in for WorkManager's WorkerWrapper helpers: awaitWithin.
package g1;

import androidx.work.ListenableFutureKt;
import androidx.work.ListenableWorker;
import com.google.common.util.concurrent.ListenableFuture;
import kotlin.coroutines.Continuation;

public class g0_2 {
    public static Object a(ListenableFuture<?> f, ListenableWorker w, Continuation k) {
        return ListenableFutureKt.await(f, k);
    }
}

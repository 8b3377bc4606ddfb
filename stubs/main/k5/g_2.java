// Stand-in for a merged static utility (minified); M is WorkManager's launchOperation: runs the block on the executor in a trace section.
package k5;

import androidx.tracing.Trace;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

public class g_2 {
    public static Object M(f1.h_2 tracer, String label, Executor executor, Runnable block) {
        FutureTask<Object> task = new FutureTask<>(() -> {
            Trace.beginSection(label);
            try {
                block.run();
            } finally {
                Trace.endSection();
            }
        }, null);
        executor.execute(task);
        return task;
    }
}

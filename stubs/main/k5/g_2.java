// Stand-in for a merged static utility (minified); M is WorkManager's launchOperation: runs the block on the executor in a trace section.
package k5;

import androidx.tracing.Trace;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import com.getcapacitor.JSObject;
import java.io.Closeable;
import java.util.Map;
import kotlin.io.CloseableKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

public class g_2 {
    /**
     * Ignores the tracer and returns a FutureTask, not WorkManager's Operation with success or
     * failure states.
     */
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

    public static void p(Closeable c, Throwable cause) {
        CloseableKt.closeFinally(c, cause);
    }

    public static Box c(int capacity, BufferOverflow overflow, int defaultsMask) {
        return new Box(ChannelKt.Channel(capacity, overflow, null));
    }

    public static JSObject s(Object payload) {
        JSObject o = new JSObject();
        ((Map<?, ?>) payload).forEach((k, v) -> o.put(k.toString(), v));
        return o;
    }

    public static final class Box {
        public final Channel<Object> channel;

        Box(Channel<Object> channel) {
            this.channel = channel;
        }

        /**
         * Ignores cancel and closes, so buffered elements that a cancel would drop survive.
         */
        public boolean h(Throwable cause, boolean cancel) {
            return channel.close(cause);
        }
    }
}

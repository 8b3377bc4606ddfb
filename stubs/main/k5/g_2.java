// Stand-in for R8-merged Kotlin helpers: Closeable.closeFinally, Channel(), and the Filesystem plugin's response.
package k5;

import com.getcapacitor.JSObject;
import java.io.Closeable;
import java.util.Map;
import java.util.concurrent.CancellationException;
import kotlin.io.CloseableKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

public class g_2 {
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

        public boolean h(Throwable cause, boolean cancel) {
            if (!cancel) return channel.close(cause);
            CancellationException e = new CancellationException("Channel was cancelled");
            e.initCause(cause);
            channel.cancel(e);
            return true;
        }
    }
}

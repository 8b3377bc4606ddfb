// Stand-in for a merged static utility (minified); E is Data.toByteArrayInternal, the size check of Data.Builder.build.
package o1;

import androidx.work.Data;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.google.common.util.concurrent.ListenableFuture;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.channels.ProduceKt;

public class f_2 {
    public static byte[] E(f1.f_2 data) {
        return Data.toByteArrayInternal(data.real);
    }

    public static ListenableFuture<Object> q(f1.y_2 resolver) {
        r.i<Object> completer = new r.i<>();
        r.i.F<Object> future = completer.b;
        try {
            completer.a = resolver.attachCompleter(completer);
        } catch (Throwable t) {
            // A resolver that throws an Error also fails the future here, while
            // CallbackToFutureAdapter.getFuture catches only Exception.
            future.c.setException(t);
        }
        return future;
    }

    public static Object d(g4.t_2 scope, Function0<Unit> onClose, Continuation<? super Unit> k) {
        return ProduceKt.awaitClose(scope, onClose, k);
    }

    public static void B(PluginCall call, JSObject result, int defaultsMask) {
        call.setKeepAlive(false);
        call.resolve(result);
    }

    public static void A(PluginCall call, JSObject error) {
        call.reject(error.optString("message"), error.optString("code"), null);
    }
}

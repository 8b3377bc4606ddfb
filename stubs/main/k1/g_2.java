// Stand-in for SharedNetworkCallback's tryUnregister: drops the request, unregisters when none is left.
package k1;

import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import androidx.work.Logger;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class g_2 implements Function0<Unit> {
    private final NetworkRequest req;
    private final ConnectivityManager cm;
    private final ConnectivityManager.NetworkCallback cb;

    public g_2(NetworkRequest req, ConnectivityManager cm, ConnectivityManager.NetworkCallback cb) {
        this.req = req;
        this.cm = cm;
        this.cb = cb;
    }

    @Override
    public Unit invoke() {
        synchronized (h_2.b) {
            h_2.c.remove(req);
            if (h_2.c.isEmpty()) {
                Logger.get().debug(k_2.a, "unregister shared callback");
                cm.unregisterNetworkCallback(cb);
            }
        }
        return Unit.INSTANCE;
    }
}

// Stand-in for WorkManager 2.10 SharedNetworkCallback: one callback feeding every tracked request.
package k1;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import androidx.work.impl.constraints.ConstraintsState;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class h_2 extends ConnectivityManager.NetworkCallback {
    public static final h_2 a = new h_2();
    public static final Object b = new Object();
    public static final Map<NetworkRequest, Function1<Object, Unit>> c = new LinkedHashMap<>();

    private static void send(NetworkCapabilities caps) {
        Map<NetworkRequest, Function1<Object, Unit>> snapshot;
        synchronized (b) {
            snapshot = new LinkedHashMap<>(c);
        }
        snapshot.forEach((req, cb) -> cb.invoke(caps != null && req.canBeSatisfiedBy(caps) ? ConstraintsState.ConstraintsMet.INSTANCE : new ConstraintsState.ConstraintsNotMet(7)));
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities caps) {
        send(caps);
    }

    @Override
    public void onLost(Network network) {
        send(null);
    }
}

// Stand-in for WorkManager 2.10 Constraints; a() is getRequiredNetworkRequest().
package f1;

import android.net.NetworkRequest;
import java.util.Set;

public class d_2 {
    private final p1.d_2 networkRequest;

    public d_2(p1.d_2 networkRequest, int networkType, boolean requiresCharging, boolean requiresDeviceIdle, boolean requiresBatteryNotLow, boolean requiresStorageNotLow, long contentTriggerUpdateDelayMillis, long contentTriggerMaxDelayMillis, Set triggers) {
        this.networkRequest = networkRequest;
    }

    public NetworkRequest a() {
        return (NetworkRequest) networkRequest.a;
    }
}

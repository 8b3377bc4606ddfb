// Stand-in for androidx.work.Constraints (minified, 2.10 layout): builds the real 2.9.1 Constraints.
package f1;

import androidx.work.Constraints;
import androidx.work.NetworkType;

import java.util.Set;

public class d_2 {
    public final Constraints real;

    public d_2(p1.d_2 networkRequest, int networkType, boolean requiresCharging, boolean requiresDeviceIdle, boolean requiresBatteryNotLow, boolean requiresStorageNotLow, long contentTriggerUpdateDelayMillis, long contentTriggerMaxDelayMillis, Set triggers) {
        real = new Constraints(NetworkType.values()[networkType - 1], requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, contentTriggerUpdateDelayMillis, contentTriggerMaxDelayMillis, triggers);
    }
}

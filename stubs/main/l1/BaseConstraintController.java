// Stand-in for R8's merge of WorkManager's constraint controllers: kind 0 BatteryCharging,
// 1 BatteryNotLow, 2 NetworkConnected, 3 NetworkUnmetered, 4 StorageNotLow.
package l1;

import androidx.work.impl.constraints.trackers.BatteryNotLowTracker;
import androidx.work.impl.constraints.trackers.ConstraintTracker;

public class BaseConstraintController {
    public final ConstraintTracker<?> tracker;
    public final int kind;

    public BaseConstraintController(ConstraintTracker<?> tracker, int kind) {
        this.tracker = tracker;
        this.kind = kind;
    }

    public BaseConstraintController(BatteryNotLowTracker tracker) {
        this(tracker, 1);
    }
}

// Stand-in for R8's merge of WorkManager's constraint controllers: kind 0 BatteryCharging,
// 1 BatteryNotLow, 2 NetworkConnected, 3 NetworkUnmetered, 4 StorageNotLow.
package l1;

import m1.AttributionManager;
import m1.WebViewInterface;

public class SourceTracker {
    public final AttributionManager tracker;
    public final int kind;

    public SourceTracker(AttributionManager tracker, int kind) {
        this.tracker = tracker;
        this.kind = kind;
    }

    public SourceTracker(WebViewInterface tracker) {
        this(tracker, 1);
    }
}

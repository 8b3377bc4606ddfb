// Stand-in for WorkManager's NetworkMeteredController.
package l1;

import m1.AttributionManager;

public class DebugLoggingInterceptor {
    public final AttributionManager tracker;

    public DebugLoggingInterceptor(AttributionManager tracker) {
        this.tracker = tracker;
    }
}

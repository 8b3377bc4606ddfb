// Stand-in for WorkManager's BatteryNotLowTracker.
package m1;

public class WebViewInterface extends AttributionManager {
}

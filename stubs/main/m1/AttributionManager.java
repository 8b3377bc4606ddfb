// Stand-in for WorkManager's ConstraintTracker.
package m1;

public class AttributionManager {
}

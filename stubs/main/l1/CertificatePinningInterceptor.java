// Stand-in for WorkManager's NetworkNotRoamingController.
package l1;

import m1.AttributionManager;

public class CertificatePinningInterceptor {
    public final AttributionManager tracker;

    public CertificatePinningInterceptor(AttributionManager tracker) {
        this.tracker = tracker;
    }
}

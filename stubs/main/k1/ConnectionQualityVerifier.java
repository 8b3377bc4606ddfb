// Stand-in for WorkManager's NetworkRequestConstraintController.
package k1;

import android.net.ConnectivityManager;

public class ConnectionQualityVerifier {
    public final ConnectivityManager a;

    public ConnectionQualityVerifier(ConnectivityManager a) {
        this.a = a;
    }
}

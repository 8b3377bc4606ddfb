// Stand-in for WorkManager's Logger access (merged with the Tracer).
package f1;

import androidx.work.Logger;

public class h_2 {
    public static Object b() {
        return Logger.get();
    }
}

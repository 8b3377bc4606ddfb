// Stand-in for androidx.work.Tracer (minified, 2.10; none in 2.9.1): the tracer handed to launched operations.
package f1;

import androidx.work.Logger;

public class h_2 {
    public static Object b() {
        return Logger.get();
    }
}

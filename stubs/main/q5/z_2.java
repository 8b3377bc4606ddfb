// Stand-in for okio's Timeout.
package q5;

import okio.Timeout;

public class z_2 {
    public final Timeout real = new Timeout();
}

// Stand-in for WorkManager's WorkConstraintsTracker: the constraint controllers.
package d1;

import java.util.List;

public class b_2 {
    public final List<l1.e> a;

    public b_2(List<l1.e> controllers) {
        a = controllers;
    }
}

// Stand-in for a launched kotlinx Job.
package e4;

import kotlinx.coroutines.Job;

public class e1_2 {
    public final Job a;

    public e1_2(Job job) {
        a = job;
    }

    public void cancel() {
        a.cancel(null);
    }
}

// Stand-in for WorkManager's WorkerWrapper: context, work spec and task executor.
package g1;

import android.content.Context;
import java.util.concurrent.Executor;

public class e0_2 {
    public Context b;
    public o1.p_2 a_3;
    public TaskExecutor d;

    public static class TaskExecutor {
        public Executor f;
    }
}

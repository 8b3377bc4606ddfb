// Stand-in for androidx.work.impl.WorkContinuationImpl (minified): enqueues unique work on the real WorkManager.
package g1;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import java.util.ArrayList;
import java.util.List;

public class q_2 {
    private final t_2 wm;
    private final String name;
    private final int policy;
    private final List requests;

    public q_2(t_2 wm, String name, int policy, List requests) {
        this.wm = wm;
        this.name = name;
        this.policy = policy;
        this.requests = requests;
    }

    public Object K() {
        List<OneTimeWorkRequest> real = new ArrayList<>();
        for (Object r : requests) real.add(((f1.q_2) r).real);
        return wm.real.enqueueUniqueWork(name, ExistingWorkPolicy.values()[policy - 1], real);
    }
}

// Stand-in for androidx.work.OneTimeWorkRequest.Builder (minified): builds the real request from the spec.
package app.liveupdate;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;

public class m_2 {
    private final Class<? extends ListenableWorker> workerClass;
    public Object d = new p_2();

    public m_2(Class<? extends ListenableWorker> workerClass) {
        this.workerClass = workerClass;
    }

    /**
     * Passes only constraints and input data; WorkManager's builder also passes tags.
     */
    public f1.q_2 d() {
        p_2 spec = (p_2) d;
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(workerClass);
        if (spec.j != null) builder.setConstraints(spec.j.real);
        if (spec.e != null) builder.setInputData(spec.e.real);
        return new f1.q_2(builder.build());
    }
}

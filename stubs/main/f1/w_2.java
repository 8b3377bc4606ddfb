// Stand-in for R8-merged Kotlin lambdas; kind 1 is Worker.startWork's { doWork() }.
package f1;

import androidx.work.Worker;
import kotlin.jvm.functions.Function0;

public class w_2 implements Function0<Object> {
    private final Object target;

    public w_2(Object target, int kind) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        return ((Worker) target).doWork();
    }
}

// Stand-in for androidx.work.impl.utils.SerialExecutorImpl (minified): hands on to the real serial task executor.
package p1;

import java.util.concurrent.Executor;

public class g_2 implements Executor {
    private final Executor real;

    public g_2(Executor real) {
        this.real = real;
    }

    @Override
    public void execute(Runnable r) {
        real.execute(r);
    }
}

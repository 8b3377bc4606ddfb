// Stand-in for core's RequestExecutor$HandlerExecutor: runs each task on a Handler's thread.
package androidx.biometric;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public class m_2 implements Executor {
    private final Handler handler;

    public m_2(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable r) {
        if (!handler.post(r)) throw new RejectedExecutionException(handler + " is shutting down");
    }
}

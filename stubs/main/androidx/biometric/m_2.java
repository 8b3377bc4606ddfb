// Stand-in for the main-thread executor (biometric's default executor merged with WorkManager's).
package androidx.biometric;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

public class m_2 implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable r) {
        handler.post(r);
    }
}

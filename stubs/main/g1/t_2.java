// Stand-in for androidx.work.impl.WorkManagerImpl (minified): wraps the real WorkManager of the process.
package g1;

import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class t_2 {
    public final WorkManagerImpl real;
    public final Config b = new Config();
    public final Executors d;

    private t_2(WorkManagerImpl real) {
        this.real = real;
        d = new Executors(new p1.g_2(real.getWorkTaskExecutor().getSerialTaskExecutor()));
    }

    public static t_2 a0(Context context) {
        return new t_2(WorkManagerImpl.getInstance(context));
    }

    // R8 folded in the one argument the app passes: its APK work name.
    public Status b0() {
        ListenableFuture<List<WorkInfo>> infos = real.getWorkInfosForUniqueWork("automaticread_apk_update");
        CompletableFuture<List<f1.v_2>> c = new CompletableFuture<>();
        infos.addListener(() -> {
            try {
                List<f1.v_2> list = new ArrayList<>();
                for (WorkInfo info : infos.get()) list.add(new f1.v_2(info));
                c.complete(list);
            } catch (Exception e) {
                c.completeExceptionally(e);
            }
        }, Runnable::run);
        return new Status(c);
    }

    public static class Config {
        public final f1.h_2 l = new f1.h_2();
    }

    public static class Executors {
        public final Object c;

        Executors(Object c) {
            this.c = c;
        }
    }

    public static class Status {
        public final Future c;

        Status(Future c) {
            this.c = c;
        }
    }
}

// Stand-in for WorkManager's WorkForegroundUpdater: shows the worker's foreground notification.
package p1;

import android.app.NotificationManager;
import android.content.Context;
import androidx.work.ForegroundInfo;
import androidx.work.ForegroundUpdater;
import androidx.work.impl.utils.futures.SettableFuture;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.UUID;

/**
 * Only posts the notification; WorkManager's updater also starts a foreground service.
 */
public class n_2 implements ForegroundUpdater {
    @Override
    public ListenableFuture<Void> setForegroundAsync(Context ctx, UUID id, ForegroundInfo info) {
        SettableFuture<Void> done = SettableFuture.create();
        try {
            ctx.getSystemService(NotificationManager.class).notify(info.getNotificationId(), info.getNotification());
            done.set(null);
        } catch (Throwable t) {
            done.setException(t);
        }
        return done;
    }
}

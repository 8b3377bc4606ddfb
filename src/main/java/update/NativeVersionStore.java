package update;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class NativeVersionStore {
    public static long getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (Exception e) {
            return 0;
        }
    }

    // OTA target ids the user chose to skip.
    public static Set<String> getSkippedTargets(Context context) {
        return new HashSet<>(UpdateStateStore.prefs(context).getStringSet("skippedTargets", new HashSet<>()));
    }
}

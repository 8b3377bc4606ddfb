package app.web;

import android.content.Context;

import update.NativeVersionStore;

import java.io.File;

public final class UpdatePaths {
    // Where an OTA bundle is installed: outside files/updates, which reconcile deletes.
    public static File installDir(Context context, String targetId) {
        return new File(context.getFilesDir(), "bundles/" + targetId);
    }

    public static long currentVersionCode(Context context) {
        return NativeVersionStore.getVersionCode(context);
    }
}

package app.web;

import android.content.Context;

import update.UpdateStateStore;

// How the download worker reports the APK update state; each call reaches the store's listeners.
public final class UpdateNotifier {
    public static void postStatus(Context context, String status) {
        UpdateStateStore.setStatus(context, status);
    }

    public static void postProgress(Context context, long downloadedBytes, long totalBytes) {
        UpdateStateStore.put(context, false, "downloadedBytes", downloadedBytes, "totalBytes", totalBytes);
    }

    public static void postReady(Context context, String status, String kind, String targetId, int versionCode, String versionName,
                                 long downloadedBytes, long totalBytes, String localPath, String releaseNotes, boolean isRequired) {
        UpdateStateStore.write(context, status, kind, targetId, versionCode, versionName, downloadedBytes, totalBytes, localPath, releaseNotes, isRequired);
    }
}

package org.belroto.automaticread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import update.UpdateStateStore;

// Receives the package installer's result for the session that installReadyApk committed.
public class InstallResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            // The installer asks the user to confirm; the status stays applying.
            Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (confirm != null) context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (status == PackageInstaller.STATUS_FAILURE_ABORTED) {
            // The user declined; the file is still there, so the install can be retried.
            UpdateStateStore.setStatus(context, "ready_to_apply");
        } else if (status != PackageInstaller.STATUS_SUCCESS) {
            // On success the next reconcile sees the new version and resets the state.
            UpdateStateStore.setStatus(context, "failed");
        }
    }
}

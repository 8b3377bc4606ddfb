/*
 * Connects the web layer's update flow to native code. It schedules background downloads of APK or
 * OTA packages, reports and corrects the persisted update state, and hands a downloaded APK to the
 * system package installer. Every method reads or writes the shared UpdateStateStore. The observer
 * added to the store's listener set in load forwards each state it receives as an
 * updateStateChanged event. getState and installReadyApk run reconcileState first, so a stale
 * status is corrected before it is reported or acted on.
 */
package org.belroto.automaticread;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.provider.Settings;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import f1.q_2;
import f1.v_2;

import g1.t_2;

import l1.a_2;

import app.liveupdate.m_2;
import app.liveupdate.p_2;

import p1.d_2;

import update.NativeVersionStore;
import update.UpdateState;
import app.web.UpdateStateObserver;
import update.UpdateStateStore;

import util.UpdateFileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

@CapacitorPlugin(name = "NativeUpdate")
public final class NativeUpdatePlugin extends Plugin {
    /**
     * Separate work names keep APK and OTA downloads apart: startDownload and cancelDownload only
     * address the name for the kind they are given.
     */
    private static final String WORK_APK = "automaticread_apk_update";
    private static final String WORK_OTA = "automaticread_ota_update";

    /**
     * Kept in a field so handleOnDestroy removes the very object that load added; a second method
     * reference need not be equal to the first.
     */
    private final UpdateStateObserver listener = this::emitState;

    @Override
    public void load() {
        // The listener set is static, so this registration keeps the plugin reachable until the
        // matching removal in handleOnDestroy.
        UpdateStateStore.listeners.add(listener);
    }

    @Override
    public void handleOnDestroy() {
        UpdateStateStore.listeners.remove(listener);
    }

    private void emitState(JSObject state) {
        notifyListeners("updateStateChanged", state);
    }

    /**
     * Checks stored APK state against what can be verified now: the installed version code, the
     * downloaded file, the install permission and whether download work is still alive. Any kind
     * other than apk is left unchanged.
     */
    private void reconcileState(Context context) {
        JSObject state = UpdateStateStore.getState(context);
        String kind = state.getString("kind", "");
        String status = state.getString("status", "idle");
        int targetVersionCode = 0;
        try {
            // A missing or non-numeric versionCode falls back to 0, which switches off the
            // installed-version check below.
            targetVersionCode = state.getInt("versionCode");
        } catch (JSONException ignored) {
            targetVersionCode = 0;
        }

        long currentVC = NativeVersionStore.getVersionCode(context);
        // Example: target 42 with 42 already installed means the update has landed, so the updates
        // directory is deleted and the state is reset to idle before any other check runs.
        if ("apk".equals(kind) && targetVersionCode > 0 && currentVC >= targetVersionCode) {
            UpdateFileUtils.deleteRecursively(new File(context.getFilesDir(), "updates"));
            UpdateStateStore.write(context, "idle", "", "", 0, "", 0, 0, "", "", false);
            return;
        }

        if ("apk".equals(kind) && ("permission_required".equals(status) || "ready_to_apply".equals(status))) {
            String localPath = state.getString("localPath", "");
            // A waiting APK whose file is gone can never be installed, so the state is marked
            // failed rather than left waiting.
            if (localPath.isEmpty() || !new File(localPath).isFile()) {
                UpdateStateStore.setStatus(context, "failed");
                return;
            }
            boolean hasPermission = context.getPackageManager().canRequestPackageInstalls();
            // Moves between the two waiting statuses to track the install permission, which can be
            // granted or revoked in settings between calls.
            if ("permission_required".equals(status) && hasPermission) {
                UpdateStateStore.setStatus(context, "ready_to_apply");
            } else if ("ready_to_apply".equals(status) && !hasPermission) {
                UpdateStateStore.setStatus(context, "permission_required");
            }
        } else if ("apk".equals(kind) && ("downloading".equals(status) || "verifying".equals(status))) {
            try {
                // Blocks until the work list is available; any exception here is swallowed and the
                // status is left as it was.
                List<v_2> infos = (List<v_2>) t_2.a0(context).b0().c.get();
                // A queued, running or blocked download is still in progress
                for (v_2 wi : infos) {
                    if (wi.l == 1 || wi.l == 2 || wi.l == 5) {
                        return;
                    }
                }
                // The state is read again because it may have changed while waiting on the work
                // list, and only a status that is still downloading or verifying becomes failed.
                JSObject freshState = UpdateStateStore.getState(context);
                String freshStatus = freshState.getString("status", "idle");
                if ("downloading".equals(freshStatus) || "verifying".equals(freshStatus)) {
                    UpdateStateStore.setStatus(context, "failed");
                }
            } catch (Exception ignored) {
            }
        }
    }

    @PluginMethod
    public void getState(PluginCall call) {
        Context context = getContext();
        // Because it reconciles first, the web side never receives a status that the current
        // device facts already contradict.
        reconcileState(context);
        call.resolve(UpdateStateStore.getState(context));
    }

    @PluginMethod
    public void getEnvironmentInfo(PluginCall call) {
        Context context = getContext();
        JSObject result = new JSObject();
        result.put("versionCode", NativeVersionStore.getVersionCode(context));
        // Used when the package lookup throws or reports a null versionName.
        String vn = "1.0.0";
        try {
            android.content.pm.PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pInfo.versionName != null) {
                vn = pInfo.versionName;
            }
        } catch (Exception ignored) {
        }
        result.put("versionName", vn);
        // Reported here so the web side can learn the install permission without calling any other
        // method.
        result.put("canRequestPackageInstalls", context.getPackageManager().canRequestPackageInstalls());
        call.resolve(result);
    }

    @PluginMethod
    public void startDownload(PluginCall call) {
        Context context = getContext();
        String kind = call.getString("kind", "");
        String targetId = call.getString("targetId", "");
        int versionCode = call.getInt("versionCode", 0);
        String versionName = call.getString("versionName", "");
        String downloadUrl = call.getString("downloadUrl", "");
        String sha256 = call.getString("sha256", "");
        String signature = call.getString("signature", "");
        long sizeBytes = 0;
        // Read raw so any JSON number is accepted, including one beyond int range; other types or
        // a missing key leave 0.
        Object sizeObj = call.getData().opt("sizeBytes");
        if (sizeObj instanceof Number) {
            sizeBytes = ((Number) sizeObj).longValue();
        }
        String releaseNotes = call.getString("releaseNotes", "");
        // Boolean.TRUE.equals turns a null result into false.
        boolean isRequired = Boolean.TRUE.equals(call.getBoolean("isRequired", false));
        Integer minNative = call.getInt("minimumNativeVersionCode", 1);
        // These bounds are only forwarded in the work data; this method does not compare them with
        // the installed version.
        Integer maxNative = call.getInt("maximumNativeVersionCode", 999999);

        // Only apk and ota are accepted, and the target id and URL must be non-empty; the
        // empty-string defaults above make missing keys fail here.
        if ((!"apk".equals(kind) && !"ota".equals(kind)) || targetId.isEmpty() || downloadUrl.isEmpty()) {
            call.reject("操作失败");
            return;
        }

        if ("ota".equals(kind)) {
            if (!UpdateFileUtils.isValidTargetId(targetId)) {
                call.reject("操作失败");
                return;
            }

            // An OTA request for the target that is already pending, or for a skipped target,
            // resolves with the current state and queues nothing, so repeated calls have no
            // effect.
            UpdateState currentPendingUpdate = UpdateStateStore.getPendingUpdate(context);
            if (currentPendingUpdate != null) {
                if (targetId.equals(currentPendingUpdate.targetId)) {
                    call.resolve(UpdateStateStore.getState(context));
                    return;
                }
            }
            if (NativeVersionStore.getSkippedTargets(context).contains(targetId)) {
                call.resolve(UpdateStateStore.getState(context));
                return;
            }

        } else if ("apk".equals(kind)) {
            long vc = NativeVersionStore.getVersionCode(context);
            // The APK must be newer than the installed build. Example: requesting 10 while 10 is
            // installed is rejected.
            if (versionCode <= vc) {
                call.reject("操作失败");
                return;
            }
            // Written as downloading before the work is queued, so an immediate getState already
            // shows it. The OTA path writes no state here.
            UpdateStateStore.write(context, "downloading", "apk", targetId, versionCode, versionName, 0, sizeBytes, "", releaseNotes, isRequired);
        }

        // Insertion-ordered map of every request field, handed to UpdateDownloadWorker as its
        // input data.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("kind", kind);
        map.put("targetId", targetId);
        map.put("versionCode", versionCode);
        map.put("versionName", versionName);
        map.put("downloadUrl", downloadUrl);
        map.put("sha256", sha256);
        map.put("signature", signature);
        map.put("sizeBytes", sizeBytes);
        map.put("releaseNotes", releaseNotes);
        map.put("isRequired", isRequired);
        map.put("minNative", minNative);
        map.put("maxNative", maxNative);

        f1.f_2 data = new f1.f_2(map);
        o1.f_2.E(data);
        m_2 requestBuilder = new m_2(UpdateDownloadWorker.class);
        LinkedHashSet triggerSet = new LinkedHashSet<>();
        Set triggers = h3.j_2.d0(triggerSet);
        f1.d_2 constraints = new f1.d_2(new d_2(null), 2, false, false, false, false, -1L, -1L, triggers);
        p_2 workSpec = (p_2) requestBuilder.d;
        // Constraints and input data are set on the builder's spec before the request is built, so
        // the built request carries them.
        workSpec.j = constraints;
        workSpec.e = data;
        q_2 request = requestBuilder.d();

        // Enqueue as unique work under the name for this kind of update
        String workName = "apk".equals(kind) ? WORK_APK : WORK_OTA;
        t_2 workManager = t_2.a0(context);
        List requests = a.a_2.y(request);
        new g1.q_2(workManager, workName, 1, requests).K();

        // For OTA this returns whatever state was stored before, since this method writes no OTA
        // state.
        call.resolve(UpdateStateStore.getState(context));
    }

    @PluginMethod
    public void cancelDownload(PluginCall call) {
        Context context = getContext();
        String kind = call.getString("kind", "apk");
        // Defaults to apk; any kind other than ota targets the APK work name.
        String workName = "ota".equals(kind) ? WORK_OTA : WORK_APK;

        t_2 workManager = t_2.a0(context);
        f1.h_2 tracer = workManager.b.l;
        p1.g_2 serialExecutor = (p1.g_2) workManager.d.c;
        // Cancellation is submitted under a label built from the work name, so only work queued
        // under that kind's name is addressed.
        k5.g_2.M(tracer, "CancelWorkByName_" + workName, serialExecutor, new a_2(2, workName, workManager));

        // Only an APK cancel resets the stored state to idle; cancelling OTA work leaves the state
        // as it was.
        if ("apk".equals(kind)) {
            UpdateStateStore.write(context, "idle", "", "", 0, "", 0, 0, "", "", false);
        }
        call.resolve(UpdateStateStore.getState(context));
    }

    @PluginMethod
    public void clearTask(PluginCall call) {
        Context context = getContext();
        // Resets the state without cancelling any work, so a download that is still running is not
        // stopped by this call.
        UpdateStateStore.write(context, "idle", "", "", 0, "", 0, 0, "", "", false);
        call.resolve(UpdateStateStore.getState(context));
    }

    @PluginMethod
    public void installReadyApk(PluginCall call) {
        Context context = getContext();
        // Reconciled first so that a missing file or a changed permission is reflected before the
        // install is attempted.
        reconcileState(context);
        JSObject state = UpdateStateStore.getState(context);
        String path = state.getString("localPath", "");
        if (path.isEmpty()) {
            call.reject("操作失败");
            return;
        }

        File apkFile = new File(path);
        if (!apkFile.isFile()) {
            UpdateStateStore.setStatus(context, "failed");
            call.reject("操作失败");
            return;
        }

        // Without permission the call resolves rather than rejects, with status
        // permission_required, so the caller can go on to openInstallPermissionSettings.
        if (!context.getPackageManager().canRequestPackageInstalls()) {
            UpdateStateStore.setStatus(context, "permission_required");
            call.resolve(UpdateStateStore.getState(context));
            return;
        }

        if (!apkFile.isFile()) {
            UpdateStateStore.setStatus(context, "failed");
            call.reject("操作失败");
            return;
        }

        PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
        PackageInstaller.Session session = null;
        try {
            // A full-install session sized to the file; the APK is streamed into it as base.apk in
            // 64 KiB chunks.
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            params.setSize(apkFile.length());
            int sessionId = packageInstaller.createSession(params);
            session = packageInstaller.openSession(sessionId);

            try (BufferedInputStream in = new BufferedInputStream(new java.io.FileInputStream(apkFile));
                 OutputStream out = session.openWrite("base.apk", 0, apkFile.length())) {
                byte[] buffer = new byte[65536];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // The written bytes are synced into the session before the streams close and
                // before commit.
                session.fsync(out);
            }

            Intent intent = new Intent(context, InstallResultReceiver.class);
            intent.setAction("org.example.automaticread.ACTION_INSTALL_COMMIT");
            intent.setPackage(context.getPackageName());
            // The session id is the request code, so each session gets its own PendingIntent
            // instead of updating a shared one; the install result is delivered to
            // InstallResultReceiver.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context,
                    sessionId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
            );

            // Status becomes applying before commit; if commit throws, the catch below overwrites
            // it with failed.
            UpdateStateStore.setStatus(context, "applying");
            session.commit(pendingIntent.getIntentSender());
            session.close();
            call.resolve(UpdateStateStore.getState(context));
        } catch (Exception exception) {
            // Abandoning discards a partly written session so it does not linger with the
            // installer.
            if (session != null) session.abandon();
            UpdateStateStore.setStatus(context, "failed");
            call.reject("操作失败");
        }
    }

    @PluginMethod
    public void openInstallPermissionSettings(PluginCall call) {
        Context context = getContext();
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
            // NEW_TASK lets the settings screen start from a context that may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            call.resolve();
        } catch (Exception exception) {
            call.reject("操作失败");
        }
    }
}

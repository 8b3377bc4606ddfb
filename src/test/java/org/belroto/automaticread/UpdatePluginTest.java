package org.belroto.automaticread;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import update.UpdateStateStore;

@RunWith(RobolectricTestRunner.class)
public class UpdatePluginTest {
    static final String APK = "{\"kind\":\"apk\",\"targetId\":\"apk-11\",\"versionCode\":11,\"downloadUrl\":\"/u/a.apk\",\"sha256\":\"ab\",\"sizeBytes\":5000}";
    Page page;
    Context ctx;
    PackageManager pm;

    /** A phone's process start: the manifest's startup provider starts WorkManager (the last test's instance dropped first). */
    static void startProcess() throws Exception {
        for (Field f : new Field[] {WorkManagerImpl.class.getDeclaredField("sDelegatedInstance"),
                WorkManagerImpl.class.getDeclaredField("sDefaultInstance"), AppInitializer.class.getDeclaredField("sInstance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        Robolectric.setupContentProvider(InitializationProvider.class, "org.belroto.automaticread.androidx-startup");
    }

    @Before
    public void start() throws Exception {
        startProcess();
        page = new Page();
        ctx = page.activity;
        pm = ctx.getPackageManager();
        shadowOf(pm).setCanRequestPackageInstalls(false);
    }

    JSONObject data(String method, String options) throws Exception {
        JSONObject answer = page.call("NativeUpdate", method, options);
        return answer.getBoolean("success") ? answer.getJSONObject("data") : null;
    }

    String status(String method, String options) throws Exception {
        return data(method, options).getString("status");
    }

    List<WorkInfo> work(String kind) throws Exception {
        return WorkManagerImpl.getInstance(ctx).getWorkInfosForUniqueWork("automaticread_" + kind + "_update").get();
    }

    File apkFile() throws Exception {
        File apk = new File(ctx.getFilesDir(), "updates/apk-11.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        return apk;
    }

    @Test
    public void getStateReconciles() throws Exception {
        File apk = apkFile();
        UpdateStateStore.write(ctx, "ready_to_apply", "apk", "apk-1", 1, "", 0, 0, apk.getPath(), "", false);
        assertEquals("idle", status("getState", "{}"));
        assertFalse(apk.getParentFile().exists());
        UpdateStateStore.write(ctx, "ready_to_apply", "apk", "apk-11", 11, "", 0, 0, apk.getPath(), "", false);
        assertEquals("failed", status("getState", "{}"));
        apkFile();
        UpdateStateStore.setStatus(ctx, "ready_to_apply");
        assertEquals("permission_required", status("getState", "{}"));
        shadowOf(pm).setCanRequestPackageInstalls(true);
        assertEquals("ready_to_apply", status("getState", "{}"));
        UpdateStateStore.setStatus(ctx, "downloading");
        assertEquals("failed", status("getState", "{}"));
    }

    @Test
    public void getEnvironmentInfo() throws Exception {
        shadowOf(pm).getInternalMutablePackageInfo(ctx.getPackageName()).setLongVersionCode(10);
        assertEquals("{\"versionCode\":10,\"versionName\":\"1.0.0\",\"canRequestPackageInstalls\":false}", data("getEnvironmentInfo", "{}").toString());
        shadowOf(pm).getInternalMutablePackageInfo(ctx.getPackageName()).versionName = null;
        assertEquals("1.0.0", data("getEnvironmentInfo", "{}").getString("versionName"));
    }

    @Test
    public void startDownloadQueuesUniqueWork() throws Exception {
        JSONObject state = data("startDownload", APK);
        assertEquals("downloading", state.getString("status"));
        assertEquals(5000, state.getLong("totalBytes"));
        WorkInfo first = work("apk").get(0);
        assertEquals(WorkInfo.State.ENQUEUED, first.getState());
        assertEquals(NetworkType.CONNECTED, first.getConstraints().getRequiredNetworkType());
        Data input = CompletableFuture.supplyAsync(() -> WorkManagerImpl.getInstance(ctx).getWorkDatabase().workSpecDao()
                .getWorkSpec(first.getId().toString()).input).get();
        assertEquals(12, input.getKeyValueMap().size());
        assertEquals(999999, input.getInt("maxNative", 0));
        data("startDownload", APK);
        assertNotEquals(first.getId(), work("apk").get(0).getId());

        String ota = "{\"kind\":\"ota\",\"targetId\":\"%s\",\"downloadUrl\":\"/u/o.zip\"}";
        assertEquals("downloading", status("startDownload", String.format(ota, "web-2")));
        assertEquals(1, work("ota").size());
        ctx.getSharedPreferences("automaticread_native_update_v1", 0).edit().putString("stagedBundleId", "web-3")
                .putBoolean("stagedVerified", true).putStringSet("skippedTargets", Set.of("web-4")).commit();
        assertNotNull(data("startDownload", String.format(ota, "web-3")));
        assertNotNull(data("startDownload", String.format(ota, "web-4")));
        assertEquals(1, work("ota").size());
        for (String bad : new String[] {String.format(ota, "../x"), APK.replace("apk\",", "zip\","), APK.replace("apk-11", ""), APK.replace("11,", "1,")}) {
            assertNull(bad, data("startDownload", bad));
        }
    }

    @Test
    public void cancelDownloadCancelsThatKind() throws Exception {
        data("startDownload", APK);
        data("startDownload", "{\"kind\":\"ota\",\"targetId\":\"web-2\",\"downloadUrl\":\"/u/o.zip\"}");
        assertEquals("downloading", status("cancelDownload", "{\"kind\":\"ota\"}"));
        assertEquals(WorkInfo.State.CANCELLED, work("ota").get(0).getState());
        assertEquals(WorkInfo.State.ENQUEUED, work("apk").get(0).getState());
        assertEquals("idle", status("cancelDownload", "{}"));
        assertEquals(WorkInfo.State.CANCELLED, work("apk").get(0).getState());
    }

    @Test
    public void clearTaskLeavesWork() throws Exception {
        data("startDownload", APK);
        assertEquals("idle", status("clearTask", "{}"));
        assertEquals(WorkInfo.State.ENQUEUED, work("apk").get(0).getState());
    }

    @Test
    public void installReadyApkCommitsSession() throws Exception {
        assertNull(data("installReadyApk", "{}"));
        File apk = apkFile();
        UpdateStateStore.write(ctx, "ready_to_apply", "apk", "apk-11", 11, "", 0, 0, apk.getPath(), "", false);
        assertEquals("permission_required", status("installReadyApk", "{}"));
        shadowOf(pm).setCanRequestPackageInstalls(true);
        assertEquals("applying", status("installReadyApk", "{}"));
        PackageInstaller installer = pm.getPackageInstaller();
        shadowOf(installer).setSessionFails(installer.getAllSessions().get(0).getSessionId());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("failed", UpdateStateStore.getState(ctx).getString("status"));
        UpdateStateStore.setStatus(ctx, "ready_to_apply");
        apk.delete();
        assertNull(data("installReadyApk", "{}"));
    }

    @Test
    public void openInstallPermissionSettings() throws Exception {
        assertNotNull(data("openInstallPermissionSettings", "{}"));
        Intent started = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, started.getAction());
        assertEquals("package:org.belroto.automaticread", started.getDataString());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void stateChangesReachPageUntilDestroy() throws Exception {
        String id = page.post("NativeUpdate", "addListener", "{\"eventName\":\"updateStateChanged\"}");
        UpdateStateStore.setStatus(ctx, "verifying");
        assertEquals("verifying", page.await(id, 0).getJSONObject("data").getString("status"));
        page.controller.destroy();
        UpdateStateStore.setStatus(ctx, "failed");
        assertEquals(1, page.received.stream().filter(a -> id.equals(a.optString("callbackId"))).count());
    }

    @Test
    public void installResultReceiverActsOnStatus() throws Exception {
        Intent confirm = new Intent("confirm");
        InstallResultReceiver receiver = new InstallResultReceiver();
        receiver.onReceive(ctx, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, confirm));
        assertEquals("confirm", shadowOf(page.activity.getApplication()).getNextStartedActivity().getAction());
        receiver.onReceive(ctx, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_ABORTED));
        assertEquals("ready_to_apply", UpdateStateStore.getState(ctx).getString("status"));
        receiver.onReceive(ctx, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE));
        assertEquals("failed", UpdateStateStore.getState(ctx).getString("status"));
    }
}

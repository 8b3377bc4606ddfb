/*
 * Robolectric tests drive the NativeUpdate plugin through a Page. Before each test, WorkManager
 * and the startup initializer are reset so the manifest's startup provider builds them again.
 * Update state is seeded through UpdateStateStore and the ready APK file under files/updates. The
 * tests check reconciliation of stale states and the queueing and cancelling of unique download
 * work per kind. They also cover installs through PackageInstaller, the permission settings
 * intent, state events to the page and the install result receiver.
 */
package org.belroto.automaticread;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import androidx.startup.*;
import androidx.work.*;
import androidx.work.impl.WorkManagerImpl;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import update.UpdateStateStore;

@RunWith(RobolectricTestRunner.class)
public class UpdatePluginTest {
    /**
     * Written with single quotes; data() parses them with JSONObject and sends them on in standard
     * JSON. OTA takes its targetId through String.format.
     */
    static final String APK = "{'kind':'apk','targetId':'apk-11','versionCode':11,'downloadUrl':'/a','sizeBytes':5000}", OTA = "{'kind':'ota','targetId':'%s','downloadUrl':'/o'}";
    Page page;
    Context ctx;
    File apk;

    @Before
    public void start() throws Exception {
        // As at a phone's process start, the manifest's startup provider starts WorkManager afresh.
        for (Field f : new Field[] {WorkManagerImpl.class.getDeclaredField("sDelegatedInstance"),
                WorkManagerImpl.class.getDeclaredField("sDefaultInstance"), AppInitializer.class.getDeclaredField("sInstance")}) {
            f.setAccessible(true);
            // Clears the static singletons, so the provider set up below creates WorkManager again
            // instead of reusing one from an earlier test.
            f.set(null, null);
        }
        Robolectric.setupContentProvider(InitializationProvider.class, "org.belroto.automaticread.androidx-startup");
        page = new Page();
        ctx = page.activity;
        // Install permission starts off, so a valid ready APK first reconciles to
        // permission_required.
        shadowOf(ctx.getPackageManager()).setCanRequestPackageInstalls(false);
        apk = new File(ctx.getFilesDir(), "updates/apk-11.apk");
    }

    JSONObject data(String method, String options) throws Exception {
        JSONObject answer = page.call("NativeUpdate", method, new JSONObject(options).toString());
        // A failed call gives null, so a refusal can be checked with assertNull.
        return answer.getBoolean("success") ? answer.getJSONObject("data") : null;
    }

    String status(String method) throws Exception {
        return data(method, "{}").getString("status");
    }

    WorkInfo work(String kind) throws Exception {
        // Unique work is named per kind, "automaticread_apk_update" or "automaticread_ota_update";
        // the first WorkInfo is the current one.
        return WorkManagerImpl.getInstance(ctx).getWorkInfosForUniqueWork("automaticread_" + kind + "_update").get().get(0);
    }

    void ready(int versionCode) throws Exception {
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        // Seeds a ready_to_apply APK state for target apk-11 that points at the created file, with
        // the given versionCode.
        UpdateStateStore.write(ctx, "ready_to_apply", "apk", "apk-11", versionCode, "", 0, 0, apk.getPath(), "", false);
    }

    @Test
    public void getStateReconciles() throws Exception {
        // A ready APK with versionCode 1 reconciles to idle, and the updates directory is removed
        // with it.
        ready(1);
        assertEquals("idle", status("getState"));
        assertFalse(apk.getParentFile().exists());
        ready(11);
        // A ready state whose file is gone reconciles to failed.
        apk.delete();
        assertEquals("failed", status("getState"));
        ready(11);
        assertEquals("permission_required", status("getState"));
        shadowOf(ctx.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals("ready_to_apply", status("getState"));
        // A downloading status with no download running reconciles to failed.
        UpdateStateStore.setStatus(ctx, "downloading");
        assertEquals("failed", status("getState"));
    }

    @Test
    public void getEnvironmentInfo() throws Exception {
        PackageInfo info = shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName());
        info.setLongVersionCode(10);
        assertEquals("{\"versionCode\":10,\"versionName\":\"1.0.0\",\"canRequestPackageInstalls\":false}", data("getEnvironmentInfo", "{}").toString());
        // With no version name, the answer still gives "1.0.0".
        info.versionName = null;
        assertEquals("1.0.0", data("getEnvironmentInfo", "{}").getString("versionName"));
    }

    @Test
    public void startDownloadQueuesUniqueWork() throws Exception {
        // totalBytes comes straight from the request's sizeBytes of 5000.
        assertEquals(5000, data("startDownload", APK).getLong("totalBytes"));
        WorkInfo first = work("apk");
        assertEquals(NetworkType.CONNECTED, first.getConstraints().getRequiredNetworkType());
        // Reads the stored WorkSpec on a pool thread through WorkManager's database, to inspect
        // the worker's input Data.
        Data input = CompletableFuture.supplyAsync(() -> WorkManagerImpl.getInstance(ctx).getWorkDatabase().workSpecDao()
                .getWorkSpec(first.getId().toString()).input).get();
        assertEquals(12, input.getKeyValueMap().size());
        assertEquals(999999, input.getInt("maxNative", 0));
        // Starting the same APK again replaces the queued work, so its id changes.
        data("startDownload", APK);
        assertNotEquals(first.getId(), work("apk").getId());

        data("startDownload", String.format(OTA, "web-2"));
        WorkInfo ota = work("ota");
        // Marks web-3 as staged and verified and web-4 as skipped, straight in the plugin's
        // preferences.
        ctx.getSharedPreferences("automaticread_native_update_v1", 0).edit().putString("stagedBundleId", "web-3")
                .putBoolean("stagedVerified", true).putStringSet("skippedTargets", Set.of("web-4")).commit();
        assertEquals("downloading", data("startDownload", String.format(OTA, "web-3")).getString("status"));
        assertNotNull(data("startDownload", String.format(OTA, "web-4")));
        // Both calls for targets already staged or skipped are accepted, but the queued web-2 OTA
        // work is kept: its id is unchanged.
        assertEquals(ota.getId(), work("ota").getId());
        // Refused: a targetId leaving its directory, an unknown kind, an empty targetId, and
        // versionCode 1.
        for (String bad : new String[] {String.format(OTA, "../x"), APK.replace("'apk',", "'zip',"), APK.replace("apk-11", ""), APK.replace("11,", "1,")}) {
            assertNull(bad, data("startDownload", bad));
        }
    }

    @Test
    public void cancelDownloadCancelsThatKind() throws Exception {
        data("startDownload", APK);
        data("startDownload", String.format(OTA, "web-2"));
        // Cancelling only the OTA work keeps the overall status downloading, because the APK work
        // is still queued.
        assertEquals("downloading", data("cancelDownload", "{'kind':'ota'}").getString("status"));
        assertEquals(WorkInfo.State.CANCELLED, work("ota").getState());
        assertEquals(WorkInfo.State.ENQUEUED, work("apk").getState());
        // Without a kind, every download is cancelled and the state returns to idle.
        assertEquals("idle", status("cancelDownload"));
        assertEquals(WorkInfo.State.CANCELLED, work("apk").getState());
    }

    @Test
    public void clearTaskLeavesWork() throws Exception {
        data("startDownload", APK);
        // clearTask resets the reported state to idle but leaves the queued work alone.
        assertEquals("idle", status("clearTask"));
        assertEquals(WorkInfo.State.ENQUEUED, work("apk").getState());
    }

    @Test
    public void installReadyApkCommitsSession() throws Exception {
        // With nothing ready, the install call fails.
        assertNull(data("installReadyApk", "{}"));
        ready(11);
        assertEquals("permission_required", status("installReadyApk"));
        shadowOf(ctx.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals("applying", status("installReadyApk"));
        PackageInstaller installer = ctx.getPackageManager().getPackageInstaller();
        // Makes the committed PackageInstaller session fail; running the main looper delivers that
        // result, and the state becomes failed.
        shadowOf(installer).setSessionFails(installer.getAllSessions().get(0).getSessionId());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("failed", status("getState"));
        UpdateStateStore.setStatus(ctx, "ready_to_apply");
        apk.delete();
        // A ready_to_apply state whose APK is missing is refused rather than installed.
        assertNull(data("installReadyApk", "{}"));
    }

    @Test
    public void openInstallPermissionSettings() throws Exception {
        assertNotNull(data("openInstallPermissionSettings", "{}"));
        // Expects the unknown-sources settings screen for this package, started with
        // FLAG_ACTIVITY_NEW_TASK.
        assertEquals("package:org.belroto.automaticread#Intent;action=android.settings.MANAGE_UNKNOWN_APP_SOURCES;launchFlags=0x10000000;end",
                shadowOf(page.activity).getNextStartedActivity().toUri(0));
    }

    @Test
    public void stateChangesReachPageUntilDestroy() throws Exception {
        String id = page.post("NativeUpdate", "addListener", "{\"eventName\":\"updateStateChanged\"}");
        UpdateStateStore.setStatus(ctx, "verifying");
        assertEquals("verifying", page.await(id, 0).getJSONObject("data").getString("status"));
        page.controller.destroy();
        UpdateStateStore.setStatus(ctx, "failed");
        // The change made after destroy must not reach the page: only the "verifying" answer
        // exists for this listener.
        assertEquals(1, page.received.stream().filter(a -> id.equals(a.optString("callbackId"))).count());
    }

    @Test
    public void installResultReceiverActsOnStatus() throws Exception {
        InstallResultReceiver receiver = new InstallResultReceiver();
        String[] expected = {"applying", "ready_to_apply", "failed"};
        // Pending user action keeps applying and starts the confirm intent; an aborted install
        // goes back to ready_to_apply; a plain failure sets failed.
        int[] statuses = {PackageInstaller.STATUS_PENDING_USER_ACTION, PackageInstaller.STATUS_FAILURE_ABORTED, PackageInstaller.STATUS_FAILURE};
        UpdateStateStore.setStatus(ctx, "applying");
        for (int i = 0; i < 3; i++) {
            receiver.onReceive(ctx, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, statuses[i]).putExtra(Intent.EXTRA_INTENT, new Intent("confirm")));
            assertEquals(expected[i], UpdateStateStore.getState(ctx).getString("status"));
        }
        // The confirm intent from the pending-action status is started through the application
        // context.
        assertEquals("confirm", shadowOf(page.activity.getApplication()).getNextStartedActivity().getAction());
    }
}

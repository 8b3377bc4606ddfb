/*
 * Robolectric tests run UpdateDownloadWorker.doWork directly against files registered with
 * UpdateFiles, which gives back each file's SHA-256 and signature. OTA archives are checked to be
 * downloaded, verified, unpacked into files/bundles and staged as the pending update. Bad
 * archives, bad hashes and untrusted APKs fail and leave no files behind. The tests also check
 * resumed and restarted downloads, redirect limits, the APK signer and install-permission checks,
 * and verifyDownload on its own.
 */
package org.belroto.automaticread;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.SigningInfo;
import androidx.work.Data;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkerParameters;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.*;
import java.util.*;
import java.util.zip.*;
import server.UpdateFiles;
import update.UpdateStateStore;

@RunWith(RobolectricTestRunner.class)
public class UpdateWorkerTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    final File bundle = new File(ctx.getFilesDir(), "bundles/web-2"), updates = new File(ctx.getFilesDir(), "updates");
    final List<ForegroundInfo> foreground = new ArrayList<>();

    Result run(String kind, String url, String[] signed) {
        // The worker input uses targetId web-2 for ota and apk-11 otherwise, always versionCode 11
        // and sizeBytes 5000; signed gives the hash and signature.
        Data input = new Data.Builder().putString("kind", kind).putString("targetId", kind.equals("ota") ? "web-2" : "apk-11").putInt("versionCode", 11)
                .putString("downloadUrl", url).putString("sha256", signed[0]).putString("signature", signed[1]).putLong("sizeBytes", 5000).build();
        // Runs tasks inline with Runnable::run and records each ForegroundInfo the worker sets, so
        // the notification can be checked afterwards.
        return new UpdateDownloadWorker(ctx, new WorkerParameters(UUID.randomUUID(), input, List.of(), new WorkerParameters.RuntimeExtras(),
                0, 0, Runnable::run, null, null, null, (c, id, info) -> { foreground.add(info); return null; })).doWork();
    }

    static byte[] zip(String... names) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                // Each entry's content is its own name, so the unpacked index.html holds the text
                // "index.html".
                zip.write(name.getBytes());
            }
        }
        return bytes.toByteArray();
    }

    static String foreignSignature(byte[] body) throws Exception {
        Signature signer = Signature.getInstance("SHA256withRSA");
        // Signs with a freshly generated RSA key, giving a well-formed signature from a key the
        // worker does not hold.
        signer.initSign(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
        signer.update(body);
        return Base64.getEncoder().encodeToString(signer.sign());
    }

    @Test
    public void otaIsVerifiedUnpackedAndStaged() throws Exception {
        byte[] body = zip("index.html", "assets/app.js");
        String[] good = UpdateFiles.register("web-2.zip", body);
        // A good OTA succeeds, deletes its downloaded zip and becomes the pending update web-2.
        assertEquals(Result.success(), run("ota", "/updates/web-2.zip", good));
        assertFalse(new File(updates, "ota-web-2.zip").exists());
        assertEquals("web-2", UpdateStateStore.getPendingUpdate(ctx).targetId);
        // An archive without index.html, one with a "../" entry and one with a changed hash must
        // each fail.
        assertEquals(Result.failure(), run("ota", "/updates/no-index.zip", UpdateFiles.register("no-index.zip", zip("app.js"))));
        assertEquals(Result.failure(), run("ota", "/updates/slip.zip", UpdateFiles.register("slip.zip", zip("../evil.txt", "index.html"))));
        assertEquals(Result.failure(), run("ota", "/updates/web-2.zip", new String[] {good[0].replace('0', '1'), good[1]}));
        // The failures leave the first bundle as the only one, with its content intact and no
        // partial download.
        assertArrayEquals(new String[] {"web-2"}, bundle.getParentFile().list());
        assertEquals("index.html", Files.readString(new File(bundle, "index.html").toPath()));
        assertFalse(new File(updates, "ota-web-2.zip.part").exists());
    }

    @Test
    public void apkNotTrustedIsDeletedAndFails() throws Exception {
        byte[] random = new byte[5000];
        new Random().nextBytes(random);
        assertEquals(Result.failure(), run("apk", "/updates/apk-11.apk", UpdateFiles.register("apk-11.apk", random)));
        assertEquals("failed", UpdateStateStore.getState(ctx).getString("status"));
        // The full 5000 bytes are counted as downloaded before the APK is rejected and deleted.
        assertEquals(5000, UpdateStateStore.getState(ctx).getLong("downloadedBytes"));
        assertFalse(new File(updates, "apk-11.apk").exists());
        String channel = foreground.get(0).getNotification().getChannelId();
        // The foreground notification's channel must exist once the worker has run.
        assertNotNull(ctx.getSystemService(NotificationManager.class).getNotificationChannel(String.valueOf(channel)));
    }

    @Test
    public void apkOfThisAppSignedByItIsReady() throws Exception {
        ShadowPackageManager pm = shadowOf(ctx.getPackageManager());
        pm.getInternalMutablePackageInfo(ctx.getPackageName()).signingInfo = signedBy("0a01");
        String[] signed = UpdateFiles.register("apk-11.apk", new byte[5000]);
        List<String> states = new ArrayList<>();
        // Same signer without install permission gives permission_required; same signer after
        // permission gives ready_to_apply; a different signer fails.
        for (String cert : new String[] {"0a01", "0a01", "0b02"}) {
            PackageInfo archive = new PackageInfo();
            archive.packageName = ctx.getPackageName();
            archive.setLongVersionCode(11);
            archive.signingInfo = signedBy(cert);
            pm.setPackageArchiveInfo(new File(updates, "apk-11.apk").getAbsolutePath(), archive);
            assertEquals(cert.equals("0a01") ? Result.success() : Result.failure(), run("apk", "/updates/apk-11.apk", signed));
            states.add(UpdateStateStore.getState(ctx).getString("status"));
            pm.setCanRequestPackageInstalls(true);
        }
        assertEquals(List.of("permission_required", "ready_to_apply", "failed"), states);
        // The rejected APK from the last round is deleted.
        assertFalse(new File(updates, "apk-11.apk").exists());
    }

    static SigningInfo signedBy(String cert) {
        SigningInfo info = new SigningInfo();
        shadowOf(info).setSignatures(new android.content.pm.Signature[] {new android.content.pm.Signature(cert)});
        return info;
    }

    @Test
    public void downloadResumesRestartsAndRefusesRedirects() throws Exception {
        byte[] body = zip("index.html");
        String[] signed = UpdateFiles.register("r.zip", body);
        UpdateFiles.requests.clear();
        File part = new File(updates, "ota-web-2.zip.part");
        updates.mkdirs();
        // A 100-byte partial file makes the worker resume with the Range header "bytes=100-".
        Files.write(part.toPath(), Arrays.copyOf(body, 100));
        assertEquals(Result.success(), run("ota", "/updates/r.zip", signed));
        // A partial file longer than the body is requested from its own length, then downloaded
        // again in full with no Range header.
        Files.write(part.toPath(), Arrays.copyOf(body, body.length + 10));
        assertEquals(Result.success(), run("ota", "/updates/r.zip", signed));
        assertEquals(List.of("r.zip bytes=100-", "r.zip bytes=" + (body.length + 10) + "-", "r.zip null"), UpdateFiles.requests);
        // Redirects to plain http, to a URL with user info, or through four hops fail; three hops
        // are still followed.
        for (String hops : new String[] {"http", "userinfo", "4"}) assertEquals(hops, Result.failure(), run("ota", "/redirect/" + hops + "/r.zip", signed));
        assertEquals(Result.success(), run("ota", "/redirect/3/r.zip", signed));
    }

    @Test
    public void verifyDownloadTrimsHashAndChecksKey() throws Exception {
        byte[] body = "package".getBytes();
        String[] signed = UpdateFiles.register("v.bin", body);
        File file = new File(ctx.getCacheDir(), "v.bin");
        Files.write(file.toPath(), body);
        // The expected hash is compared after trimming whitespace and ignoring case.
        assertTrue(UpdateDownloadWorker.verifyDownload(ctx, file, " " + signed[0].toUpperCase() + "\n", signed[1]));
        assertFalse(UpdateDownloadWorker.verifyDownload(ctx, file, signed[0], foreignSignature(body)));
        // A signature that is not valid base64 is rejected.
        assertFalse(UpdateDownloadWorker.verifyDownload(ctx, file, signed[0], "%%" + signed[1]));
    }
}

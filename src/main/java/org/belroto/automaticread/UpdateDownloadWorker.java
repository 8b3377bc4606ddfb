/*
 * Downloads an app update, either an APK or a zipped web bundle, then checks it and prepares it
 * for use. The download goes to a ".part" file that can resume with HTTP Range, and it must match
 * both the expected SHA-256 and an RSA signature before it is renamed to its final name. Bundles
 * are unzipped into a temporary folder and swapped into place, then recorded as staged in shared
 * preferences. APKs are accepted only when the package name matches, the version is newer and the
 * signing certificates are the same, and the user is then notified that the update is ready. Only
 * APK work runs in the foreground and posts status and progress notifications.
 */
package org.belroto.automaticread;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.ForegroundInfo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URI;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import util.UpdateUtils;

import app.web.UpdateNotifier;
import app.web.UpdatePaths;

public final class UpdateDownloadWorker extends Worker {
  public UpdateDownloadWorker(Context context, WorkerParameters params) {
    super(context, params);
  }

  /**
   * Missing numbers fall back to defaults (version 0, size 0 meaning unknown, native range 1 to
   * 999999). Missing required strings end in failure before any file is touched.
   */
  @Override
  public final Result doWork() {
    Data input = getInputData();
    String kind = input.getString("kind");
    String targetId = input.getString("targetId");
    int versionCode = input.getInt("versionCode", 0);
    String versionName = input.getString("versionName");
    String downloadUrl = input.getString("downloadUrl");
    String sha256Hex = input.getString("sha256");
    String signature = input.getString("signature");
    long sizeBytes = input.getLong("sizeBytes", 0L);
    String releaseNotes = input.getString("releaseNotes");
    boolean isRequired = input.getBoolean("isRequired", false);
    int minNative = input.getInt("minNative", 1);
    int maxNative = input.getInt("maxNative", 999999);
    Context context = getApplicationContext();

    if (kind == null || targetId == null || downloadUrl == null || sha256Hex == null || signature == null) {
      return failResult(context, kind);
    }
    // Only bundle ids are checked, because the id becomes part of a file name and of the install
    // folder path.
    if ("ota".equals(kind) && !UpdateUtils.isValidId(targetId)) return failResult(context, kind);

    // Foreground status applies only to APK downloads, and any error while setting it is ignored
    // so the download still runs.
    if ("apk".equals(kind)) {
      try {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null) {
          manager.createNotificationChannel(new NotificationChannel("automaticread_updates", "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(context, "automaticread_updates")
          .setSmallIcon(android.R.drawable.stat_sys_download)
          .setContentTitle("AutomaticRead")
          .setOngoing(true)
          .setSilent(true)
          .build();
        // On API 34 and above, the notification is given the data-sync foreground service type.
        ForegroundInfo info = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
          ? new ForegroundInfo(4102, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
          : new ForegroundInfo(4102, notification);
        setForegroundAsync(info);
      } catch (Exception ignored) {}
    }

    File dir = new File(context.getFilesDir(), "updates");
    if (!dir.exists() && !dir.mkdirs()) return failResult(context, kind);
    // For example, APK version 57 is saved as "apk-57.apk" and downloads into "apk-57.apk.part",
    // while bundle "x1" uses "ota-x1.zip".
    String finalName = "apk".equals(kind) ? "apk-" + versionCode + ".apk" : "ota-" + targetId + ".zip";
    File finalFile = new File(dir, finalName);
    File partial = new File(dir, finalFile.getName() + ".part");
    try {
      // If a file from an earlier run is already there and still verifies, the network step is
      // skipped.
      if (finalFile.exists() && verifyDownload(context, finalFile, sha256Hex, signature)) {
        return handleDownloaded(context, kind, targetId, versionCode, versionName, finalFile, sizeBytes, releaseNotes, isRequired, minNative, maxNative);
      }
      // When the worker was stopped, it returns a plain failure without posting the "failed"
      // status.
      if (!downloadFile(context, UpdateUtils.joinUrl(context.getString(R.string.api_origin), downloadUrl), partial, kind, sizeBytes)) return isStopped() ? Result.failure() : failResult(context, kind);
      if ("apk".equals(kind)) UpdateNotifier.postStatus(context, "verifying");
      if (!verifyDownload(context, partial, sha256Hex, signature)) {
        partial.delete();
        return failResult(context, kind);
      }
      // The old final file is removed first so the rename has a free target.
      if (finalFile.exists()) finalFile.delete();
      if (!partial.renameTo(finalFile)) {
        partial.delete();
        return failResult(context, kind);
      }
      return handleDownloaded(context, kind, targetId, versionCode, versionName, finalFile, sizeBytes, releaseNotes, isRequired, minNative, maxNative);
    } catch (Exception ignored) {
      // Any exception, including those from extraction or the package checks, ends in failure.
      return isStopped() ? Result.failure() : failResult(context, kind);
    }
  }

  /**
   * Posts the "failed" status only for APKs, so bundle failures stay silent.
   */
  public static Result failResult(Context context, String kind) {
    if ("apk".equals(kind)) UpdateNotifier.postStatus(context, "failed");
    return Result.failure();
  }

  /**
   * The expected hash is trimmed and lowercased before it is compared. The public key resource has
   * its PEM header, footer and all whitespace removed, is Base64-decoded and is read as an X.509
   * RSA key. Any exception returns false.
   */
  public static boolean verifyDownload(Context context, File file, String sha256Hex, String signature) {
    try {
      String actualHash = UpdateUtils.sha256Hex(file);
      if (!sha256Hex.trim().toLowerCase(Locale.ROOT).equals(actualHash)) return false;
      String pem = context.getString(R.string.update_public_key)
        .replace("-----BEGIN PUBLIC KEY-----", "")
        .replace("-----END PUBLIC KEY-----", "")
        .replaceAll("\\s+", "");
      byte[] publicKey = Base64.getDecoder().decode(pem);
      PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
      return UpdateUtils.verifySignature(file, signature, key);
    } catch (Exception ignored) {
      return false;
    }
  }

  /**
   * Bundles are extracted and staged. APKs are checked against the installed package and announced
   * as ready. Extraction errors are thrown to the caller.
   */
  public static Result handleDownloaded(
    Context context,
    String kind,
    String targetId,
    int versionCode,
    String versionName,
    File file,
    long sizeBytes,
    String releaseNotes,
    boolean isRequired,
    int minNative,
    int maxNative
  ) throws java.io.IOException {
    if ("ota".equals(kind)) {
      File destination = UpdatePaths.installDir(context, targetId);
      File parent = destination.getParentFile();
      if (parent != null && !parent.exists() && !parent.mkdirs()) throw new IllegalStateException();
      // The temporary folder sits next to the destination, so the final rename happens inside a
      // single parent folder.
      File tmp = new File(parent, ".tmp-" + UUID.randomUUID());
      if (!tmp.mkdirs()) throw new IllegalStateException();
      // The trailing separator keeps a sibling path that only shares the folder name as a prefix
      // from passing the check below.
      String prefix = tmp.getCanonicalPath() + File.separator;
      try {
        byte[] buffer = new byte[65536];
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)))) {
          ZipEntry entry;
          while ((entry = zip.getNextEntry()) != null) {
            File output = new File(tmp, entry.getName());
            // Reject entries that would land outside the extraction directory
            if (!output.getCanonicalPath().startsWith(prefix)) throw new SecurityException();
            if (entry.isDirectory()) {
              if (!output.exists() && !output.mkdirs()) throw new IllegalStateException();
            } else {
              File outputParent = output.getParentFile();
              if (outputParent != null && !outputParent.exists() && !outputParent.mkdirs()) throw new IllegalStateException();
              try (FileOutputStream out = new FileOutputStream(output)) {
                int count;
                while ((count = zip.read(buffer)) != -1) out.write(buffer, 0, count);
              }
            }
            zip.closeEntry();
          }
        }
        // A bundle without a top-level index.html is rejected and its temporary folder is deleted.
        if (!new File(tmp, "index.html").isFile()) throw new IllegalStateException();
        // The previous install is deleted before the rename, because the rename fails when the
        // target already exists.
        if (destination.exists()) UpdateUtils.deleteRecursively(destination);
        if (!tmp.renameTo(destination)) throw new IllegalStateException();
      } catch (Exception e) {
        UpdateUtils.deleteRecursively(tmp);
        throw e;
      }
      // The zip is deleted only after a successful swap.
      file.delete();
      SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("automaticread_native_update_v1", Context.MODE_PRIVATE);
      // commit writes synchronously, so the staged id, native range and verified flag are saved
      // before success is returned.
      preferences.edit().putString("stagedBundleId", targetId).putInt("stagedMinNative", minNative).putInt("stagedMaxNative", maxNative).putBoolean("stagedVerified", true).commit();
      return Result.success();
    }

    // APK path: the version code inside the archive must be greater than the version installed
    // now.
    long currentVersion = UpdatePaths.currentVersionCode(context);
    // Accept only a newer APK of this package signed with the installed app's certificates
    boolean trusted = false;
    try {
      PackageManager pm = context.getPackageManager();
      PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNING_CERTIFICATES);
      if (archiveInfo != null && context.getPackageName().equals(archiveInfo.packageName) && archiveInfo.getLongVersionCode() > currentVersion) {
        PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
        java.util.HashSet<String> installed = UpdateUtils.signatures(installedInfo);
        java.util.HashSet<String> downloaded = UpdateUtils.signatures(archiveInfo);
        // An empty installed certificate set never counts as a match, even when the archive's set
        // is also empty.
        trusted = !installed.isEmpty() && installed.equals(downloaded);
      }
    } catch (Exception ignored) {}
    if (trusted) {
      // If the app may not request installs, the update is shown as "permission_required" instead
      // of "ready_to_apply".
      boolean canInstall = context.getPackageManager().canRequestPackageInstalls();
      // The announced size falls back to the file length when no size was given.
      long total = sizeBytes > 0 ? sizeBytes : file.length();
      UpdateNotifier.postReady(context, canInstall ? "ready_to_apply" : "permission_required", "apk", targetId, versionCode, versionName, total, total, file.getAbsolutePath(), releaseNotes, isRequired);
      return Result.success();
    }
    // A rejected APK is deleted so it is not reused on a later run.
    file.delete();
    return failResult(context, kind);
  }

  /**
   * Returns true only when a 200 or 206 body has been fully written to the partial file.
   */
  public final boolean downloadFile(Context context, String url, File partial, String kind, long expectedSize) throws java.io.IOException {
    OkHttpClient client = new OkHttpClient.Builder()
      .connectTimeout(15, TimeUnit.SECONDS)
      .readTimeout(60, TimeUnit.SECONDS)
      .writeTimeout(30, TimeUnit.SECONDS)
      .followRedirects(false)
      .followSslRedirects(false)
      .cookieJar(CookieJar.NO_COOKIES)
      .build();
    // Resumes from the bytes already on disk. For example, a part file of 1200 bytes with an
    // expected size of 1000 is discarded and the download restarts from 0.
    long start = partial.exists() ? partial.length() : 0;
    if (expectedSize > 0 && start > expectedSize) {
      partial.delete();
      start = 0;
    }
    String currentUrl = url;
    // Redirects are followed by hand so that only HTTPS targets without user info are accepted
    for (int redirect = 0; redirect <= 3; redirect++) {
      okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(currentUrl).get();
      if (start > 0) builder.header("Range", "bytes=" + start + "-");
      try (okhttp3.Response response = client.newCall(builder.build()).execute()) {
        if (response.isRedirect()) {
          String location = response.header("Location");
          if (location == null || redirect == 3) return false;
          // A relative Location is resolved against the URL of the current request.
          URI resolved = URI.create(currentUrl).resolve(location);
          if (!"https".equalsIgnoreCase(resolved.getScheme()) || resolved.getUserInfo() != null) return false;
          currentUrl = resolved.toString();
          continue;
        }
        // The stored partial file no longer matches the server; start over
        if (response.code() == 416 && start > 0) {
          partial.delete();
          // After the delete, the retry starts at 0 and sends no Range header, so it cannot reach
          // this branch again. It does start over from the original URL.
          return downloadFile(context, url, partial, kind, expectedSize);
        }
        if (response.code() != 200 && response.code() != 206) return false;
        // A 200 reply to a Range request carries the whole file, so the old bytes are dropped and
        // the file is rewritten.
        boolean append = response.code() == 206 && start > 0;
        if (!append && partial.exists()) {
          partial.delete();
          start = 0;
        }
        ResponseBody body = response.body();
        if (body == null) return false;
        long contentLength = body.contentLength();
        // For example, resuming at 400 with a 600-byte body gives a total of 1000. An unknown
        // length falls back to the expected size.
        long total = contentLength > 0 ? start + contentLength : expectedSize;
        byte[] buffer = new byte[65536];
        long lastProgressAt = 0;
        try (java.io.InputStream input = body.byteStream(); FileOutputStream output = new FileOutputStream(partial, append)) {
          int count;
          while ((count = input.read(buffer)) != -1) {
            // Stopping leaves the partial file on disk, so a later run can resume from it.
            if (isStopped()) return false;
            output.write(buffer, 0, count);
            start += count;
            if ("apk".equals(kind)) {
              long now = android.os.SystemClock.uptimeMillis();
              // Progress is posted at most once every 250 ms, measured with uptime.
              if (now - lastProgressAt >= 250L) {
                UpdateNotifier.postProgress(context, start, total);
                lastProgressAt = now;
              }
            }
          }
          output.flush();
        }
        // The final update reports the byte count as the total when no total was known.
        if ("apk".equals(kind)) UpdateNotifier.postProgress(context, start, total > 0 ? total : start);
        return true;
      }
    }
    return false;
  }

}

/*
 * Serves two calls to the web side, each doing its file work on the bridge's background executor.
 * sha256File returns the lowercase hex SHA-256 of a file that must lie inside the app's files
 * directory. saveImage checks a PNG data URL and opens the system document picker for a new file.
 * The saved callback then decodes the data kept in the same call and writes it to the chosen
 * location.
 */
package org.belroto.automaticread;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import androidx.activity.result.ActivityResult;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

@CapacitorPlugin(name = "NativeFiles")
public class NativeFilesPlugin extends Plugin {
    @PluginMethod
    public void sha256File(PluginCall call) {
        String path = call.getString("path", "");
        if (path == null || path.isEmpty()) {
            call.reject("操作失败");
            return;
        }
        getBridge().execute(() -> {
            try {
                // Canonical paths resolve ".." and symbolic links, so "../other/x" ends outside
                // base and is rejected.
                File base = getContext().getFilesDir().getCanonicalFile();
                File file = new File(base, path).getCanonicalFile();
                String prefix = base.getPath();
                // The trailing separator stops a sibling folder whose name starts with the same
                // text from passing the prefix check.
                if (!prefix.endsWith(File.separator)) prefix += File.separator;
                if (!file.getPath().startsWith(prefix) || !file.isFile()) {
                    call.reject("操作失败");
                    return;
                }
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                // Reads in 8 KiB chunks so memory use does not grow with file size.
                byte[] buf = new byte[8192];
                try (FileInputStream in = new FileInputStream(file)) {
                    int read;
                    while ((read = in.read(buf)) != -1) {
                        digest.update(buf, 0, read);
                    }
                }
                byte[] hash = digest.digest();
                StringBuilder hex = new StringBuilder(hash.length * 2);
                // Each byte gives two lowercase hex digits, e.g. -1 gives "ff", so the result is
                // always 64 characters.
                for (byte value : hash) {
                    hex.append(Character.forDigit((value >> 4) & 15, 16));
                    hex.append(Character.forDigit(value & 15, 16));
                }
                JSObject result = new JSObject();
                result.put("digest", hex.toString());
                call.resolve(result);
            } catch (Exception e) {
                call.reject("操作失败");
            }
        });
    }

    @PluginMethod
    public void saveImage(PluginCall call) {
        String data = call.getString("data", "");
        // Caps the string length and accepts only PNG data URLs, so the fixed offset used in saved
        // is correct.
        if (data.length() > 25_165_824 || !data.startsWith("data:image/png;base64,")) {
            call.reject("操作失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("image/png");
        String name = call.getString("name", "分享.png");
        // Slashes and backslashes become underscores, e.g. "a/b.png" becomes "a_b.png".
        intent.putExtra(Intent.EXTRA_TITLE, name.replaceAll("[/\\\\]", "_"));
        try {
            // The call is kept and passed to saved, which reads the image data from it again.
            startActivityForResult(call, intent, "saved");
        } catch (Exception e) {
            call.reject("操作失败");
        }
    }

    @ActivityCallback
    private void saved(PluginCall call, ActivityResult result) {
        if (call == null) return;
        // Cancelling the picker resolves with saved false instead of rejecting.
        if (result.getResultCode() != Activity.RESULT_OK) {
            JSObject payload = new JSObject();
            payload.put("saved", false);
            call.resolve(payload);
            return;
        }
        getBridge().execute(() -> {
            try {
                if (result.getData() == null || result.getData().getData() == null) throw new Exception();
                String data = call.getString("data", "");
                // 22 is the length of the "data:image/png;base64," prefix checked in saveImage.
                // Invalid Base64 throws and the call is rejected.
                byte[] bytes = Base64.decode(data.substring(22), Base64.DEFAULT);
                try (OutputStream out = getContext().getContentResolver().openOutputStream(result.getData().getData())) {
                    if (out == null) throw new Exception();
                    out.write(bytes);
                }
                JSObject payload = new JSObject();
                payload.put("saved", true);
                call.resolve(payload);
            } catch (Exception e) {
                call.reject("操作失败");
            }
        });
    }
}

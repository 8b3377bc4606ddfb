package util;

import android.content.pm.PackageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;
import java.util.HashSet;

public final class UpdateUtils {
    public static boolean isValidId(String id) {
        return UpdateFileUtils.isValidTargetId(id);
    }

    public static void deleteRecursively(File file) {
        UpdateFileUtils.deleteRecursively(file);
    }

    public static String joinUrl(String origin, String path) {
        return origin.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
    }

    public static String sha256Hex(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (InputStream in = new DigestInputStream(new FileInputStream(file), digest)) {
            in.transferTo(OutputStream.nullOutputStream());
        }
        return hex(digest.digest());
    }

    public static boolean verifySignature(File file, String signatureBase64, PublicKey key) {
        try (InputStream in = new FileInputStream(file)) {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            byte[] buffer = new byte[65536];
            for (int n; (n = in.read(buffer)) != -1; ) verifier.update(buffer, 0, n);
            return verifier.verify(Base64.getDecoder().decode(signatureBase64.trim()));
        } catch (Exception e) {
            return false;
        }
    }

    // SHA-256 of each signer certificate, lowercase hex.
    public static HashSet<String> signatures(PackageInfo info) throws Exception {
        HashSet<String> set = new HashSet<>();
        if (info.signingInfo == null) return set;
        for (android.content.pm.Signature signature : info.signingInfo.getApkContentsSigners()) {
            set.add(hex(MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())));
        }
        return set;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}

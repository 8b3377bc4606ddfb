/*
 * Keeps JSON session objects in private SharedPreferences, each one encrypted with AES-GCM under a
 * single AndroidKeyStore key that is created on first use. writeSession encrypts and stores a
 * value, or removes the entry when given null. readSession reverses that encoding and returns an
 * empty object for an absent key. Both are synchronized on the instance and fetch the key on every
 * call.
 */
package app.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class EncryptedSessionStore {
    /**
     * Changing this alias makes a new key, and entries written under the old key then fail
     * authentication on read.
     */
    private static final String KEY_ALIAS = "automaticread.session.v1";

    public final SharedPreferences prefs;

    public EncryptedSessionStore(Context context) {
        prefs = context.getSharedPreferences("protected_session", Context.MODE_PRIVATE);
    }

    public static SecretKey getOrCreateSecretKey() throws IOException, InvalidAlgorithmParameterException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The AndroidKeyStore must be loaded, with a null parameter, before aliases can be
        // queried.
        keyStore.load(null);
        if (!keyStore.containsAlias(KEY_ALIAS)) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            keyGenerator.generateKey();
        }
        // Keystore keys carry no password, hence null.
        return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
    }

    public final synchronized JSONObject readSession(String key) throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, JSONException {
        String encoded = prefs.getString(key, null);
        if (encoded == null) return new JSONObject();
        // Stored layout: 12-byte IV followed by the ciphertext.
        byte[] encrypted = Base64.decode(encoded, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, getOrCreateSecretKey(),
                new GCMParameterSpec(128, encrypted, 0, 12));
        String value = new String(cipher.doFinal(encrypted, 12, encrypted.length - 12),
                StandardCharsets.UTF_8);
        return new JSONObject(value);
    }

    public final synchronized void writeSession(String key, JSONObject value) throws Exception {
        if (value == null) {
            if (!prefs.edit().remove(key).commit()) throw new Exception();
            return;
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // No IV is passed, so the provider creates a fresh one for each encryption; it is read
        // back with getIV. Example: 10 bytes of JSON give 26 bytes with the tag, 38 stored bytes
        // and 52 Base64 characters.
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey());
        byte[] encrypted = cipher.doFinal(value.toString().getBytes(StandardCharsets.UTF_8));
        byte[] combined = new byte[encrypted.length + 12];
        System.arraycopy(cipher.getIV(), 0, combined, 0, 12);
        System.arraycopy(encrypted, 0, combined, 12, encrypted.length);
        String encoded = Base64.encodeToString(combined, Base64.NO_WRAP);
        // commit writes synchronously and reports failure, which is turned into an exception.
        if (!prefs.edit().putString(key, encoded).commit()) throw new Exception();
    }
}

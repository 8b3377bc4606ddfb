// Stand-in for merged static helpers and a cipher engine factory; t is okio's String.encodeUtf8(),
// z javax.crypto.Cipher by name.
package q0;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import okio.ByteString;

public class f_2 {
    public static q5.j_2 t(String s) {
        return new q5.j_2(ByteString.encodeUtf8(s));
    }

    public Object z(String name, Object provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
        return provider == null ? Cipher.getInstance(name) : Cipher.getInstance(name, (Provider) provider);
    }
}

// Stand-in for a cipher engine factory: javax.crypto.Cipher by name.
package q0;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public class f_2 {
    public Object z(String name, Object provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
        return provider == null ? Cipher.getInstance(name) : Cipher.getInstance(name, (Provider) provider);
    }
}

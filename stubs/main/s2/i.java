// Stand-in for a crypto engine factory.
package s2;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public interface i {
    Object j(String name) throws NoSuchAlgorithmException, NoSuchPaddingException;
}

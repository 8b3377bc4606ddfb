// Stand-in for the filesystem library's read options: the charset, null for Base64.
package e3;

import java.nio.charset.Charset;

public class b0_2 {
    public final Charset a;

    public b0_2(Charset a) {
        this.a = a;
    }
}

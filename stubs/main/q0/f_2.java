// Stand-in for merged static helpers; t is okio's String.encodeUtf8().
package q0;

import okio.ByteString;

public class f_2 {
    public static q5.j_2 t(String s) {
        return new q5.j_2(ByteString.encodeUtf8(s));
    }
}

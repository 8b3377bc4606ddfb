// Stand-in for okio's ByteString; e is EMPTY, b the bytes.
package q5;

import okio.ByteString;

public class j_2 {
    public static final j_2 e = new j_2(ByteString.EMPTY);
    public final byte[] b;

    public j_2(ByteString real) {
        b = real.toByteArray();
    }
}

// Stand-in for okio's ByteString; b the bytes.
package q5;

import okio.ByteString;

public class j_2 {
    public final byte[] b;

    public j_2(ByteString real) {
        b = real.toByteArray();
    }
}

// Stand-in for okhttp3.internal.Util's functions.
package a5;

import okhttp3.internal.Util;

public class d_2 {
    public static int l(char c) {
        return Util.parseHexDigit(c);
    }

    public static void a(long size, long offset, long byteCount) {
        Util.checkOffsetAndCount(size, offset, byteCount);
    }
}

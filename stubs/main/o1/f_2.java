// Stand-in for a merged static utility (minified); E is Data.toByteArrayInternal, the size check of Data.Builder.build.
package o1;

import androidx.work.Data;

public class f_2 {
    public static byte[] E(f1.f_2 data) {
        return Data.toByteArrayInternal(data.real);
    }
}

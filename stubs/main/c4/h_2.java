// Stand-in for kotlin.text.StringsKt.
package c4;

import kotlin.text.StringsKt;

public class h_2 {
    public static boolean k0(CharSequence s, char c) {
        return StringsKt.contains(s, c, false);
    }
}

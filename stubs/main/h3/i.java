// Stand-in for kotlin.collections.ArraysKt.
package h3;

import kotlin.collections.ArraysKt;

public class i {
    public static Object l0(Object[] array, int index) {
        return ArraysKt.getOrNull(array, index);
    }
}

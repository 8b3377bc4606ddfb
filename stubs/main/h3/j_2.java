// Stand-in for R8-merged Kotlin collection helpers.
package h3;

import java.util.List;
import kotlin.collections.CollectionsKt;

public class j_2 {
    public static <T> List<T> b0(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }
}

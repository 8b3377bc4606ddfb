// Stand-in for Kotlin's collectionSizeOrDefault.
package h3;

import kotlin.collections.CollectionsKt;

public class l_2 {
    public static int R(Iterable<?> items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }
}

// Stand-in for a merged static utility (minified Kotlin CollectionsKt and others); y is listOf(element).
package a;

import java.util.Collections;
import java.util.List;

public class a_2 {
    public static List y(Object element) {
        return Collections.singletonList(element);
    }
}

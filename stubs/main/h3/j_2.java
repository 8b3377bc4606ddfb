// Stand-in for merged Kotlin CollectionsKt (minified); d0 is Iterable.toSet(), S addAll, c0 toMutableList, b0 toList.
package h3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;

public class j_2 {
    public static Set d0(Iterable it) {
        Set set = new LinkedHashSet();
        for (Object o : it) set.add(o);
        if (set.size() > 1) return set;
        Iterator i = set.iterator();
        // Empty input gives Java's emptySet() here, not Kotlin's own EmptySet object.
        return i.hasNext() ? Collections.singleton(i.next()) : Collections.emptySet();
    }

    public static boolean S(Collection c, Iterable src) {
        boolean changed = false;
        for (Object o : src) changed |= c.add(o);
        return changed;
    }

    public static ArrayList c0(Collection c) {
        return new ArrayList(c);
    }

    public static <T> List<T> b0(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }
}

// Stand-in for merged Kotlin CollectionsKt (minified); d0 is Iterable.toSet().
package h3;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class j_2 {
    public static Set d0(Iterable it) {
        Set set = new LinkedHashSet();
        for (Object o : it) set.add(o);
        if (set.size() > 1) return set;
        Iterator i = set.iterator();
        return i.hasNext() ? Collections.singleton(i.next()) : Collections.emptySet();
    }
}

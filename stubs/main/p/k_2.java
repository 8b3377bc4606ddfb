// Stand-in for androidx.collection's SimpleArrayMap.
package p;

import androidx.collection.SimpleArrayMap;

public class k_2 extends SimpleArrayMap<Object, Object> {
}

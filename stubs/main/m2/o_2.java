// Stand-in for Tink's PrimitiveRegistry: a holds the constructors by index, b the wrappers by class.
package m2;

import java.util.HashMap;
import java.util.Map;

public class o_2 {
    public final Map a;
    public final Map b;

    public o_2(Map a, Map b) {
        this.a = new HashMap(a);
        this.b = new HashMap(b);
    }
}

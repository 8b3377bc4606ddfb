// Stand-in for Tink's PrimitiveRegistry: a holds the constructors by index, b the wrappers by class.
package m2;

import java.util.Map;

public class o_2 {
    public Map a;
    public Map b;
}

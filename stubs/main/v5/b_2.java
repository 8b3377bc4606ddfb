// Stand-in for merged static utilities; f is the boundary's BoundaryInterfaceReflectionUtil.castToSuppLibClass.
package v5;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import java.lang.reflect.InvocationHandler;

public class b_2 {
    public static Object f(Class<?> c, InvocationHandler h) {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(c, h);
    }
}

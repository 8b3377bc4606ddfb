// Stand-in for merged static utilities; f is the boundary's BoundaryInterfaceReflectionUtil.castToSuppLibClass.
package v5;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import java.lang.reflect.InvocationHandler;
import com.getcapacitor.JSObject;

public class b_2 {
    public static Object f(Class<?> c, InvocationHandler h) {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(c, h);
    }

    public static JSObject U(String methodName, Throwable e) {
        if (e instanceof e3.o_2) return new JSObject().put("code", "OS-PLUG-FILE-0008").put("message", "File does not exist.");
        return new JSObject().put("code", "OS-PLUG-FILE-0013").put("message", methodName + " failed: " + e.getMessage());
    }
}

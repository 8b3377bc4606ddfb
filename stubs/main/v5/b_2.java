// Stand-in for merged static utilities; f is the boundary's BoundaryInterfaceReflectionUtil.castToSuppLibClass,
// A/B/j okhttp's header name and value checks and Headers.Builder.add, U the filesystem plugin's error.
package v5;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import java.lang.reflect.InvocationHandler;

import okhttp3.Headers;
import com.getcapacitor.JSObject;

public class b_2 {
    public static Object f(Class<?> c, InvocationHandler h) {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(c, h);
    }

    public static void A(String name) {
        Headers.of(name, "");
    }

    public static void B(String value, String name) {
        Headers.of(name, value);
    }

    public static void j(t4.c_2 headers, String name, String value) {
        headers.real.add(name, value);
    }

    public static JSObject U(String methodName, Throwable e) {
        if (e instanceof e3.o_2) return new JSObject().put("code", "OS-PLUG-FILE-0008").put("message", "File does not exist.");
        return new JSObject().put("code", "OS-PLUG-FILE-0013").put("message", methodName + " failed: " + e.getMessage());
    }
}

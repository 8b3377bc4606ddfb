// Stand-in for kotlin.jvm.internal.Intrinsics (R8 swapped the arguments).
package v3;

import kotlin.jvm.internal.Intrinsics;

public class g_2 {
    /**
     * Takes the name first and the value second, the reverse of Intrinsics.
     */
    public static void e(String paramName, Object value) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void d(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}

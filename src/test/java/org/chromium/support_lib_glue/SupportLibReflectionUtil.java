package org.chromium.support_lib_glue;

import java.lang.reflect.InvocationHandler;

/** Plays Chromium's glue: a provider factory offering array-buffer messages. */
public class SupportLibReflectionUtil {
    public static InvocationHandler createWebViewProviderFactory() {
        return (p, m, a) -> new String[] {"WEB_MESSAGE_ARRAY_BUFFER"};
    }
}

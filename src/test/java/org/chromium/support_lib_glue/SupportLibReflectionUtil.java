package org.chromium.support_lib_glue;

import java.lang.reflect.InvocationHandler;

/** Plays Chromium's glue: a WebView provider factory offering the array-buffer feature. */
public class SupportLibReflectionUtil {
    public static InvocationHandler createWebViewProviderFactory() {
        return (p, m, a) -> m.getName().equals("getSupportedFeatures") ? new String[] {"WEB_MESSAGE_ARRAY_BUFFER"} : null;
    }
}

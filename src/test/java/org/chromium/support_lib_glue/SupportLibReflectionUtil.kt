package org.chromium.support_lib_glue

import java.lang.reflect.InvocationHandler

// Plays Chromium's glue: a provider factory offering array-buffer messages.
object SupportLibReflectionUtil {
    @JvmStatic fun createWebViewProviderFactory() = InvocationHandler { _, _, _ -> arrayOf("WEB_MESSAGE_ARRAY_BUFFER") }
}

/*
 * Posts page messages through ListenerAdapter in Robolectric: a main-frame string calling
 * NativeLaunch's claimColdStart must resolve callback w with success and leave a reply proxy, a
 * type-2 or subframe message must leave none, and a type-1 message must throw
 * IllegalStateException.
 */
package org.belroto.automaticread

import android.webkit.WebView
import app.webkit.bridge.ListenerAdapter
import java.lang.reflect.InvocationHandler
import java.util.concurrent.Callable
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.*
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WebMessageTest.Chromium::class])
class WebMessageTest {
    @Implements(WebView::class)
    class Chromium : ShadowWebView() {
        companion object {
            /**
             * Gives the test's own class loader as WebView's, so lookups through it, like
             * SupportLibReflectionUtil, hit the test classpath.
             */
            @JvmStatic @Implementation fun getWebViewClassLoader(): ClassLoader = Chromium::class.java.classLoader!!
        }
    }

    /**
     * getType gives type; other data calls give one zero byte for type 1, else the JSON; getPorts
     * gives no ports.
     */
    private fun message(type: Int, json: String) = InvocationHandler { _, m, _ ->
        if (m.name == "getPorts") arrayOf<InvocationHandler>()
        else InvocationHandler { _, n, _ -> if (n.name == "getType") type else if (type == 1) ByteArray(1) else json }
    }

    @Test fun mainFrameStringReachesPlugin() {
        val page = Page()
        val handler = page.activity.messageHandler
        val la = ListenerAdapter(11, com.getcapacitor.l_2().apply { c = handler })
        // Runs the handed Callable at once on the posting thread.
        val reply = InvocationHandler { _, _, a -> (a[0] as Callable<*>).call() }
        val json = """{"type":"message","pluginId":"NativeLaunch","methodName":"claimColdStart","callbackId":"w"}"""
        fun post(t: Int, main: Boolean = true) = la.onPostMessage(null, message(t, json), null, main, reply)
        post(0)
        assertTrue(page.await("w", 0).getBoolean("success"))
        assertNotNull(handler.javaScriptReplyProxy)
        handler.javaScriptReplyProxy = null
        post(2); post(0, false)
        assertNull(handler.javaScriptReplyProxy)
        assertEquals("Wrong data accessor type detected. ArrayBuffer expected, but got String",
            assertThrows(IllegalStateException::class.java) { post(1) }.message)
    }
}

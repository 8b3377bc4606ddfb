package org.belroto.automaticread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.getcapacitor.b0_2;
import com.getcapacitor.l_2;

import java.lang.reflect.InvocationHandler;
import java.util.concurrent.Callable;

import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import app.webkit.bridge.ListenerAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebMessageTest.ChromiumWebView.class)
public class WebMessageTest {
    /** A WebView whose provider's class loader holds the played glue. */
    @Implements(WebView.class)
    public static class ChromiumWebView extends ShadowWebView {
        @Implementation
        protected static ClassLoader getWebViewClassLoader() {
            return SupportLibReflectionUtil.class.getClassLoader();
        }
    }

    static InvocationHandler message(int type, String data) {
        InvocationHandler payload = (p, m, a) -> switch (m.getName()) {
            case "getType" -> type;
            case "getAsString" -> data;
            default -> new byte[1];
        };
        return (p, m, a) -> switch (m.getName()) {
            case "getPorts" -> new InvocationHandler[0];
            case "getMessagePayload" -> payload;
            default -> null;
        };
    }

    @Test
    public void mainFrameStringReachesPluginThroughBridge() throws Exception {
        Page page = new Page();
        b0_2 handler = page.activity.messageHandler;
        l_2 holder = new l_2();
        holder.c = handler;
        ListenerAdapter listener = new ListenerAdapter(11, holder);
        InvocationHandler reply = (p, m, a) -> m.getName().equals("getOrCreatePeer") ? ((Callable<?>) a[0]).call() : null;
        String json = "{\"type\":\"message\",\"pluginId\":\"NativeLaunch\",\"methodName\":\"claimColdStart\",\"callbackId\":\"w1\",\"options\":{}}";
        listener.onPostMessage(null, message(0, json), null, true, reply);
        assertTrue(page.await("w1", 0).getBoolean("success"));
        assertNotNull(handler.d);

        handler.d = null;
        listener.onPostMessage(null, message(2, json), null, true, reply);
        listener.onPostMessage(null, message(0, json), null, false, reply);
        assertNull(handler.d);
        assertEquals("Plugin execution is allowed in Main Frame only", ShadowLog.getLogsForTag("Capacitor").get(0).msg);
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> listener.onPostMessage(null, message(1, null), null, true, reply));
        assertEquals("Wrong data accessor type detected. ArrayBuffer expected, but got String", e.getMessage());
    }
}

package org.belroto.automaticread;

import static org.junit.Assert.*;

import android.webkit.WebView;

import app.webkit.bridge.ListenerAdapter;
import com.getcapacitor.l_2;
import java.lang.reflect.InvocationHandler;
import java.util.concurrent.Callable;
import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebMessageTest.Chromium.class)
public class WebMessageTest {
    /** The WebView provider's class loader holds the played glue. */
    @Implements(WebView.class)
    public static class Chromium extends ShadowWebView {
        @Implementation
        protected static ClassLoader getWebViewClassLoader() {
            return SupportLibReflectionUtil.class.getClassLoader();
        }
    }

    static InvocationHandler message(int type, String data) {
        InvocationHandler payload = (p, m, a) -> m.getName().equals("getType") ? type : type == 1 ? new byte[1] : data;
        return (p, m, a) -> m.getName().equals("getPorts") ? new InvocationHandler[0] : payload;
    }

    @Test
    public void mainFrameStringReachesPlugin() throws Exception {
        Page page = new Page();
        l_2 holder = new l_2();
        holder.c = page.activity.messageHandler;
        ListenerAdapter la = new ListenerAdapter(11, holder);
        InvocationHandler reply = (p, m, a) -> ((Callable<?>) a[0]).call();
        String json = "{\"type\":\"message\",\"pluginId\":\"NativeLaunch\",\"methodName\":\"claimColdStart\",\"callbackId\":\"w\"}";
        la.onPostMessage(null, message(0, json), null, true, reply);
        assertTrue(page.await("w", 0).getBoolean("success"));
        assertNotNull(page.activity.messageHandler.d);
        page.activity.messageHandler.d = null;
        la.onPostMessage(null, message(2, json), null, true, reply);
        la.onPostMessage(null, message(0, json), null, false, reply);
        assertNull(page.activity.messageHandler.d);
        assertEquals("Plugin execution is allowed in Main Frame only", ShadowLog.getLogsForTag("Capacitor").get(0).msg);
        assertEquals("Wrong data accessor type detected. ArrayBuffer expected, but got String", assertThrows(
                IllegalStateException.class, () -> la.onPostMessage(null, message(1, null), null, true, reply)).getMessage());
    }
}

// Stand-in for Capacitor's MessageHandler: takes the page's messages, hands
// each to the bridge as a plugin call and sends every answer back to the page.
package com.getcapacitor;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.function.Consumer;

public class MessageHandler {
    private final Bridge bridge;
    // Where the answers go: the page's WebView, or whatever plays the page.
    public Consumer<String> toPage;
    public Object javaScriptReplyProxy;

    public MessageHandler(Bridge bridge, WebView webView) {
        this.bridge = bridge;
        Handler main = new Handler(Looper.getMainLooper());
        toPage = js -> main.post(() -> webView.evaluateJavascript(js, null));
    }

    @JavascriptInterface
    public void postMessage(String json) {
        try {
            JSObject message = new JSObject(json);
            if (!"message".equals(message.optString("type"))) return;
            String pluginId = message.getString("pluginId");
            String methodName = message.getString("methodName");
            JSObject options = new JSObject(message.optJSONObject("options") == null ? "{}" : message.getJSONObject("options").toString());
            bridge.callPluginMethod(pluginId, methodName,
                    new PluginCall(this, pluginId, methodName, message.getString("callbackId"), options));
        } catch (org.json.JSONException e) {
            toPage.accept("console.error(" + JSObject.quote("Bad message: " + e.getMessage()) + ")");
        }
    }

    void send(String pluginId, String methodName, String callbackId, boolean success, JSObject payload) {
        JSObject result = new JSObject().put("callbackId", callbackId).put("pluginId", pluginId)
                .put("methodName", methodName).put("success", success).put(success ? "data" : "error", payload);
        toPage.accept("window.Capacitor.fromNative(" + result + ")");
    }
}

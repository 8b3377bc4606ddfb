// Stand-in for Capacitor's PluginCall: one page call, answered once through the message handler
// (listener calls are kept alive and answered on every event).
package com.getcapacitor;

public class PluginCall {
    private final MessageHandler handler;
    private final String pluginId;
    private final String methodName;
    private final String callbackId;
    private final JSObject data;
    private boolean keepAlive;
    private boolean answered;

    public PluginCall(MessageHandler handler, String pluginId, String methodName, String callbackId, JSObject data) {
        this.handler = handler;
        this.pluginId = pluginId;
        this.methodName = methodName;
        this.callbackId = callbackId;
        this.data = data == null ? new JSObject() : data;
    }

    public String getString(String key, String defaultValue) {
        Object value = data.opt(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public Integer getInt(String key, Integer defaultValue) {
        Object value = data.opt(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        Object value = data.opt(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public JSObject getData() {
        return data;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void resolve(JSObject result) {
        answer(true, result == null ? new JSObject() : result);
    }

    public void resolve() {
        resolve(null);
    }

    public void reject(String message) {
        reject(message, null, null);
    }

    /**
     * The exception is ignored in this stub, while Capacitor's PluginCall logs it with the
     * message.
     */
    public void reject(String message, String code, Exception ex) {
        JSObject error = new JSObject().put("message", message);
        if (code != null) error.put("code", code);
        answer(false, error);
    }

    private synchronized void answer(boolean success, JSObject payload) {
        if (answered) return;
        answered = !keepAlive;
        handler.send(pluginId, methodName, callbackId, success, payload);
    }
}

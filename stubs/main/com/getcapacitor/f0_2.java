// Stand-in for Capacitor's PluginCall under its minified name: the same call type.
package com.getcapacitor;

public class f0_2 extends PluginCall {
    public f0_2(b0_2 handler, String pluginId, String methodName, String callbackId, JSObject data) {
        super(handler, pluginId, methodName, callbackId, data);
    }
}

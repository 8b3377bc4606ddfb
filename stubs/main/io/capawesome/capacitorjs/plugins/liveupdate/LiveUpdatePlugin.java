// Stand-in for the live-update plugin with its resolve and reject helpers.
package io.capawesome.capacitorjs.plugins.liveupdate;

import com.getcapacitor.Plugin;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

public class LiveUpdatePlugin extends Plugin {
    public static void f(LiveUpdatePlugin plugin, PluginCall call, JSObject data) {
        call.resolve(data);
    }

    public static void d(LiveUpdatePlugin plugin, PluginCall call, Exception e) {
        call.reject(e.getMessage());
    }
}

// Stand-in for the live-update plugin with its resolve and reject helpers.
package io.capawesome.capacitorjs.plugins.liveupdate;

import com.getcapacitor.Plugin;
import com.getcapacitor.f0_2;
import com.getcapacitor.y_2;

public class LiveUpdatePlugin extends Plugin {
    public static void f(LiveUpdatePlugin plugin, f0_2 call, y_2 data) {
        call.resolve(data);
    }

    public static void d(LiveUpdatePlugin plugin, f0_2 call, Exception e) {
        call.reject(e.getMessage());
    }
}

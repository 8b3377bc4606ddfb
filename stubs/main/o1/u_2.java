// Stand-in for the live-update fetch-channels callback: the plugin call (b) and the plugin (c).
package o1;

import io.capawesome.capacitorjs.plugins.liveupdate.LiveUpdatePlugin;

public class u_2 {
    public Object b;
    public Object c;

    public void h(Exception e) {
        LiveUpdatePlugin.d((LiveUpdatePlugin) c, (com.getcapacitor.PluginCall) b, e);
    }
}

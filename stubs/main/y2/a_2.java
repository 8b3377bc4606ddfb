// Stand-in for the live-update ChannelResult.
package y2;

import com.getcapacitor.JSObject;

public class a_2 {
    private final String id;
    private final String name;

    public a_2(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public JSObject a() {
        JSObject o = new JSObject();
        o.put("id", id);
        o.put("name", name);
        return o;
    }
}

// Stand-in for R8's merge of callbacks by kind; here the live-update EmptyCallback answering a plugin call (b).
package o1;

import com.getcapacitor.PluginCall;

public class l_2 implements z2.c_2 {
    public final Object b;

    public l_2(int kind, Object b, Object c) {
        this.b = b;
    }

    @Override
    public void n() {
        ((PluginCall) b).resolve();
    }

    @Override
    public void h(Exception e) {
        ((PluginCall) b).reject(e.getMessage());
    }
}

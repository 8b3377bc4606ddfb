// Stand-in for R8's merge of callbacks by kind; kind 7 is RealWebSocket.connect's callback (b the socket),
// otherwise the live-update EmptyCallback answering a plugin call (b).
package o1;

import com.getcapacitor.PluginCall;

import java.io.IOException;
import java.net.ProtocolException;

public class l_2 implements y4.d_2, z2.c_2 {
    public final Object b;

    public l_2(int kind, Object b, Object c) {
        this.b = b;
    }

    @Override
    public void c(d5.p_2 call, IOException e) {
        p5.e.c((p5.e) b, e, null, 6);
    }

    @Override
    public void p(d5.p_2 call, y4.z_2 response) {
        response.close();
        p5.e.c((p5.e) b, new ProtocolException("Expected HTTP 101 response but was '" + response.e + "'"), null, 6);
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

// Stand-in for okhttp's RealConnection: a pooled connection seen by the pool's tracker.
package d5;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Connection;

public class q_2 {
    public final Connection real;
    public final List<Object> q = new ArrayList<>();
    public boolean k;
    public Socket e;

    public q_2(Connection real) {
        this.real = real;
        e = real.socket();
    }
}

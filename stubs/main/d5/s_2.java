// Stand-in for okhttp's RealConnectionPool: the real pool, with its connections tracked through an EventListener.
package d5;

import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.ConnectionPool;
import okhttp3.EventListener;

public class s_2 {
    public final ConnectionPool real;
    public final ConcurrentLinkedQueue<q_2> d = new ConcurrentLinkedQueue<>();
    public final Queue b = new Queue();

    public s_2(ConnectionPool real) {
        this.real = real;
    }

    public final class Queue {
        public void a() {
            real.evictAll();
        }
    }

    /**
     * Only connections that calls report through this listener reach d, while OkHttp's own pool
     * holds every pooled connection itself.
     */
    public EventListener.Factory tracker() {
        return call -> new EventListener() {
            @Override
            public void connectionAcquired(Call call, Connection connection) {
                q_2 found = null;
                synchronized (d) {
                    for (q_2 c : d) if (c.real == connection) found = c;
                    if (found == null) d.add(found = new q_2(connection));
                }
                synchronized (found) {
                    found.q.add(call);
                }
            }

            @Override
            public void connectionReleased(Call call, Connection connection) {
                for (q_2 c : d) if (c.real == connection) synchronized (c) {
                    c.q.remove(call);
                }
            }
        };
    }
}

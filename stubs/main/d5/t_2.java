// Stand-in for okhttp 5's RoutePlanner: the call, deferred plans first, then the planner's own plans.
package d5;

import java.io.IOException;
import java.util.ArrayDeque;

public class t_2 {
    public p_2 l = new p_2();
    public final ArrayDeque<Plan> q = new ArrayDeque<>();
    public final ArrayDeque<Plan> d = new ArrayDeque<>();

    public Plan b() throws IOException {
        Plan p = q.isEmpty() ? d.poll() : q.poll();
        if (p == null) throw new IOException("exhausted all routes");
        return p;
    }

    /**
     * The failed connection is ignored here, while OkHttp's planner may retry that connection's
     * route.
     */
    public boolean a(Object failedConnection) {
        return !q.isEmpty() || !d.isEmpty();
    }

    public interface Plan {
        boolean e();

        Attempt g();

        Attempt b();

        q_2 c();
    }

    public static class Attempt {
        public Plan b;
        public Throwable c;

        public Attempt(Plan next, Throwable failure) {
            b = next;
            c = failure;
        }
    }
}

// Stand-in for okhttp's Dispatcher: a is maxRequestsPerHost, handed to the real one by c; a() its executor.
package y4;

import java.util.concurrent.ExecutorService;

import okhttp3.Dispatcher;

public class l_2 {
    public final Dispatcher real = new Dispatcher();
    public int a = 5;

    public static void c(l_2 d, Object o1, Object o2, Object o3, int mask) {
        d.real.setMaxRequestsPerHost(d.a);
    }

    public ExecutorService a() {
        return real.executorService();
    }
}

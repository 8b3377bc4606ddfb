// Stand-in for okhttp 5's OkHttpClient: the builder's fields, handed on to a real 4.12 client.
package y4;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class t_2 {
    public l_2 a;
    public List<Object> b, c;
    public boolean e_2, f;
    public Object g;
    public boolean h, i;
    public b_2 j;
    public Object k, l, m, n, o, p, q;
    public List<u_2> r;
    public Object s, t;
    public int u, v, w, x, y, z;
    public long A;
    public Object B, C;
    public y1.d_2 D;
    public final OkHttpClient real;

    public t_2(s_2 b) {
        a = b.a; D = b.b != null ? b.b : new y1.d_2(27); this.b = new ArrayList<>(b.c); c = new ArrayList<>(b.d);
        e_2 = b.f; f = b.g; g = b.h; h = b.i; i = b.j; j = b.k;
        k = b.l; l = b.m; m = b.n; n = b.o; o = b.p; p = b.q; q = b.r; r = b.s; s = b.t; t = b.u;
        u = b.v; v = b.w; w = b.x; x = b.y; y = b.z; z = b.A; A = b.B; B = b.C; C = b.D;
        d5.s_2 pool = (d5.s_2) D.c;
        List<Protocol> protocols = new ArrayList<>();
        for (u_2 protocol : r) protocols.add(Protocol.valueOf(protocol.name()));
        // Only the dispatcher, pool, retry and redirect flags, cookie jar, protocols, timeouts,
        // ping interval, compression size and interceptors reach the real client; the pool's
        // tracker replaces the builder's event listener factory, and the other fields are only
        // kept.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().dispatcher(a.real).connectionPool(pool.real)
                .eventListenerFactory(pool.tracker()).retryOnConnectionFailure(e_2).followRedirects(h)
                .followSslRedirects(i).cookieJar(j.real).protocols(protocols)
                .callTimeout(u, TimeUnit.MILLISECONDS).connectTimeout(v, TimeUnit.MILLISECONDS)
                .readTimeout(w, TimeUnit.MILLISECONDS).writeTimeout(x, TimeUnit.MILLISECONDS)
                .pingInterval(y, TimeUnit.MILLISECONDS).minWebSocketMessageToCompress(A);
        for (Object interceptor : this.b) if (interceptor instanceof Interceptor) builder.addInterceptor((Interceptor) interceptor);
        for (Object interceptor : c) if (interceptor instanceof Interceptor) builder.addNetworkInterceptor((Interceptor) interceptor);
        real = builder.build();
    }
}

// Stand-in for okhttp's Request: the real request built from the builder's url, method, headers and body.
package m2;

import com.getcapacitor.f_2;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class p_2 {
    public final Request real;
    public final y4.n_2 e;
    private final y4.x_2 body;

    public p_2(f_2 b) {
        body = (y4.x_2) b.e;
        real = new Request.Builder().url((HttpUrl) b.a).headers(((t4.c_2) b.d).real.build())
                .method(b.b == null ? "GET" : (String) b.b, body == null ? null : body.real()).build();
        e = new y4.n_2(real.headers());
    }

    public f_2 g() {
        f_2 b = new f_2();
        b.a = real.url();
        b.b = real.method();
        ((t4.c_2) b.d).real.addAll(real.headers());
        b.e = body;
        return b;
    }
}

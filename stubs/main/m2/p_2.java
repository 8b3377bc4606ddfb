// Stand-in for okhttp's Request: the real request built from the builder's url and headers.
package m2;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class p_2 {
    public final Request real;

    public p_2(com.getcapacitor.f_2 builder) {
        real = new Request.Builder().url((HttpUrl) builder.a).headers(((t4.c_2) builder.d).real.build()).build();
    }
}

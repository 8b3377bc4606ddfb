// Stand-in for okhttp's OkHttpClient: the real client built from the builder's values.
package y4;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class t_2 {
    public final OkHttpClient real;

    public t_2(s_2 b) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().dispatcher(b.a.real);
        for (Object interceptor : b.c) builder.addInterceptor((Interceptor) interceptor);
        real = builder.connectTimeout(b.w, TimeUnit.MILLISECONDS).readTimeout(b.x, TimeUnit.MILLISECONDS)
                .writeTimeout(b.y, TimeUnit.MILLISECONDS).build();
    }
}

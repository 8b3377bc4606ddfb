// Stand-in for okhttp's BrotliInterceptor without the brotli decoder: asks for gzip and unpacks it.
package z4;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.GzipSource;
import okio.Okio;

public class b_2 implements Interceptor {
    public static final b_2 c = new b_2();

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (chain.request().header("Accept-Encoding") != null) return chain.proceed(chain.request());
        Response response = chain.proceed(chain.request().newBuilder().header("Accept-Encoding", "gzip").build());
        ResponseBody body = response.body();
        if (body == null || !"gzip".equalsIgnoreCase(response.header("Content-Encoding"))) return response;
        return response.newBuilder().removeHeader("Content-Encoding").removeHeader("Content-Length")
                .body(ResponseBody.create(Okio.buffer(new GzipSource(body.source())), body.contentType(), -1)).build();
    }
}

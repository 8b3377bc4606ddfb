// Stand-in for okhttp's BrotliInterceptor under its minified name: hands on to okhttp-brotli's, which asks for
// br,gzip and unpacks either.
package z4;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.brotli.BrotliInterceptor;

public class b_2 implements Interceptor {
    public static final b_2 c = new b_2();

    @Override
    public Response intercept(Chain chain) throws IOException {
        return BrotliInterceptor.INSTANCE.intercept(chain);
    }
}

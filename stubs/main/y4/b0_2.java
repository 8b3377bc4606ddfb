// Stand-in for okhttp's ResponseBody: wraps the real one.
package y4;

import java.io.Closeable;
import java.io.IOException;

import okhttp3.ResponseBody;

public class b0_2 implements Closeable {
    public final ResponseBody real;
    private q5.i source;

    public b0_2(ResponseBody real) {
        this.real = real;
    }

    public long a() {
        return real.contentLength();
    }

    public q5.i e() {
        if (source == null) source = new q5.i(real.source());
        return source;
    }

    public String g() throws IOException {
        return real.string();
    }

    @Override
    public void close() {
        real.close();
    }
}

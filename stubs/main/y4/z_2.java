// Stand-in for okhttp's Response: filled from the real one.
package y4;

import java.io.Closeable;

import okhttp3.Response;

public class z_2 implements Closeable {
    public final Response real;
    public final int e;
    public final boolean q;
    public final b0_2 h;

    public z_2(Response real) {
        this.real = real;
        e = real.code();
        q = real.isSuccessful();
        h = real.body() == null ? null : new b0_2(real.body());
    }

    @Override
    public void close() {
        real.close();
    }
}

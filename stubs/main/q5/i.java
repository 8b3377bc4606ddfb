// Stand-in for okio's BufferedSource: hands on to the real one.
package q5;

import java.io.InputStream;

import okio.BufferedSource;

public class i {
    public final BufferedSource real;

    public i(BufferedSource real) {
        this.real = real;
    }

    public InputStream x() {
        return real.inputStream();
    }
}

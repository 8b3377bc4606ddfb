// Stand-in for okio's BufferedSource: hands on to the real one.
package q5;

import java.io.IOException;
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

    public long k(g_2 sink, long byteCount) throws IOException {
        long read = real.read(sink.buffer, byteCount);
        sink.c = sink.buffer.size();
        return read;
    }

    public void close() throws IOException {
        real.close();
    }
}

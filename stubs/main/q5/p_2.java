// Stand-in for okio's OutputStreamSink: hands on to Okio.sink(out), checking the timeout per write.
package q5;

import java.io.IOException;
import java.io.OutputStream;

import okio.Okio;
import okio.Sink;

public class p_2 implements v_2 {
    private final Sink real;
    private final z_2 timeout;

    public p_2(OutputStream out, z_2 timeout) {
        this.real = Okio.sink(out);
        this.timeout = timeout;
    }

    @Override
    public void d(g_2 source, long byteCount) throws IOException {
        // Checks the timeout once per write; okio's OutputStreamSink checks it before each
        // segment.
        timeout.real.throwIfReached();
        real.write(source.buffer, byteCount);
        source.c = source.buffer.size();
    }

    @Override
    public void flush() throws IOException {
        real.flush();
    }

    @Override
    public void close() throws IOException {
        real.close();
    }
}

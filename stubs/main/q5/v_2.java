// Stand-in for okio's Sink.
package q5;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface v_2 extends Closeable, Flushable {
    void d(g_2 source, long byteCount) throws IOException;

    @Override
    void flush() throws IOException;

    @Override
    void close() throws IOException;
}

// Stand-in for okio.Buffer: hands on to a real one; c is its size in bytes.
package q5;

import okio.Buffer;

public class g_2 {
    public final Buffer buffer = new Buffer();
    public long c;

    private g_2 sized() {
        c = buffer.size();
        return this;
    }

    public g_2 H(String s, int begin, int end) {
        buffer.writeUtf8(s, begin, end);
        return sized();
    }

    public g_2 G(String s) {
        buffer.writeUtf8(s);
        return sized();
    }

    public g_2 I(int codePoint) {
        buffer.writeUtf8CodePoint(codePoint);
        return sized();
    }

    public g_2 B(int b) {
        buffer.writeByte(b);
        return sized();
    }

    public boolean c() {
        return buffer.exhausted();
    }

    /**
     * An empty buffer throws UncheckedIOException here, where okio's Buffer.readByte throws
     * EOFException.
     */
    public byte readByte() {
        try {
            byte b = buffer.readByte();
            sized();
            return b;
        } catch (java.io.EOFException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public String q() {
        String s = buffer.readUtf8();
        sized();
        return s;
    }
}

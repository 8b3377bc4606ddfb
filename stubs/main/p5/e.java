// Stand-in for okhttp 5's RealWebSocket: its queue and flags, handing frames on to a real 4.12 WebSocket.
package p5;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class e implements y4.f0_2 {
    public static final List<y4.u_2> x = Collections.singletonList(y4.u_2.HTTP_1_1);
    public final String g;
    public d5.p_2 h;
    public final ArrayDeque<Object> p = new ArrayDeque<>();
    public long q;
    public boolean r;
    public boolean u;
    private final m2.p_2 originalRequest;
    private final WebSocketListener listener;
    private WebSocket real;

    /**
     * Skips okhttp's check that the request method is GET and ignores the task runner, ping,
     * deflate and close-timeout arguments.
     */
    public e(Object taskRunner, m2.p_2 originalRequest, WebSocketListener listener, Random random,
            long pingIntervalMillis, long minimumDeflateSize, long webSocketCloseTimeoutMillis) {
        this.originalRequest = originalRequest;
        this.listener = listener;
        byte[] key = new byte[16];
        random.nextBytes(key);
        g = ByteString.of(key).base64();
    }

    public void connectReal(y4.t_2 client) {
        WebSocket socket = client.real.newWebSocket(originalRequest.real, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                listener.onOpen(e.this, response);
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                listener.onMessage(e.this, text);
            }

            @Override
            public void onMessage(WebSocket ws, ByteString bytes) {
                listener.onMessage(e.this, bytes);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                listener.onClosing(e.this, code, reason);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                synchronized (e.this) {
                    u = true;
                }
                listener.onClosed(e.this, code, reason);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                synchronized (e.this) {
                    if (r) return;
                    r = true;
                    p.clear();
                }
                listener.onFailure(e.this, t, response);
            }
        });
        synchronized (this) {
            real = socket;
            h.realWebSocket = socket;
            e();
        }
    }

    public synchronized void e() {
        if (real == null) return;
        while (!p.isEmpty()) {
            d_2 message = (d_2) p.poll();
            if (!real.send(new String(message.a.b, StandardCharsets.UTF_8))) {
                p.clear();
                u = true;
            }
        }
        q = real.queueSize();
    }

    public synchronized boolean b(int code, String reason) {
        if (r || u) return false;
        u = true;
        // Before the socket is connected this cancels the call and returns false; okhttp queues
        // the close and returns true.
        if (real == null) {
            h.d();
            return false;
        }
        return real.close(code, reason);
    }

    public static void c(e s, Exception ex, y4.z_2 response, int mask) {
        synchronized (s) {
            if (s.r) return;
            s.r = true;
            s.p.clear();
            if (s.real != null) s.real.cancel();
            else if (s.h != null) s.h.d();
        }
        s.listener.onFailure(s, ex, response == null ? null : response.real);
    }

    @Override
    public Request request() {
        return originalRequest.real;
    }

    @Override
    public synchronized long queueSize() {
        return q;
    }

    @Override
    public synchronized boolean send(String text) {
        // Has no 16 MiB queue limit, past which okhttp closes with code 1001 and returns false.
        if (r || u) return false;
        q5.j_2 payload = new q5.j_2(ByteString.encodeUtf8(text));
        q += payload.b.length;
        p.add(new d_2(payload));
        e();
        return true;
    }

    @Override
    public synchronized boolean send(ByteString bytes) {
        // Returns false before the socket is connected; okhttp would queue the bytes.
        return !r && !u && real != null && real.send(bytes);
    }

    @Override
    public boolean close(int code, String reason) {
        return b(code, reason);
    }

    @Override
    public synchronized void cancel() {
        if (real != null) real.cancel();
    }
}

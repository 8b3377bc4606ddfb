// Stand-in for okhttp's RealCall: a real okhttp Call of the client for the request, or the handle of a WebSocket.
package d5;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.WebSocket;

public class p_2 {
    public volatile boolean r;
    public Call real;
    public WebSocket realWebSocket;
    private y4.t_2 client;

    public p_2() {
    }

    public p_2(y4.t_2 client, m2.p_2 request, boolean forWebSocket) {
        this.client = client;
        if (!forWebSocket) real = client.real.newCall(request.real);
    }

    public y4.z_2 f() throws IOException {
        return new y4.z_2(real.execute());
    }

    public void e(y4.d_2 callback) {
        // Without a real call, the callback's target connects instead, while OkHttp's
        // RealCall.enqueue always queues its request.
        if (real == null) {
            ((p5.e) ((o1.l_2) callback).b).connectReal(client);
            return;
        }
        real.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.c(p_2.this, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                callback.p(p_2.this, new y4.z_2(response));
            }
        });
    }

    public void d() {
        r = true;
        if (realWebSocket != null) realWebSocket.cancel();
        else if (real != null) real.cancel();
    }
}

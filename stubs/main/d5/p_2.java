// Stand-in for okhttp's RealCall: its cancel flag, and a real okhttp Call of the client for the request.
package d5;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class p_2 {
    public volatile boolean r;
    public Call real;

    public p_2() {
    }

    public p_2(y4.t_2 client, m2.p_2 request, boolean forWebSocket) {
        real = client.real.newCall(request.real);
    }

    public void e(y4.d_2 callback) {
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
}

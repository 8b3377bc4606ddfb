// Stand-in for okhttp3.internal.Util's checkDuration and closeQuietly.
package a5;

import java.net.Socket;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

public final class g_2 {
    public static int b(String name, long duration, TimeUnit unit) {
        return Util.checkDuration(name, duration, unit);
    }

    public static void c(Socket socket) {
        Util.closeQuietly(socket);
    }
}

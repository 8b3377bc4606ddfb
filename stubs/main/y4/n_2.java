// Stand-in for okhttp's Headers.
package y4;

import okhttp3.Headers;

public class n_2 {
    public final Headers real;

    public n_2(Headers real) {
        this.real = real;
    }

    public String f(String name) {
        return real.get(name);
    }
}

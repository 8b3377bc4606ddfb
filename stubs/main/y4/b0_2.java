// Stand-in for okhttp's ResponseBody: wraps the real one.
package y4;

import java.io.IOException;

import okhttp3.ResponseBody;

public class b0_2 {
    public final ResponseBody real;

    public b0_2(ResponseBody real) {
        this.real = real;
    }

    public String g() throws IOException {
        return real.string();
    }
}

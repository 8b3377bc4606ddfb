// Stand-in for okhttp's CookieJar; c is NO_COOKIES.
package y4;

import okhttp3.CookieJar;

public class b_2 {
    public static final b_2 c = new b_2(CookieJar.NO_COOKIES);
    public final CookieJar real;

    public b_2(CookieJar real) {
        this.real = real;
    }
}

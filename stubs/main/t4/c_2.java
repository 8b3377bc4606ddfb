// Stand-in for okhttp's Headers.Builder.
package t4;

import okhttp3.Headers;

public class c_2 {
    public final Headers.Builder real = new Headers.Builder();
}

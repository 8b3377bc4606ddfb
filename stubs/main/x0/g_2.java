// Stand-in for okhttp's MediaType.get (the Kotlin companion's toMediaType).
package x0;

import okhttp3.MediaType;

public class g_2 {
    public static y4.r_2 a(String s) {
        return new y4.r_2(MediaType.get(s));
    }
}

// Stand-in for okhttp's MediaType.
package y4;

import okhttp3.MediaType;

public class r_2 {
    public final MediaType real;

    public r_2(MediaType real) {
        this.real = real;
    }
}

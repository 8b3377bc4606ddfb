// Stand-in for core's FontRequestWorker$TypefaceResult: the typeface and the result code (0 on success).
package c0;

import android.graphics.Typeface;

public class g_2 {
    public Typeface a;
    public int b;
}

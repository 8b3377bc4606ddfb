// Stand-in for a TextView helper that keeps its view.
package l0;

import android.widget.TextView;

public class g_2 {
    public final TextView a;

    public g_2(TextView v) {
        a = v;
    }
}

// Stand-in for a TextView helper made over its view.
package l0;

import android.widget.TextView;

public class g_2 {
    public g_2(TextView v) {
    }
}

// Stand-in for appcompat's MenuBuilder.Callback.
package k;

import android.view.MenuItem;

public interface l_2 {
    boolean l(n_2 menu, MenuItem item);

    void q(n_2 menu);
}

// Stand-in for appcompat's MenuItemHoverListener.
package l;

import android.view.MenuItem;

public interface b2 {
    void a(k.n_2 menu, k.p_2 item);

    void d(k.n_2 menu, MenuItem item);
}

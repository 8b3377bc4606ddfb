// Stand-in for appcompat's MenuItemImpl.
package k;

import android.view.MenuItem;

public interface p_2 extends MenuItem {
}

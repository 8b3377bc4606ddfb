// Stand-in for appcompat's MenuBuilder (SupportMenu).
package k;

import android.view.Menu;

public interface n_2 extends Menu {
}

// Stand-in for CoordinatorLayout.LayoutParams.
package t;

import android.view.ViewGroup;

/**
 * Holds only margins: no behavior, gravity or anchor.
 */
public class c_2 extends ViewGroup.MarginLayoutParams {
    public c_2(int w, int h) {
        super(w, h);
    }

    public c_2(ViewGroup.LayoutParams p) {
        super(p);
    }
}

// Stand-in for CoordinatorLayout: its last window insets, status-bar background flag and layout params.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.view.ViewGroup;

public class CoordinatorLayout extends ViewGroup {
    public f0.b1_2 m;
    public boolean n;

    public CoordinatorLayout(Context c) {
        super(c);
    }

    /**
     * Lays out nothing, unlike CoordinatorLayout, which positions its children, via their
     * behaviors.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new t.c_2(-2, -2);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new t.c_2(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof t.c_2;
    }
}

// Stand-in for appcompat's ActionMenuView: its item-click listener, menu-builder callback and overflow presenter.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class ActionMenuView extends LinearLayout {
    public Object A;
    public k.l_2 v;
    public Presenter u;

    public ActionMenuView(Context c) {
        super(c);
    }

    public static class Presenter {
        public boolean a;

        public boolean h() {
            return a;
        }
    }
}

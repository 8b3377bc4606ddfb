// Stand-in for appcompat's Toolbar: its menu view and the menu host's providers.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.ViewGroup;

import java.util.concurrent.CopyOnWriteArrayList;

public class Toolbar extends ViewGroup {
    public ActionMenuView b;
    public final MenuHost H = new MenuHost();

    public Toolbar(Context c) {
        super(c);
        b = new ActionMenuView(c);
    }

    /**
     * Lays out nothing, unlike appcompat's Toolbar, which positions its children.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
    }

    public static class MenuHost {
        public final CopyOnWriteArrayList<Object> d = new CopyOnWriteArrayList<>();
    }
}

// Stand-in for appcompat's SupportActionModeWrapper.CallbackWrapper: the platform callback, its
// context, the action-mode wrappers made so far and the menu wrappers by menu.
package app.liveupdate;

import android.content.Context;
import android.view.ActionMode;

import java.util.ArrayList;

public class i {
    public Object c;
    public Object d;
    public Object e;
    public Object f;

    public i(Context context, ActionMode.Callback callback) {
        d = context;
        c = callback;
        e = new ArrayList<j.e>();
        f = new p.k_2();
    }

    public j.e u(j.a_2 mode) {
        ArrayList<j.e> wrappers = (ArrayList<j.e>) e;
        for (j.e wrapper : wrappers) {
            if (wrapper.b == mode) return wrapper;
        }
        j.e wrapper = new j.e((Context) d, mode);
        wrappers.add(wrapper);
        return wrapper;
    }
}

// Stand-in for core's ViewCompat: one cached animator per view.
package f0;

import android.view.View;

import java.util.WeakHashMap;

public class h0_2 {
    public static WeakHashMap<View, k0_2> a;

    public static k0_2 a(View view) {
        if (a == null) a = new WeakHashMap<>();
        k0_2 animator = a.get(view);
        if (animator == null) {
            animator = new k0_2(view);
            a.put(view, animator);
        }
        return animator;
    }
}

// Stand-in for fragment's FragmentManager: launched requests, added fragments, pending actions and menu dispatch.
package androidx.fragment.app;

import android.content.Intent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class k0_2 {
    public final ArrayDeque<Object> F = new ArrayDeque<>();
    public final Store c = new Store();
    public final ArrayDeque<Runnable> a = new ArrayDeque<>();

    public boolean Q() {
        boolean ran = false;
        for (Runnable r; (r = a.poll()) != null; ran = true) r.run();
        return ran;
    }

    public boolean p() {
        for (Frag f : c.a) if (f.b) return true;
        return false;
    }

    public void t() {
        for (Frag f : c.a) f.c++;
    }

    public static class Store {
        public final List<Frag> a = new ArrayList<>();

        public Frag t(String who) {
            // Matches only this list, whereas FragmentStore.findFragmentByWho also searches each
            // active fragment's child fragments.
            for (Frag f : a) if (f.a.equals(who)) return f;
            return null;
        }
    }

    public static class Frag {
        public final String a;
        public boolean b;
        public int c;
        public Object[] d;

        public Frag(String who) {
            a = who;
        }

        public void t(int requestCode, int resultCode, Intent data) {
            d = new Object[] {requestCode, resultCode, data};
        }
    }
}

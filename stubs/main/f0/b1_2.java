// Stand-in for core's WindowInsetsCompat: wraps the real one.
package f0;

import androidx.core.view.WindowInsetsCompat;

public class b1_2 {
    public final WindowInsetsCompat w;
    public final Impl a = new Impl();

    public b1_2(WindowInsetsCompat w) {
        this.w = w;
    }

    public int d() {
        return w.getSystemWindowInsetTop();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof b1_2 && w.equals(((b1_2) o).w);
    }

    @Override
    public int hashCode() {
        return w.hashCode();
    }

    public class Impl {
        public boolean j() {
            return w.isConsumed();
        }
    }
}

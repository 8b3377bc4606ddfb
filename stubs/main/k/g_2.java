// Stand-in for appcompat's CascadingMenuInfo: the menu shown.
package k;

public class g_2 {
    public final n_2 b;

    public g_2(n_2 b) {
        this.b = b;
    }
}

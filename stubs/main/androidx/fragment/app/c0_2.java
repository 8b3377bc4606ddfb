// Stand-in for fragment's FragmentManager MenuProvider.
package androidx.fragment.app;

public class c0_2 {
    public final k0_2 a;

    public c0_2(k0_2 a) {
        this.a = a;
    }
}

// Stand-in for fragment's FragmentHostCallback: its fragment manager.
package androidx.fragment.app;

public class w_2 {
    public final k0_2 e = new k0_2();
}

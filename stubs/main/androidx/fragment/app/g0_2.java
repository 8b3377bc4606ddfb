// Stand-in for fragment's LaunchedFragmentInfo: who launched and its request code.
package androidx.fragment.app;

public class g0_2 {
    public final String b;
    public final int c;

    public g0_2(String who, int requestCode) {
        b = who;
        c = requestCode;
    }
}

// Stand-in for core's ContentInfoCompat: holds the wrapped ContentInfo.
package f0;

public class g_2 {
    public final y1.d_2 a;

    public g_2(y1.d_2 a) {
        this.a = a;
    }
}

// Stand-in for androidx.work.impl.utils.NetworkRequestCompat (2.10; none in 2.9.1): holds a NetworkRequest or null.
package p1;

public class d_2 {
    public final Object a;

    public d_2(Object networkRequest) {
        a = networkRequest;
    }
}

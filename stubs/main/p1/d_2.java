// Stand-in for WorkManager 2.10 NetworkRequestCompat: the wrapped NetworkRequest.
package p1;

public class d_2 {
    public final Object a;

    public d_2(Object networkRequest) {
        a = networkRequest;
    }
}

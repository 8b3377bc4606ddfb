// Stand-in for the live-update NonEmptyCallback.
package z2;

public interface d_2 {
    void o(Object result);

    void h(Exception e);
}

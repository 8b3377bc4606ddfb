// Stand-in for the live-update EmptyCallback.
package z2;

public interface c_2 {
    void n();

    void h(Exception e);
}

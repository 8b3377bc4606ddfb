// Stand-in for lifecycle's Observer.
package androidx.lifecycle;

public interface a0_2 {
    void r(Object value);
}

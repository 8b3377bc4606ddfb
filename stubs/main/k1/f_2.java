// Stand-in for WorkManager's OnConstraintsStateChangedListener.
package k1;

public interface f_2 {
    void a(o1.p_2 spec, Object state);
}

// Stand-in for WorkManager 2.10 ConstraintController.
package l1;

public interface e {
    boolean b(o1.p_2 spec);

    h4.g_2 c(f1.d_2 constraints);
}

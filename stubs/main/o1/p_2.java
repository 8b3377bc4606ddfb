// Stand-in for WorkManager's WorkSpec: constraints, expedited flag and worker class name.
package o1;

public class p_2 {
    public f1.d_2 j;
    public boolean q;
    public String c;
}

// Stand-in for androidx.work.impl.model.WorkSpec (minified): the constraints and input data of a request being built.
package app.liveupdate;

public class p_2 {
    public f1.d_2 j;
    public f1.f_2 e;
}

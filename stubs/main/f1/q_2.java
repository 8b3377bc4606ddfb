// Stand-in for androidx.work.OneTimeWorkRequest (minified): holds the real request.
package f1;

import androidx.work.OneTimeWorkRequest;

public class q_2 {
    public final OneTimeWorkRequest real;

    public q_2(OneTimeWorkRequest real) {
        this.real = real;
    }
}

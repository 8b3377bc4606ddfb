// Stand-in for androidx.work.WorkInfo (minified): the state of a real WorkInfo as ordinal + 1.
package f1;

import androidx.work.WorkInfo;

public class v_2 {
    public final int l;

    public v_2(WorkInfo info) {
        l = info.getState().ordinal() + 1;
    }
}

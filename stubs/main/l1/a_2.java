// Stand-in for a merged lambda (minified); kind 2 is the block of CancelWorkRunnable.forName: cancels the unique work by name.
package l1;

import androidx.work.impl.utils.CancelWorkRunnable;

public class a_2 implements Runnable {
    private final int kind;
    private final Object a;
    private final Object b;

    public a_2(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        if (kind == 2) CancelWorkRunnable.forName((String) a, ((g1.t_2) b).real, true).run();
    }
}

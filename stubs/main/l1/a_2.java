// Stand-in for a merged lambda (minified); kind 2 is CancelWorkRunnable.forName: cancels the unique work by name.
package l1;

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
        if (kind == 2) ((g1.t_2) b).real.cancelUniqueWork((String) a);
    }
}

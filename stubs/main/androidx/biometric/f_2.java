// Stand-in for core's CallbackWithHandler$1 (R8-merged by kind): kind 2 delivers a typeface.
package androidx.biometric;

import android.graphics.Typeface;

public class f_2 implements Runnable {
    private final e1.h_2 callback;
    private final Object value;
    private final int kind;

    public f_2(e1.h_2 callback, Object value, int kind, boolean flag) {
        this.callback = callback;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) callback.onTypefaceRetrieved((Typeface) value);
    }
}

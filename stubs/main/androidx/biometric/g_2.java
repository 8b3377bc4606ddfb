// Stand-in for core's CallbackWithHandler$2: delivers a font request failure.
package androidx.biometric;

public class g_2 implements Runnable {
    private final e1.h_2 callback;
    private final int reason;

    public g_2(e1.h_2 callback, int reason) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void run() {
        callback.onTypefaceRequestFailed(reason);
    }
}

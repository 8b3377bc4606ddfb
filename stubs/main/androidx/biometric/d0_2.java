// Stand-in for biometric's FingerprintDialogFragment: the help text view and the runnable that resets it.
package androidx.biometric;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class d0_2 {
    public TextView r0;
    public final Handler l0 = new Handler(Looper.getMainLooper());
    public final Runnable m0 = () -> {
        if (r0 != null) r0.setText("");
    };
}

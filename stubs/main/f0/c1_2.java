// Stand-in for core's WindowInsetsControllerCompat.Impl35.
package f0;

import android.view.Window;

public class c1_2 extends o1.c_2 {
    public c1_2(Window w, androidx.biometric.r_2 kc) {
        super(w, kc);
    }
}

// Stand-in for core's WindowInsetsControllerCompat.Impl30: the window's insets controller and its legacy decor flags.
package o1;

import android.view.View;
import android.view.Window;

public class c_2 {
    public Object b;
    public Object c;

    public c_2(Window w, androidx.biometric.r_2 kc) {
        b = w.getInsetsController();
        c = w;
    }

    public void t(int flag) {
        View decor = ((Window) c).getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flag);
    }

    public void u(int flag) {
        View decor = ((Window) c).getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~flag);
    }
}

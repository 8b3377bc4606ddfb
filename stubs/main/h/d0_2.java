// Stand-in for appcompat's AppCompatDelegateImpl: the action-mode state the mode callback tears down.
package h;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

public class d0_2 {
    public ViewGroup B;
    public PopupWindow x;
    public Window m;
    public Runnable y;
    public View w;
    public f0.k0_2 z;
    public j.a_2 v_3;

    public void H() {
    }
}

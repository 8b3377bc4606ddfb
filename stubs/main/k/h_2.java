// Stand-in for appcompat's CascadingMenuPopup: its submenu hover handler and the menus showing.
package k;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class h_2 {
    public final Handler g = new Handler(Looper.getMainLooper());
    public final List<Object> i = new ArrayList<>();
}

// Stand-in for core's ViewCompat.requestApplyInsets.
package f0;

import android.view.View;

import androidx.core.view.ViewCompat;

public class z_2 {
    public static void b(View view) {
        ViewCompat.requestApplyInsets(view);
    }
}

// Stand-in for core's OnApplyWindowInsetsListener.
package f0;

import android.view.View;

public interface o_2 {
    b1_2 k(View v, b1_2 insets);
}

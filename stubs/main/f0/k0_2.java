// Stand-in for core's ViewPropertyAnimatorCompat: hands on to the real one for the view.
package f0;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

public class k0_2 {
    public final ViewPropertyAnimatorCompat real;

    public k0_2(View view) {
        real = ViewCompat.animate(view);
    }

    public k0_2 a(float alpha) {
        real.alpha(alpha);
        return this;
    }

    public void b() {
        real.cancel();
    }

    public k0_2 d(ViewPropertyAnimatorListener listener) {
        real.setListener(listener);
        return this;
    }
}

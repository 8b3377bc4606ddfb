// Stand-in for appcompat's ActionModeCallbackWrapperV9$1 (R8-merged by kind): hides the action-mode
// view when its fade ends.
package h;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * Unlike appcompat, which calls killMode() on the action-mode view at this point, this stub skips
 * that step.
 */
public class t_2 implements ViewPropertyAnimatorListener {
    private final Object target;

    public t_2(int kind, Object target) {
        this.target = target;
    }

    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
        d0_2 d = (d0_2) ((app.liveupdate.Adapter) target).secondary;
        d.w.setVisibility(View.GONE);
        if (d.x != null) {
            d.x.dismiss();
        } else if (d.w.getParent() instanceof View) {
            ViewCompat.requestApplyInsets((View) d.w.getParent());
        }
        d.z.d(null);
        d.z = null;
        ViewCompat.requestApplyInsets(d.B);
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}

// Stand-in for appcompat's ActionMode.
package j;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

/**
 * Appcompat's ActionMode also has tag and optional-title methods; this stub has none.
 */
public abstract class a_2 {
    public abstract void setTitle(CharSequence title);
    public abstract void setTitle(int resId);
    public abstract void setSubtitle(CharSequence subtitle);
    public abstract void setSubtitle(int resId);
    public abstract void setCustomView(View view);
    public abstract void invalidate();
    public abstract void finish();
    public abstract Menu getMenu();
    public abstract CharSequence getTitle();
    public abstract CharSequence getSubtitle();
    public abstract View getCustomView();
    public abstract MenuInflater getMenuInflater();
}

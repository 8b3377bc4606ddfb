// Stand-in for core's ContentInfoCompat.BuilderCompat.
package f0;

import android.net.Uri;
import android.os.Bundle;

public interface d_2 {
    g_2 build();

    void m(Uri uri);

    void s(int flags);

    void setExtras(Bundle extras);
}

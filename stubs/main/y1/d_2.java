// Stand-in for R8's merge of holders by kind: c holds a ContentInfo, or the Toolbar of a menu-item listener.
package y1;

import android.view.ContentInfo;

public class d_2 {
    public Object c;

    public d_2(int kind) {
    }

    public d_2(ContentInfo info) {
        c = info;
    }
}

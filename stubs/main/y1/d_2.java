// Stand-in for R8's merge of holders by kind; kind 27 holds okhttp's ConnectionPool (c, tracked);
// otherwise c holds a ContentInfo, or the Toolbar of a menu-item listener.
package y1;

import android.view.ContentInfo;

import okhttp3.ConnectionPool;

public class d_2 {
    public Object c;

    public d_2(int kind) {
        if (kind == 27) c = new d5.s_2(new ConnectionPool());
    }

    public d_2(ContentInfo info) {
        c = info;
    }
}

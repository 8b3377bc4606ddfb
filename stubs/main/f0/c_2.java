// Stand-in for core's ContentInfoCompat API-31 helpers over the framework's ContentInfo.Builder.
package f0;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public class c_2 {
    public static ContentInfo.Builder g(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void k(ContentInfo.Builder b, int flags) {
        b.setFlags(flags);
    }

    public static void l(ContentInfo.Builder b, Uri u) {
        b.setLinkUri(u);
    }

    public static void m(ContentInfo.Builder b, Bundle e) {
        b.setExtras(e);
    }
}

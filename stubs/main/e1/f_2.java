// Stand-in for androidx.webkit's JsReplyProxyImpl: the reply proxy over its boundary.
package e1;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public class f_2 {
    public f_2(JsReplyProxyBoundaryInterface a) {
    }
}

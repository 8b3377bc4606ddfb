// Stand-in for androidx.webkit's merged Callable lambdas: kind 0 makes the JsReplyProxy peer of a boundary.
package e1;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

import java.util.concurrent.Callable;

public class e implements Callable<Object> {
    private final Object arg;

    public e(int kind, Object arg) {
        this.arg = arg;
    }

    @Override
    public Object call() {
        return new f_2((JsReplyProxyBoundaryInterface) arg);
    }
}

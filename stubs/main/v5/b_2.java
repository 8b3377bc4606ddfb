// Stand-in for Capacitor Filesystem's toFilesystemError: code and message for a failed call.
package v5;

import com.getcapacitor.JSObject;

public class b_2 {
    public static JSObject U(String methodName, Throwable e) {
        if (e instanceof e3.o_2) return new JSObject().put("code", "OS-PLUG-FILE-0008").put("message", "File does not exist.");
        return new JSObject().put("code", "OS-PLUG-FILE-0013").put("message", methodName + " failed: " + e.getMessage());
    }
}

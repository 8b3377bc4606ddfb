/*
 * Reports a random per-process id and whether this call is the first in the process. The static
 * fields last as long as the process, so a new process gets a new id. compareAndSet returns true
 * for exactly one call, even when calls overlap.
 */
package org.belroto.automaticread;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

@CapacitorPlugin(name = "NativeLaunch")
public class NativeLaunchPlugin extends Plugin {
    private static final String PROCESS_ID = UUID.randomUUID().toString();
    private static final AtomicBoolean CLAIMED = new AtomicBoolean(false);

    @PluginMethod
    public void claimColdStart(PluginCall call) {
        JSObject payload = new JSObject();
        payload.put("processId", PROCESS_ID);
        payload.put("isColdStart", CLAIMED.compareAndSet(false, true));
        call.resolve(payload);
    }
}

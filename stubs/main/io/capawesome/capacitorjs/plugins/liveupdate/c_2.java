// Stand-in for the live-update manager: keeps each bundle directory under its bundles folder.
package io.capawesome.capacitorjs.plugins.liveupdate;

import java.io.File;
import java.io.IOException;

public class c_2 {
    public File a;

    public void e(File directory, String name) throws Exception {
        File bundle = new File(a, name);
        a.mkdirs();
        if (!directory.renameTo(bundle)) throw new IOException("Could not move " + directory + " to " + bundle);
    }
}

// Stand-in for Capacitor Filesystem's plugin: holds the file controller its calls run on.
package com.capacitorjs.plugins.filesystem;

import com.getcapacitor.Plugin;
import io.ionic.libs.ionfilesystemlib.IONFILEController;

public class FilesystemPlugin extends Plugin {
    public final IONFILEController controller = new IONFILEController();
}

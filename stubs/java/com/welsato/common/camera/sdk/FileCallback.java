// Stand-in for the welsato camera view SDK (its copy in src/main/java misses most of its own classes and stays out
// of the build; no registry serves it). The camera is a device and is not rebuilt:
// told when a picture has been written to its file (null when writing failed).
package com.welsato.common.camera.sdk;

import java.io.File;

public interface FileCallback {
    void onFileReady(File file);
}

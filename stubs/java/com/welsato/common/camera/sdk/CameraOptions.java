// Stand-in for the welsato camera view SDK (its copy in src/main/java misses most of its own classes and stays out
// of the build; no registry serves it). The camera is a device and is not rebuilt:
// what the opened camera offers (nothing is read of it here).
package com.welsato.common.camera.sdk;

public class CameraOptions {
}

// Stand-in for the welsato camera view SDK (its copy in src/main/java misses most of its own classes and stays out
// of the build; no registry serves it). The camera is a device and is not rebuilt:
// the flash modes and the value each reports (the preview reports 1 while the torch is on, 0 while it is off).
package com.welsato.common.camera.sdk.option;

public enum Flash {
    OFF(0), TORCH(1);

    private final int value;

    Flash(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}

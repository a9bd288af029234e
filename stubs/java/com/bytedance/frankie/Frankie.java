/*
 * Stand-in for the hotfix SDK's entry (not served by any registry; a patch engine is not rebuilt): it
 * keeps the host configuration and loads no patch, neither a remote one nor a local file, so the app's
 * own code always runs.
 */
package com.bytedance.frankie;

import android.util.Log;

import java.io.File;

public class Frankie {
    private static final Frankie INSTANCE = new Frankie();

    private IFrankieConfig config;

    private Frankie() {
    }

    public static Frankie getInstance() {
        return INSTANCE;
    }

    public synchronized void init(IFrankieConfig config) {
        this.config = config;
    }

    public void loadRemotePatch() {
        Log.d("Frankie", "no patch is loaded");
    }

    public void updateFromLocal(File patchFile) {
        Log.d("Frankie", "no patch is loaded: " + patchFile);
    }
}

// Stand-in for Tencent's MMKV key-value store (com.tencent:mmkv is served, but its core is a native library that
// cannot load on the JVM under Robolectric): the app only initializes it, so this keeps the root directory it is
// given and loads no native library; nothing here stores values.
package com.tencent.mmkv;

import java.io.File;

public class MMKV {
    private static String rootDir;

    /** Loads a native library by name; the host's loader (ReLinker in the app) is not needed here. */
    public interface LibLoader {
        void loadLibrary(String libName);
    }

    public static String initialize(String rootDir, LibLoader loader) {
        new File(rootDir).mkdirs();
        MMKV.rootDir = rootDir;
        return rootDir;
    }
}

// Stand-in for the device runtime optimizer's BadParcelableCrashOptimizer (no registry serves it): the optimizer is
// never installed here, so it holds no context and callers keep the bundle's own class loader.
package com.bytedance.sysoptimizer;

import android.content.Context;

public class BadParcelableCrashOptimizer {
    private static Context context;

    public static Context getContext() {
        return context;
    }
}

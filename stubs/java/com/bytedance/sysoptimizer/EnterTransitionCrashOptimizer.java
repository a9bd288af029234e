// Stand-in for the device runtime optimizer's EnterTransitionCrashOptimizer (no registry serves it): the optimizer is
// never installed here, so it holds no context and callers skip their workaround.
package com.bytedance.sysoptimizer;

import android.content.Context;

public class EnterTransitionCrashOptimizer {
    private static Context context;

    public static Context getContext() {
        return context;
    }
}

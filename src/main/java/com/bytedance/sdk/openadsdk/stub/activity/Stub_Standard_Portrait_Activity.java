/*
 * Directs onStop into the static enterTransitionOnStop hook, which completes the superclass stop
 * via onStopOriginal before any other work. Only with a non-null EnterTransitionCrashOptimizer
 * context and API level 21 or above does it then dispatch pre-draw on the decor view's tree
 * observer. Any Throwable from that dispatch is swallowed, so the stop still returns normally.
 */
package com.bytedance.sdk.openadsdk.stub.activity;

import android.app.Activity;
import android.os.Build;

import com.bytedance.pangle.activity.GenerateProxyActivity;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class Stub_Standard_Portrait_Activity extends GenerateProxyActivity {

    @Override
    protected void onStop() {
        Stub_Standard_Portrait_Activity activity = this;
        enterTransitionOnStop(activity);
    }

    // Runs the original onStop, then flushes pending pre-draw listeners of the decor view.
    @TargetClass(value = "android.app.Activity")
    @Insert(value = "onStop")
    public static void enterTransitionOnStop(Stub_Standard_Portrait_Activity activity) {
        activity.onStopOriginal();
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Activity theActivity = (Activity) activity;
            try {
                theActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable t) {
            }
        }
    }

    @Override
    public String getPluginPkgName() {
        return "com.byted.pangle";
    }

    public void onStopOriginal() {
        // Bypasses this class's onStop override, because going through it would re-enter the hook
        // and recurse.
        super.onStop();
    }
}

/*
 * Finishes immediately on creation and routes onStop through a static hook. The hook first runs
 * the real onStop through stopInternal. Then, when EnterTransitionCrashOptimizer has a context and
 * the API level is at least 21, it forces a pre-draw dispatch on the decor view, swallowing any
 * error.
 */
package com.android.ttcjpaysdk.base.framework;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class CJPayAlipaySignReturnActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // finish is requested before super.onCreate, so the activity closes without ever showing
        // content.
        finish();
        super.onCreate(savedInstanceState);
    }

    @Insert("dispatchPreDrawHook")
    @TargetClass(value = "com.android.ttcjpaysdk.base.framework.CJPayAlipaySignReturnActivity",scope = Scope.SELF)
    public static void dispatchPreDrawHook(CJPayAlipaySignReturnActivity cjPayAlipaySignReturnActivity) {
        cjPayAlipaySignReturnActivity.stopInternal();

        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= 21) {
            try {
                ((Activity) cjPayAlipaySignReturnActivity).getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Lets the static hook reach the superclass onStop, which it cannot call through super
     * directly.
     */
    public void stopInternal() {
        super.onStop();
    }

    @Override
    protected void onStop() {
        dispatchPreDrawHook(this);
    }
}

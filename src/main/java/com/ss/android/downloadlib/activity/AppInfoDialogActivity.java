/*
 * Opens a dialog-style activity for one app-info id and routes its onStop through a static hook.
 * The hook runs the base onStop first, then, on Lollipop or later and only when
 * EnterTransitionCrashOptimizer has a context, dispatches a pre-draw pass on the window's decor
 * view.
 */
package com.ss.android.downloadlib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.downloadlib.addownload.GlobalInfo;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class AppInfoDialogActivity extends TTDelegateActivity {


    public static void showAppInfoDialog(Context context, long adId) {
        if (context == null) {
            // A null caller context falls back to the global one; if that is also null, nothing is
            // launched.
            context = GlobalInfo.getContext();
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AppInfoDialogActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("type", 10);
        intent.putExtra("app_info_id", adId);
        context.startActivity(intent);
    }

    // Runs the original onStop, then forces a pre-draw dispatch on the decor view
    @Insert("onStop")
    @TargetClass("android.app.Activity")
    public static void onStopInsert(AppInfoDialogActivity target){
        target.superOnStop();
        Activity activity = (Activity)target;
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES
                .LOLLIPOP) {
            // Any Throwable from the dispatch is swallowed, so stopping never fails here.
            try {
                activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable cache) {

            }
        }
    }

    /**
     * Lets the static hook reach the base onStop; calling onStop instead would recurse back into
     * the hook.
     */
    public void superOnStop() {
        super.onStop();
    }

    @Override
    protected void onStop() {
        onStopInsert(this);
    }
}

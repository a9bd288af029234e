/*
 * Shows short toasts in three ways: by resource ID, with no conditions; by string, skipped when
 * the online strategy flag is set; and by string from any thread.
 */
package com.bytedance.privacy.toolkit.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.bytedance.privacy.toolkit.ToolKitEnv

object ToastUtils {

    private fun isMainThread(): Boolean {
        return Looper.getMainLooper() == Looper.myLooper()
    }

    private fun isOnlineStrategy(): Boolean {
        return ToolKitEnv.get().onlineStrategy
    }

    /**
     * Unlike the String overload, this one ignores the online strategy flag.
     */
    fun showToast(ctx: Context, msgId: Int) {
        Toast.makeText(ctx, ctx.getText(msgId), Toast.LENGTH_SHORT).show()
    }

    fun showToast(ctx: Context, msg: String) {
        if (isOnlineStrategy()) return
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
    }

    fun showToastForAny(ctx: Context, msg: String) {
        if (isMainThread()) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
        } else {
            // Off the main thread, the toast is posted to the main looper, so it is created and
            // shown on the UI thread.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }
}

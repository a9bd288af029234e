/*
 * Gives the share SDK the current top Activity from ActivityTracker.
 */
package com.dalralor.share

import android.app.Activity
import com.bytedance.ug.sdk.share.api.b.j
import com.dalralor.foundation.utils.ActivityTracker

/**
 * Activity 提供者
 * 从 ActivityTracker 获取当前顶部 Activity
 *
 */
class ActivityProvider : j {

    override fun a(): Activity? {
        // The result may be null.
        return ActivityTracker.getTopActivity()
    }
}

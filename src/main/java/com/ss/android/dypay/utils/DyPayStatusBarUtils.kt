package com.ss.android.dypay.utils

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup

object DyPayStatusBarUtils {

    /**
     * Dark status bar icons over the light pages, and the content kept below the status bar.
     */
    fun adjustStatusBarLightMode(activity: Activity?, rootView: ViewGroup?) {
        val window = activity?.window ?: return
        // The light status bar flag exists from API 23; earlier versions keep light icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // A null rootView leaves the content where it is; only the icons change.
        rootView?.fitsSystemWindows = true
    }
}

package com.renrazo.uikit.statusbar

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt

/**
 * 状态栏工具：透明状态栏、状态栏颜色与浅色状态栏（深色文字）
 */
object StatusBarUtils {

    @JvmStatic
    fun supportsStatusBarColor(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    @JvmStatic
    fun setTranslucentStatus(window: Window?, translucent: Boolean) {
        window ?: return
        if (translucent) {
            // statusBarColor takes effect only with this flag set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Colour 0 is fully transparent. With LAYOUT_FULLSCREEN, the content then draws under
            // the status bar.
            window.statusBarColor = 0
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            // Only the two layout flags are cleared; others, such as the light status bar flag,
            // are kept. The colour is not restored.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE).inv()
        }
    }

    /**
     * 浅色状态栏：状态栏文字与图标为深色
     */
    @JvmStatic
    fun setLightStatusBar(window: Window?, light: Boolean) {
        window ?: return
        // The light status bar flag exists from API 23; on earlier versions this does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val flags = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility = if (light) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    @JvmStatic
    fun applyStatusBarColor(activity: Activity?, @ColorInt color: Int, light: Boolean) {
        val window = activity?.window ?: return
        // The flag is added before the colour, so the colour is drawn.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        setLightStatusBar(window, light)
    }
}

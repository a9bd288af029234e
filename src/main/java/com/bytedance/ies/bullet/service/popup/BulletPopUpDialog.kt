/*
 * Provides an immersive popup dialog base. Each setContentView overload removes the title feature
 * before content is set, then calls setupWindow to make the window transparent, padding-free and
 * resized for the soft keyboard. setupWindow also copies the owner activity's system UI visibility
 * and navigation bar colour onto the dialog. show repeats the visibility copy at display time,
 * while the window is briefly unfocusable.
 */
package com.bytedance.ies.bullet.service.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDialog

open class BulletPopUpDialog(context: Context, theme: Int = R.style.Dialog_Immersive_NoAnim) :
    AppCompatDialog(context, theme) {

    /**
     * Shows the dialog while it is not focusable and copies the owner activity's
     * system UI visibility onto the dialog window.
     */
    override fun show() {
        // Setting the flag before super.show adds the window without taking focus, so the owner's
        // hidden system bars are not brought back while the dialog appears.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )

        super.show()

        // The visibility is copied only when an owner activity and its decor view exist; otherwise
        // the dialog keeps its own.
        val oldVisibility = ownerActivity?.window?.decorView?.systemUiVisibility
        if (oldVisibility != null) {
            window?.decorView?.systemUiVisibility = oldVisibility
        }

        // Focus is restored only after the visibility has been copied, so the dialog can still
        // receive key and touch input.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    /**
     * 设置窗体
     */
    private fun setupWindow() {
        window?.run {
            clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The status bar is made transparent so the owner's content shows behind the dialog's
            // top edge.
            applyStatusBar(this@run, Color.TRANSPARENT)
            decorView.setPadding(0, 0, 0, 0)
            ownerActivity?.window?.decorView?.let {
                decorView.systemUiVisibility = it.systemUiVisibility
            }
            // navigationBarColor exists only from API 21, so older devices keep their default
            // navigation bar.
            if (Build.VERSION.SDK_INT >= 21) {
                ownerActivity?.let {
                    navigationBarColor = it.window.navigationBarColor
                }
            }
        }
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        // AppCompat accepts window features only before content is added, so this request must
        // come before super.setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.setContentView(layoutResID)
        setupWindow()
    }

    override fun setContentView(view: View) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.setContentView(view)
        // Only this overload turns off fitsSystemWindows, so the given view does not add
        // system-bar insets as padding.
        view.fitsSystemWindows = false
        setupWindow()
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.setContentView(view, params)
        setupWindow()
    }

    private fun applyStatusBar(window: Window?, color: Int) {
        // From API 23 the translucent flag is cleared and bar backgrounds are drawn, so
        // statusBarColor takes effect. The content foreground is also removed. API 21–22 only sets
        // the colour, and older versions change nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.statusBarColor = color
            window?.findViewById<View>(android.R.id.content)?.foreground = null
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.statusBarColor = color
        }
    }
}

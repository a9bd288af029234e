/*
 * Sets up each screen in a fixed order: it inflates the subclass layout, captures the layout's top
 * view, styles the status bar, and then runs the data, view and action hooks. The captured view is
 * passed to the status bar utility, so it must be set before the styling step.
 */
package com.ss.android.dypay.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.ss.android.dypay.utils.DyPayStatusBarUtils

abstract class DyPayBaseActivity : AppCompatActivity() {

    var rootView: ViewGroup? = null
        private set

    private fun setRootView() {
        val rootViewGroup = window.decorView.findViewById<ViewGroup>(android.R.id.content)
        // rootView stays null if content has no children or if its first child is not a ViewGroup.
        rootViewGroup?.takeIf { it.childCount > 0 }?.let { viewGroup ->
            rootView = viewGroup.getChildAt(0) as? ViewGroup
        }
    }

    abstract fun getLayout(): Int

    abstract fun getStatusBarColor(): Int

    open fun initData() {}

    open fun initViews() {}

    open fun initActions() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayout())
        // This must follow setContentView, because the content container is empty until the layout
        // is inflated.
        setRootView()
        setStatusBar(getStatusBarColor())
        initData()
        initViews()
        initActions()
    }

    private fun setStatusBar(color: Int) {
        // statusBarColor needs API 21, so older devices skip straight to the utility call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.apply {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = color
                val decorView = decorView
                // Plain assignment replaces any system UI flags already set, rather than adding to
                // them.
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
        // This runs on every API level and may receive a null rootView.
        DyPayStatusBarUtils.adjustStatusBarLightMode(this, rootView)
    }
}

/*
 * Base class for full-screen dialog fragments. It sizes the window in onStart and keeps state
 * through CJPayDataKeepAPI. It then inflates the layout and calls the subclass setup hooks in a
 * fixed order.
 */
package com.android.ttcjpaysdk.base.framework

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.android.ttcjpaysdk.base.service.api.CJPayDataKeepAPI

abstract class BaseDialogFragment : DialogFragment() {
    private var contentView: View? = null
    private var cache: HashMap<*, *>? = null

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog.window
        if (window != null) {
            // 全屏、透明背景且无遮罩
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.setCanceledOnTouchOutside(false)
            val params = window.attributes
            params.gravity = Gravity.TOP
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.dimAmount = 0.0f
            window.attributes = params
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        CJPayDataKeepAPI.saveData(outState, this)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (savedInstanceState != null) {
            // A saved bundle means the fragment is being recreated, so data is restored from it.
            // Otherwise autoWiredData runs with a null bundle.
            CJPayDataKeepAPI.restoreData(savedInstanceState, this)
        } else {
            CJPayDataKeepAPI.autoWiredData(savedInstanceState, this)
        }
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment framework adds the returned view itself.
        contentView = inflater.inflate(getLayoutId(), container, false)
        // Views are bound before initData runs, so initViewState can use both the views and the
        // loaded data.
        initView(contentView!!)
        initData()
        initViewState(contentView!!)
        initListener()
        initOther()
        return contentView
    }

    abstract fun getLayoutId(): Int

    abstract fun initData()

    abstract fun initView(rootView: View)

    abstract fun initViewState(rootView: View)

    abstract fun initListener()

    abstract fun initOther()

    open fun clearCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}

/*
 * Shows a dialog anchored at the bottom of the screen, with all share items in one horizontal
 * RecyclerView row. a(params, shareItemLists, callback) stores the groups, params and callback.
 * onCreate reads them when it builds the list, so they need to be set before the dialog is first
 * shown. show() and dismiss() fade the window dim amount between 0 and 0.35 over 120 ms, and
 * dismiss() also notifies the stored callback. a() and b() show and hide a loading view that is
 * looked up lazily and cleared after each hide. Each method first runs PatchProxy.proxy and
 * returns early when it reports isSupported.
 */
package com.dalralor.share.customui

import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ug.sdk.share.api.c.e
import com.bytedance.ug.sdk.share.api.panel.a
import com.bytedance.ug.sdk.share.api.panel.b
import com.bytedance.ug.sdk.share.impl.ui.panel.SSDialog
import com.bytedance.ug.sdk.share.impl.ui.panel.c
import com.dalralor.foundation.utils.DensityUtils
import com.dalralor.foundation.utils.ScreenUtils
import com.dalralor.foundation.utils.SpacingItemDecoration
import com.dalralor.share.R

class CustomShareUI(activity: Activity, theme: Int = R.style.dialog_hasDim) :
    SSDialog(activity, theme), c {
    private var iconRecyclerView: RecyclerView? = null
    private var cancelButton: TextView? = null

    /**
     * Rows of items exactly as passed to a(...); setupIconList flattens them into a single row.
     */
    private var shareIconGroups: List<List<a>>? = null
    private var shareParams: b? = null

    private var panelCallback: c.a? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, quickRedirect, false, 3628).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custome_share_dialog)
        setCanceledOnTouchOutside(true)
        // Order matters: the content view must exist before bindViews looks up views, and
        // bindViews must run before setupIconList uses iconRecyclerView.
        configureWindow()
        bindViews()
        setupIconList()
    }

    private fun configureWindow() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3633).isSupported) {
            return
        }
        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            // The slide animation style is applied only when the gravity read back from the window
            // attributes is BOTTOM.
            if (attributes.gravity == Gravity.BOTTOM) {
                setWindowAnimations(R.style.dialog_animator)
            }
        }

    }

    private fun bindViews() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3626).isSupported) {
            return
        }
        cancelButton = findViewById(R.id.shareCancelBtn)
        iconRecyclerView = findViewById(R.id.shareIconRv)
        cancelButton?.setOnClickListener(object : View.OnClickListener {
            var quickRedirect: ChangeQuickRedirect? = null
            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf(view), this, quickRedirect, false, 3625).isSupported) {
                    return
                }
                // The dialog closes only when f() returns true; otherwise the tap does nothing.
                if (f()) {
                    dismiss()
                }
            }
        })
    }

    private fun setupIconList() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3631).isSupported) {
            return
        }
        val groups = shareIconGroups
        // With null or empty groups the RecyclerView gets no adapter or layout manager and stays
        // empty.
        if (!groups.isNullOrEmpty()) {
            val flatList = flattenShareItems()
            val adapter = ShareIconAdapter(j_3, flatList, panelCallback)
            iconRecyclerView?.layoutManager = LinearLayoutManager(j_3, LinearLayoutManager.HORIZONTAL, false)
            iconRecyclerView?.adapter = adapter
            //重新计算图标的间距
            if (flatList.size > 1) {
                // Subtracts the item widths and a dpToPx(32) margin from the screen width, splits
                // the rest over the gaps and halves it. Example with a 1080 px screen,
                // dpToPx(48)=144, dpToPx(32)=96 and 5 items: (1080-720-96)/4/2 = 33. A single item
                // skips this, which avoids dividing by zero.
                val spaceWidth = ((ScreenUtils.getScreenWidth() - flatList.size * DensityUtils.dpToPx(48) - DensityUtils.dpToPx(32)) / (flatList.size - 1) / 2)
                iconRecyclerView?.addItemDecoration(SpacingItemDecoration(spaceWidth))
            }
        }
    }

    /**
     * 可以在show方法之前进行初始化
     */
    override fun a(params: b?, shareItemLists: List<List<a>>?, callback: c.a?) {
        if (PatchProxy.proxy(arrayOf(params, shareItemLists, callback), this, quickRedirect, false, 3630).isSupported) {
            return
        }
        // j_3 is taken from params.a(); a null params makes it null as well, and later calls
        // receive that null.
        j_3 = params?.a()
        shareParams = params
        //取平台所对应的icon的排列
        shareIconGroups = shareItemLists
        panelCallback = callback
    }

    override fun dismiss() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3634).isSupported) {
            return
        }
        super.dismiss()
        // The callback is notified after the dialog has been dismissed.
        panelCallback?.a()
        // 背景遮罩渐隐动画
        startDimAnimation(0.35f, 0f, 120)
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3636).isSupported) {
            return
        }
        super.show()
        // 背景渐显动画
        startDimAnimation(0f, 0.35f, 120)
    }

    private fun startDimAnimation(from: Float, to: Float, duration: Long) {
        if (PatchProxy.proxy(arrayOf(from, to, duration), this, quickRedirect, false, 3632).isSupported) {
            return
        }
        val valueAnimator = ValueAnimator.ofFloat(from, to)
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            var quickRedirect: ChangeQuickRedirect? = null
            override fun onAnimationUpdate(animation: ValueAnimator) {
                if (PatchProxy.proxy(arrayOf(animation), this, quickRedirect, false, 3624).isSupported) {
                    return
                }
                // Each frame writes the animated value into the attributes and assigns them back,
                // because setting the attributes is what pushes the new dimAmount to the window.
                val attributes = window?.attributes
                attributes?.dimAmount = animation.animatedValue as Float
                window?.attributes = attributes
            }

        })
        valueAnimator.duration = duration
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.start()

    }

    private var loadingView: e? = null

    override fun a() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3627).isSupported) {
            return
        }
        // The lookup tries shareProgressView from shareParams.d() first, then falls back to the
        // a().f(j_3) result. The value is cached until b() clears it.
        if (loadingView == null) {
            if (shareParams != null && shareParams!!.d() != null) {
                loadingView = shareParams!!.d()!!.shareProgressView
            }
            if (loadingView == null) {
                loadingView = com.bytedance.ug.sdk.share.impl.d.a.a().f(j_3)
            }
        }
        // a() is called on the view only when c() returns false.
        if (loadingView != null && !loadingView!!.c()) {
            loadingView!!.a()
        }

    }

    override fun b() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3635).isSupported) {
            return
        }
        // An exception while hiding is logged rather than thrown. The finally block always nulls
        // loadingView, so the next a() looks it up again.
        try {
            if (loadingView != null) {
                if (loadingView!!.c()) {
                    loadingView!!.b()
                }
            }
        } catch (e: Exception) {
            com.ss.android.agilelogger.a.a("CustomShareUI", "failed dismissLoadingView: " + e.message)
        } finally {
            loadingView = null
        }
    }

    //将多行的平台icon转换为一行布局
    private fun flattenShareItems(): List<a> {
        // When PatchProxy reports isSupported, its result is returned as the list instead.
        val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3629)
        if (result.isSupported) {
            return result.result as List<a>
        }
        val flatList = mutableListOf<a>()
        // Rows are joined in order, so [[x, y], [z]] becomes [x, y, z]; null groups give an empty
        // list.
        shareIconGroups?.forEach { group ->
            flatList.addAll(group)
        }
        return flatList
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

}

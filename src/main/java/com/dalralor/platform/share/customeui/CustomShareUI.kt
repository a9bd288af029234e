/*
 * Acts as the share SDK's panel, shown as a bottom dialog. setup stores the content, item groups
 * and callback, and onCreate then wires the cancel button and lays every group out as one
 * horizontal icon row through CustomSharePanelAdapter. Showing and dismissing fade the window's
 * background dim between 0 and 0.35 over 120 ms, and dismissing also notifies the callback. The
 * progress view is kept in one field, created on first need and dropped by hideProgress.
 */
package com.dalralor.platform.share.customeui

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ug.sdk.share.api.c.e
import com.bytedance.ug.sdk.share.api.panel.IPanelItem
import com.bytedance.ug.sdk.share.api.panel.PanelContent
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.utils.ScreenUtils
import com.dalralor.foundation.utils.SpacingItemDecoration
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.ui.dialogs.ELDialog
import com.dalralor.platform.ui.dialogs.animator.DialogAnimator
import com.dalralor.platform.ui.dialogs.animator.SlideDialogAnimator
import com.dalralor.share.R

class CustomShareUI(activity: Activity?) : ELDialog(activity as Context, R.layout.custome_share_dialog),
    ISharePanel {
    /**
     * Filled from the panel content in setup, not from the constructor argument; it feeds the
     * adapter, the layout manager and the SDK's default loading view.
     */
    private var activity: Activity? = null
    private var panelContent: PanelContent? = null
    private var panelItemGroups: List<List<IPanelItem>>? = null
    private var callback: ISharePanel.ISharePanelCallback? = null
    private var iconRecyclerView: RecyclerView? = null
    private var cancelButton: TextView? = null
    private var dialogAnimator: DialogAnimator = SlideDialogAnimator()
    private var loadingView: e? = null

    override val gravity: Int
        get() = Gravity.BOTTOM

    override val animator: DialogAnimator?
        get() = dialogAnimator

    override fun show() {
        super.show()
        // Fades the background dim from none to 0.35 over 120 ms once the dialog is shown; dismiss
        // runs the same ramp in reverse.
        animateDimAmount(0f, 0.35f, 120)
    }

    override fun dismiss() {
        super.dismiss()
        // The callback hears every dismissal, including the one triggered by the cancel button.
        callback?.onDismiss()
        animateDimAmount(0.35f, 0f, 120)
    }

    /**
     * Linear ramp of the window's dimAmount; for 0 to 0.35 over 120 ms the value is about 0.175 at
     * 60 ms. With no window, the updates do nothing.
     */
    private fun animateDimAmount(from: Float, to: Float, duration: Long) {
        // 创建一个ValueAnimator，用于透明值的平滑过渡
        val animator = ValueAnimator.ofFloat(from, to)

        // 为ValueAnimator设置持续时间
        animator.duration = duration

        // 为ValueAnimator设置插值器，这里使用线性插值器，透明值的变化是均匀的
        animator.interpolator = LinearInterpolator()

        // 为ValueAnimator设置更新监听器，用于处理透明值的变化
        animator.addUpdateListener { animation ->
            // 获取当前透明值
            val currentAlpha = animation.animatedValue as Float

            // 更新布局参数中的透明值
            window?.attributes?.dimAmount = currentAlpha

            // 应用布局参数
            window?.attributes = window?.attributes
        }

        // 启动ValueAnimator
        animator.start()
    }

    private fun attachContent() {
        // The nullable casts give null when a view is missing, which leaves the cancel button
        // unwired and the icon row unfilled.
        cancelButton = findViewById(R.id.shareCancelBtn) as TextView?
        iconRecyclerView = findViewById(R.id.shareIconRv) as RecyclerView?
        cancelButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    private fun setupIconList() {
        // Without groups no adapter is attached, so the row shows nothing.
        if (panelItemGroups.isNullOrEmpty()) {
            return
        }
        val panelItems = getPanelItems()

        val adapter = CustomSharePanelAdapter(activity, panelItems, callback)
        // A horizontal, non-reversed layout puts every channel in one scrolling row.
        iconRecyclerView?.setLayoutManager(
            LinearLayoutManager(
                activity,
                RecyclerView.HORIZONTAL,
                false
            )
        )
        iconRecyclerView?.setAdapter(adapter)
        // Splits the free width between adjacent icons and halves it per side. Example: 1080 px
        // wide, 5 items, density 3 gives 48 dp = 144 px and 32 dp = 96 px. That is (1080 - 720 -
        // 96) / 4 = 66, so each side gets 33. A lone icon (copy link only) has no neighbour and no spacing.
        iconRecyclerView?.addItemDecoration(
            SpacingItemDecoration(
                spacing = (
                        (ScreenUtils.getScreenWidth() - panelItems.size * 48.toPx() - 32.toPx()) /
                                (panelItems.size - 1).coerceAtLeast(1)
                        ) / 2
            )
        )
    }

    /**
     * Concatenates the groups in order and keeps duplicates; a null group list gives an empty
     * list.
     */
    private fun getPanelItems(): List<IPanelItem> {
        val items: MutableList<IPanelItem> = java.util.ArrayList()
        if (null != panelItemGroups) {
            for (group in panelItemGroups!!) {
                items.addAll(group)
            }
        }
        return items
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachContent()
        // setupIconList must follow attachContent, because it fills the RecyclerView that
        // attachContent looks up.
        setupIconList()
    }

    override fun setup(
        panelContent: PanelContent?,
        panelItemGroups: List<List<IPanelItem>>?,
        callback: ISharePanel.ISharePanelCallback?
    ) {
        // Only stores the values; the views are built later in onCreate, which Android calls on
        // the first show, so setup has to come before that.
        this.activity = panelContent?.getActivity()
        this.panelContent = panelContent
        this.panelItemGroups = panelItemGroups
        this.callback = callback
    }

    // Shows the loading view; the share content's own progress view is preferred over the SDK default
    override fun showProgress() {
        // The view is created once and reused until hideProgress() clears it.
        if (loadingView == null) {
            if (panelContent?.getShareContent() != null) {
                loadingView = panelContent?.getShareContent()?.getShareProgressView()
            }
            // Falls back to the SDK's default view, built for the stored activity, when the
            // content supplies none.
            if (loadingView == null) {
                loadingView = com.bytedance.ug.sdk.share.impl.d.a.a().f(activity)
            }
        }
        // a() is called only while c() reports false, and hideProgress calls b() only while c()
        // reports true.
        loadingView?.takeIf { !it.c() }?.let {
            it.a()
        }
    }

    // Hides the loading view and drops it
    override fun hideProgress() {
        try {
            // Any exception from c() or b() is logged and swallowed rather than passed on to the
            // SDK.
            if (null != loadingView && loadingView!!.c()) {
                loadingView?.b()
            }
        } catch (e: Exception) {
            ALog.d("CustomShareUI", "failed dismissLoadingView: " + e.message)
        } finally {
            // Cleared even if hiding throws, so the next showProgress() looks up a fresh view.
            loadingView = null
        }
    }
}

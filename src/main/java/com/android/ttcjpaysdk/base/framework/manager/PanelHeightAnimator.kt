/*
 * Animates the top fragment's panelView between two heights, given in dp and converted to px, and
 * reports each stage to a listener. isShow sets the direction: true goes from panelHeight to the
 * top's height, false from the top's height to panelHeight. onPrepare runs first, then the mask is
 * set, then either onNoChange fires or a 300 ms height animation starts whose start and end go to
 * the listener.
 */
package com.android.ttcjpaysdk.base.framework.manager

import android.content.Context
import com.android.ttcjpaysdk.base.framework.BaseFragment
import com.android.ttcjpaysdk.base.ktextension.ContextUtils
import com.android.ttcjpaysdk.base.utils.CJPayViewAnimUtils

/**
 * 面板高度动画协调器。
 */
object PanelHeightAnimator {

    private const val PANEL_ANIM_DURATION = 300L

    /**
     * 动画协调监听器，由 FragmentStackManager 提供具体的栈遍历逻辑。
     */
    interface PanelAnimationListener {
        /**
         * 通知遍历栈并更新后台 Fragment 的目标高度（在动画启动前）。
         *
         * @param panelHeight 原始 dp 高度
         * @param startHeight 起始 px 高度
         * @param targetHeight 目标 px 高度
         */
        fun onPrepare(panelHeight: Int, startHeight: Int, targetHeight: Int)

        /**
         * 高度无变化时的回调。
         */
        fun onNoChange()

        fun onAnimationStart(panelHeight: Int, startHeight: Int, targetHeight: Int)

        fun onAnimationEnd(panelHeight: Int, startHeight: Int, targetHeight: Int)
    }

    /**
     * 执行面板高度动画。
     *
     * @return true 表示动画已启动，false 表示无需动画（高度未变/缺少参数）
     */
    @JvmStatic
    fun animatePanel(
        context: Context?,
        topFragment: BaseFragment?,
        panelHeight: Int,
        isShow: Boolean,
        shouldOverlayAnimate: Boolean,
        listener: PanelAnimationListener?
    ): Boolean {
        // A missing context or top, or a non-positive height, returns false before any callback.
        if (context == null || topFragment == null || panelHeight <= 0) {
            return false
        }
        val currentHeight = topFragment.height
        val panelView = topFragment.panelView
        // At density 2, isShow false, a 300 dp top and a panelHeight of 500 dp give a start of 600
        // px and a target of 1000 px; isShow true swaps them.
        val startHeight = ContextUtils.dpToPxWithContext(
            (if (isShow) panelHeight else currentHeight).toFloat(),
            context
        )
        val targetHeight = ContextUtils.dpToPxWithContext(
            (if (isShow) currentHeight else panelHeight).toFloat(),
            context
        )
        // A missing panelView or any non-positive height also returns false, with no callbacks.
        if (panelView == null || currentHeight <= 0 || startHeight <= 0 || targetHeight <= 0) {
            return false
        }

        // 同步面板高度到整个栈
        listener?.onPrepare(currentHeight, startHeight, targetHeight)

        // 处理蒙层
        if (shouldOverlayAnimate) {
            // Gets !isShow, so push paths pass true and pop paths pass false; this runs even when
            // the heights turn out equal.
            topFragment.setMaskVisible(!isShow)
        }

        // 高度无变化
        if (currentHeight == panelHeight) {
            // onPrepare and the mask step have already run when the heights match.
            listener?.onNoChange()
            return false
        }

        // Every listener call gets the top's dp height as panelHeight, not the argument passed in.
        CJPayViewAnimUtils.animateHeight(panelView, startHeight, targetHeight,
            PANEL_ANIM_DURATION,
            object : CJPayViewAnimUtils.AnimationCallback() {
                override fun onStart() {
                    listener?.onAnimationStart(currentHeight, startHeight, targetHeight)
                }

                override fun onEnd() {
                    listener?.onAnimationEnd(currentHeight, startHeight, targetHeight)
                }
            })
        // True only when the height animation was started.
        return true
    }
}

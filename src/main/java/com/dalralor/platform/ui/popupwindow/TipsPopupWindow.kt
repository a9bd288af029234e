/*
 * Shows a bubble-style tip whose layout is inflated from layoutRes. The anonymous
 * BubbleLayoutProvider hands BubblePopupWindow that layout's root only when it is an
 * ElBubbleLayout. init then looks up R.id.textView in it, so setTips does nothing if the bubble is
 * null or lacks that view.
 */
package com.dalralor.platform.ui.popupwindow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.dalralor.platform.R
import com.dalralor.platform.ui.dialogs.animator.DefaultPopupAnimator
import com.dalralor.platform.ui.dialogs.animator.DialogAnimator
import com.dalralor.platform.ui.widget.ElBubbleLayout

open class TipsPopupWindow(
    layoutRes: Int = R.layout.entrance_main_fragment_guide_window,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BubblePopupWindow(object : BubbleLayoutProvider {
    override fun createBubbleLayout(inflater: LayoutInflater, group: ViewGroup?): ElBubbleLayout? {
        val view = inflater.inflate(layoutRes, group, false)
        // as? yields null instead of throwing when the root is another view type.
        return view as? ElBubbleLayout
    }

}, context, attrs, defStyleAttr) {

    private var tipsView: TextView? = null

    private val animator: DialogAnimator = DefaultPopupAnimator()

    init {
        tipsView = getBubbleLayout()?.findViewById(R.id.textView)
    }

    // Every call returns the one DefaultPopupAnimator created with this window.
    override fun getAnimator(): DialogAnimator {
        return animator
    }

    fun setTips(tips: String) {
        tipsView?.text = tips
    }
}

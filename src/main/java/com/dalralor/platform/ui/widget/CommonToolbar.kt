/*
 * Builds a title bar from one inflated layout that has two left icons, a middle title or icon, two
 * right icons and a red dot. It is set up in two separate ways. When the view is first attached,
 * it sizes itself to the title bar height and, in full-screen windows, grows by the status bar
 * height. A Builder collects icons, click actions, margins and text styling. applyBuilder then
 * hides the icon and title slots and shows only those the Builder configured. findCachedView
 * memoizes findViewById lookups for children that are not kept in fields.
 */
package com.dalralor.platform.ui.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.android.standard.tools.ViewLayoutUtils
import com.renrazo.uikit.statusbar.StatusBarUtils
import com.dalralor.foundation.utils.PaddingHelper
import com.dalralor.foundation.utils.StatusBarUtil
import com.dalralor.platform.R
import com.dalralor.platform.utils.SystemUiHelper
import com.dalralor.platform.utils.delegate

/**
 * 通用的toolbar
 */
class CommonToolbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Read only in onAttachedToWindow, so a change made after the first attach has no effect.
     */
    private var adjustStatusBar = true
    /**
     * Keeps the padding from being applied twice when the view is detached and re-attached,
     * because applyStatusBarPadding adds to the current paddingTop each time it runs.
     */
    private var statusBarAdjusted = false
    private var leftFirstIv: ImageView? = null
    private var leftSecondIv: ImageView? = null
    private var middleTv: TextView? = null
    private var middleIv: ImageView? = null
    private var rightFirstIv: ImageView? = null
    private var rightSecondIv: ImageView? = null
    private var redDotIv: ImageView? = null

    //直接缓存确定的控件
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Inflates with attachToRoot true, so the returned view is this toolbar and the lookups search
     * its new children.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.custome_toolbar_layout, this, true)
        leftFirstIv = view.findViewById(R.id.leftFirstIv)
        leftSecondIv = view.findViewById(R.id.leftSecondIv)
        middleTv = view.findViewById(R.id.middleTv)
        middleIv = view.findViewById(R.id.middleIv)
        rightFirstIv = view.findViewById(R.id.rightFirstIv)
        rightSecondIv = view.findViewById(R.id.rightSecondIv)
        redDotIv = view.findViewById(R.id.redDotIv)
    }

    /**
     * Leaves redDotIv and the bottom divider as they are.
     */
    private fun hideAllViews() {
        leftFirstIv?.visibility = View.GONE
        leftSecondIv?.visibility = View.GONE
        middleTv?.visibility = View.GONE
        middleIv?.visibility = View.GONE
        rightFirstIv?.visibility = View.GONE
        rightSecondIv?.visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (adjustStatusBar && !statusBarAdjusted) {
            applyStatusBarPadding()
            statusBarAdjusted = true
        }
    }

    /**
     * Falls back to a null window when the context is not an Activity. Example: with a 48px
     * title_bar_height, a 24px status bar and paddingTop 0, the height becomes 72 and paddingTop
     * becomes 24. Otherwise the height is just 48.
     */
    private fun applyStatusBarPadding() {
        val activity = context as? Activity
        if (StatusBarUtils.supportsStatusBarColor() && SystemUiHelper.isFullScreen(activity?.window)) {
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
            ViewLayoutUtils.updateLayoutSize(this, -3, resources.getDimensionPixelSize(R.dimen.title_bar_height) + statusBarHeight)
            PaddingHelper.setPaddingOrKeep(this, -1, statusBarHeight + paddingTop, -1, -1)
            activity?.let {
                StatusBarUtils.setLightStatusBar(it.window, true)
            }
        } else {
            ViewLayoutUtils.updateLayoutSize(this, -3, resources.getDimensionPixelSize(R.dimen.title_bar_height))
        }
    }

    fun setAdjustStatusBar(adjust: Boolean) {
        adjustStatusBar = adjust
    }

    /**
     * Maps the codes 1 to 7, in field order from leftFirstIv to redDotIv, to their children. Any
     * other code returns null.
     */
    fun getToolbarView(type: Int): View? {
        return when (type) {
            1 -> leftFirstIv
            2 -> leftSecondIv
            3 -> middleTv
            4 -> middleIv
            5 -> rightFirstIv
            6 -> rightSecondIv
            7 -> redDotIv
            else -> null
        }
    }

    /**
     * Every icon and title slot starts hidden, and a slot is shown only when its Builder value is
     * not the -1 or null sentinel. Calling it again hides the slots first but keeps margins and
     * listeners from the previous call.
     */
    fun applyBuilder(builder: CommonToolbar.Builder) {
        //对于toolbar的控件默认隐藏，根据是否设置图标来决定是否显示
        hideAllViews()
        //左侧不设置图标，默认返回
        leftFirstIv?.setImageResource(R.drawable.icon_back_arrow_black)
        // The back arrow is preloaded, but the slot becomes visible only when leftFirstIconRes is
        // not -1. The given icon then replaces the arrow.
        builder.leftFirstIconRes.takeIf { it != -1 }?.apply {
            leftFirstIv?.setImageResource(this)
            leftFirstIv?.visibility = View.VISIBLE
        }
        builder.leftFirstAction?.let {
            leftFirstIv?.also { it.delegate() }
            // The listener reads builder.leftFirstAction when clicked, not when it is set.
            leftFirstIv?.setOnClickListener { builder.leftFirstAction?.invoke() }
        }
        builder.leftSecondIconRes.takeIf { it != -1 }?.apply {
            leftSecondIv?.setImageResource(this)
            leftSecondIv?.visibility = View.VISIBLE
        }
        builder.leftSecondAction?.apply {
            leftSecondIv?.setOnClickListener { builder.leftSecondAction?.invoke() }
        }
        // The title listener is attached even without a middleAction, and a click then does
        // nothing.
        builder.middleTitle?.apply {
            middleTv?.text = this
            middleTv?.visibility = View.VISIBLE
            middleIv?.visibility = View.GONE
            middleTv?.setOnClickListener { builder.middleAction?.invoke() }
        }

        // Runs after the title step, so when both a title and a middle icon are set, the icon is
        // shown and the title is hidden.
        builder.middleIconRes.takeIf { it != -1 }?.apply {
            middleIv?.setImageResource(this)
            middleIv?.visibility = View.VISIBLE
            middleTv?.visibility = View.GONE
            middleIv?.setOnClickListener { builder.middleAction?.invoke() }
        }
        builder.rightFirstIconRes.takeIf { it != -1 }?.apply {
            rightFirstIv?.setImageResource(this)
            rightFirstIv?.visibility = View.VISIBLE
        }
        builder.rightFirstAction?.apply {
            rightFirstIv?.setOnClickListener { builder.rightFirstAction?.invoke() }
        }
        builder.rightSecondIconRes.takeIf { it != -1 }?.apply {
            rightSecondIv?.setImageResource(this)
            rightSecondIv?.visibility = View.VISIBLE
        }
        builder.rightSecondAction?.apply {
            rightSecondIv?.setOnClickListener { builder.rightSecondAction?.invoke() }
        }
        // A false value never hides a divider that is already visible.
        if (builder.bottomDividerVisible) {
            findCachedView(R.id.bottomDivider)?.visibility = View.VISIBLE
        }
        // firstMargin sets the left margin of leftFirstIv.
        builder.firstMargin.takeIf { it != -1 }?.apply {
            val firstParams = leftFirstIv?.layoutParams as? LayoutParams
            firstParams?.leftMargin = this
            leftFirstIv?.layoutParams = firstParams
        }
        // secondMargin sets the left margin of rightFirstIv.
        builder.secondMargin.takeIf { it != -1 }?.apply {
            val secondParams = rightFirstIv?.layoutParams as? LayoutParams
            secondParams?.leftMargin = this
            rightFirstIv?.layoutParams = secondParams
        }
        // A single value sets two margins: the left margin of leftSecondIv and the right margin of
        // rightSecondIv.
        builder.rightMargin.takeIf { it != -1 }?.apply {
            val firstParams = leftSecondIv?.layoutParams as? LayoutParams
            firstParams?.leftMargin = this
            leftSecondIv?.layoutParams = firstParams

            val secondParams = rightSecondIv?.layoutParams as? LayoutParams
            secondParams?.rightMargin = builder.rightMargin
            rightSecondIv?.layoutParams = secondParams
        }
        // TextView.setTextSize(float) reads the value in scaled pixels (sp).
        builder.textSize.takeIf { it != -1f }?.apply {
            (findCachedView(R.id.middleTv) as TextView?)?.setTextSize(builder.textSize)
        }
        // Because -1 marks the value as unset, opaque white (0xFFFFFFFF equals -1) cannot be
        // applied here.
        builder.textColor.takeIf { it != -1 }?.apply {
            (findCachedView(R.id.middleTv) as TextView?)?.setTextColor(builder.textColor)
        }
    }

    /**
     * A null result is stored but is looked up again on the next call, because a null get cannot
     * be told apart from a missing entry.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache?.get(id)
        if (cachedView == null) {
            cachedView = findViewById<View>(id)
            viewCache?.put(id, cachedView)
        }
        return cachedView
    }

    companion object

    /**
     * Stores toolbar settings behind private setters. Its chained setters return the same Builder,
     * and applyBuilder reads the values later. Int and Float values use -1 to mean unset.
     */
    class Builder {
        var leftFirstIconRes: Int = -1
            private set
        var leftFirstAction: (() -> Unit)? = null
            private set
        var leftSecondIconRes: Int = -1
            private set
        var leftSecondAction: (() -> Unit)? = null
            private set

        var middleTitle: String? = null
            private set
        var middleIconRes: Int = -1
            private set
        var middleAction: (() -> Unit)? = null
            private set

        var rightFirstIconRes: Int = -1
            private set
        var rightFirstAction: (() -> Unit)? = null
            private set
        var rightSecondIconRes: Int = -1
            private set
        var rightSecondAction: (() -> Unit)? = null
            private set
        var bottomDividerVisible: Boolean = false
            private set
        var firstMargin: Int = -1
            private set
        var secondMargin: Int = -1
            private set
        var rightMargin: Int = -1
            private set
        var textSize: Float = -1f
            private set
        var textColor: Int = -1
            private set

        /**
         * The parameter defaults to true, so calling setBottomDividerVisible() with no argument
         * shows the divider.
         */
        fun setBottomDividerVisible(visible: Boolean = true): CommonToolbar.Builder {
            bottomDividerVisible = visible
            return this
        }

        fun setFirstMargin(margin: Int): CommonToolbar.Builder {
            firstMargin = margin
            return this
        }

        fun setSecondMargin(margin: Int): CommonToolbar.Builder {
            secondMargin = margin
            return this
        }

        fun setRightMargin(margin: Int): CommonToolbar.Builder {
            rightMargin = margin
            return this
        }

        /**
         * An iconRes of -1 keeps the slot hidden, but the action is still registered on the hidden
         * view.
         */
        fun setLeftFirstIcon(iconRes: Int, action: (() -> Unit)?): CommonToolbar.Builder {
            leftFirstIconRes = iconRes
            leftFirstAction = action
            return this
        }

        fun setRightFirstIcon(iconRes: Int, action: (() -> Unit)?): CommonToolbar.Builder {
            rightFirstIconRes = iconRes
            rightFirstAction = action
            return this
        }

        fun setRightSecondIcon(iconRes: Int, action: (() -> Unit)?): CommonToolbar.Builder {
            rightSecondIconRes = iconRes
            rightSecondAction = action
            return this
        }

        /**
         * Sets middleAction, which is shared by the middle title and the middle icon. A later call
         * replaces both the title and the action.
         */
        fun setMiddleTitle(title: String, action: (() -> Unit)? = null): CommonToolbar.Builder {
            middleTitle = title
            middleAction = action
            return this
        }
    }
}

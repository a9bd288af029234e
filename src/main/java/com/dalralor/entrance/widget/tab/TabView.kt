/*
 * Draws one bottom tab from a layout that holds a static icon, a Lottie animation, a name and a
 * red dot. bindTabInfo fills in the name, the icon and the text color from the tab's data, and it
 * picks the animation or the static icon by selected state. setDefaultLayout can hide all four
 * views while it records their visibilities, and later put them back; bindTabInfo always does that
 * restore first.
 */
package com.dalralor.entrance.widget.tab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.visible

class TabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var tabInfo: TabItemInfoWithStatus? = null

    /**
     * These are the visibilities saved when setDefaultLayout(false) hides the views. Each stays
     * null until the first hide, and the restore skips any that are null.
     */
    private var iconVisibility: Int? = null
    private var animVisibility: Int? = null
    private var textVisibility: Int? = null
    private var redDotVisibility: Int? = null
    /**
     * Stays true while the views are hidden, so a second hide does not overwrite the saved
     * visibilities with INVISIBLE.
     */
    private var hidden = false

    init {
        inflate(context, getLayoutId(), this)
    }

    fun getLayoutId() = R.layout.entrance_default_tab_view

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 清理动画
        findViewById<LottieAnimationView>(R.id.tabAnimIcon).clearAnimation()
    }

    /**
     * 设置临时tab图标显示/隐藏，包括：红点图标文字，只显示临时tab图标（如果有）
     */
    fun setTempIconVisible(visible: Boolean) {
        if (visible) {
            findViewById<ImageView>(R.id.ivTempIcon).visibility = View.INVISIBLE
        } else {
            findViewById<ImageView>(R.id.ivTempIcon).visibility = View.VISIBLE
        }
        // Passing true restores the saved view visibilities; passing false saves them and then
        // hides the views.
        setDefaultLayout(visible)
    }

    fun setRedDotVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.tabRedDot).visible(visible)
    }

    /**
     * Example: tabIcon is VISIBLE and tabAnimIcon is GONE. setDefaultLayout(false) stores VISIBLE
     * and GONE and makes both views INVISIBLE, then setDefaultLayout(true) puts back VISIBLE and
     * GONE.
     */
    private fun setDefaultLayout(isDefault: Boolean) {
        if (isDefault) {
            hidden = false
            iconVisibility?.let { findViewById<ImageView>(R.id.tabIcon).visibility = it }
            animVisibility?.let { findViewById<LottieAnimationView>(R.id.tabAnimIcon).visibility = it }
            textVisibility?.let { findViewById<TextView>(R.id.tabName).visibility = it }
            redDotVisibility?.let { findViewById<ImageView>(R.id.tabRedDot).visibility = it }
        } else {
            if (!hidden) {
                hidden = true
                iconVisibility = findViewById<ImageView>(R.id.tabIcon).visibility
                animVisibility = findViewById<LottieAnimationView>(R.id.tabAnimIcon).visibility
                textVisibility = findViewById<TextView>(R.id.tabName).visibility
                redDotVisibility = findViewById<ImageView>(R.id.tabRedDot).visibility

                findViewById<ImageView>(R.id.tabIcon).visibility = INVISIBLE
                findViewById<LottieAnimationView>(R.id.tabAnimIcon).visibility = INVISIBLE
                findViewById<TextView>(R.id.tabName).visibility = INVISIBLE
                findViewById<ImageView>(R.id.tabRedDot).visibility = INVISIBLE
            }
        }
    }

    fun bindTabInfo(tabInfo: TabItemInfoWithStatus, shouldReloadLottie: Boolean) {
        // Restores any views hidden by setDefaultLayout(false) and clears hidden before the
        // visibilities below are set.
        setTempIconVisible(true)
        this.tabInfo = tabInfo
        tabInfo.tabInfo.let {
            it.tabView.let { tabView ->
                tabView.tabText?.text?.let { name ->
                    findViewById<TextView>(R.id.tabName).text = name
                }
                val icon = tabView.tabIcon
                // 仅在需要时重新加载Lottie动画
                if (shouldReloadLottie) {
                    // Only selectLottie is ever loaded. TabViewGroup passes true from setTabs and
                    // false when it rebinds after a tab switch, so a switch reuses the animation
                    // that is already set.
                    icon?.selectLottie?.let {
                        // Any Throwable from setAnimation is swallowed, so a bad animation
                        // resource does not stop the rest of the binding.
                        try {
                            findViewById<LottieAnimationView>(R.id.tabAnimIcon).apply {
                                setAnimation(it)
                            }
                        } catch (exception: Throwable) {
                            // 动画加载失败时忽略
                        }
                    }
                }

                if (tabInfo.selected) {
                    // A selected tab that has a selectLottie plays the animation over a hidden
                    // static icon; a selected tab without one shows selectedIcon.
                    if (icon?.selectLottie != null) {
                        // 动画tab
                        findViewById<LottieAnimationView>(R.id.tabAnimIcon).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.tabIcon).visibility = View.INVISIBLE
                        findViewById<LottieAnimationView>(R.id.tabAnimIcon).playAnimation()
                    } else {
                        // 普通tab
                        findViewById<LottieAnimationView>(R.id.tabAnimIcon).visibility = View.INVISIBLE
                        findViewById<ImageView>(R.id.tabIcon).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.tabIcon).setImageDrawable(icon?.selectedIcon)
                    }
                    // A text color is applied only when it is present; a null color keeps the
                    // color the TextView already has.
                    tabView.tabText?.selectedTextColor?.let {
                        findViewById<TextView>(R.id.tabName).setTextColor(it)
                    }
                } else {
                    // 统一使用普通icon作为非激活状态icon
                    findViewById<LottieAnimationView>(R.id.tabAnimIcon).visibility = View.GONE
                    findViewById<ImageView>(R.id.tabIcon).visibility = View.VISIBLE
                    // A null icon or a null defaultIcon clears the image, because setImageDrawable
                    // then receives null.
                    findViewById<ImageView>(R.id.tabIcon).setImageDrawable(icon?.defaultIcon)
                    tabView.tabText?.defaultTextColor?.let {
                        findViewById<TextView>(R.id.tabName).setTextColor(it)
                    }
                }
            }
        }
    }
}

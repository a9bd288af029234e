package com.dalralor.platform.ui.widget.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * A row of text tabs bound to a [ViewPager]: one tab per page, titled with the adapter's page
 * title. Tapping a tab moves the pager there (when tab clicks are enabled and the listener lets
 * it), paging moves the selected tab, and a line under the selected tab marks it.
 */
open class XSlidingTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs), ViewPager.OnPageChangeListener {

    private val tabsContainer = LinearLayout(context)
    private var viewPager: ViewPager? = null
    private var listener: OnTabSelectListener? = null
    private var enableTabItemClick = true
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
    private val indicatorHeight = dp(2f)
    private val indicatorWidth = dp(16f)

    /** Whether the line under the selected tab is drawn. */
    protected open val drawIndicator = true

    var currentTab = 0
        private set

    val tabCount: Int
        get() = tabsContainer.childCount

    init {
        // Lets the equal-weight tabs stretch to the full width when they would be narrower.
        isFillViewport = true
        isHorizontalScrollBarEnabled = false
        // Without this the layout skips onDraw and the indicator is never drawn.
        setWillNotDraw(false)
        addView(tabsContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setViewPager(pager: ViewPager?) {
        // Detaches from the old pager so its paging no longer moves these tabs.
        viewPager?.removeOnPageChangeListener(this)
        viewPager = pager
        pager?.addOnPageChangeListener(this)
        notifyDataSetChanged()
    }

    fun notifyDataSetChanged() {
        // Old tabs are removed first; with no pager or adapter the row stays empty.
        tabsContainer.removeAllViews()
        val adapter = viewPager?.adapter ?: return
        for (position in 0 until adapter.count) {
            val tab = TextView(context).apply {
                text = adapter.getPageTitle(position)
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setPadding(dp(12f).toInt(), 0, dp(12f).toInt(), 0)
                setOnClickListener { onTabClick(position) }
            }
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabsContainer.addView(tab, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        // Starts from the pager's current page so the styles match it.
        currentTab = viewPager?.currentItem ?: 0
        updateTabStyles()
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        this.listener = listener
    }

    fun setEnableTabItemClick(enable: Boolean) {
        enableTabItemClick = enable
    }

    fun getTabView(position: Int): View? = tabsContainer.getChildAt(position)

    fun setCurrentTab(position: Int) {
        setCurrentTab(position, false)
    }

    fun setCurrentTab(position: Int, smoothScroll: Boolean) {
        currentTab = position
        viewPager?.setCurrentItem(position, smoothScroll)
        updateTabStyles()
    }

    private fun onTabClick(position: Int) {
        // A null listener allows every tap; only an explicit false blocks it.
        if (!enableTabItemClick || listener?.isTabSelectable(position) == false) {
            return
        }
        if (position == currentTab) {
            listener?.onTabReselect(position)
        } else {
            // Switches before calling onTabSelect, so the listener already sees the new
            // currentTab.
            setCurrentTab(position)
            listener?.onTabSelect(position)
        }
    }

    private fun updateTabStyles() {
        for (index in 0 until tabsContainer.childCount) {
            (tabsContainer.getChildAt(index) as? TextView)?.let { tab ->
                val selected = index == currentTab
                tab.isSelected = selected
                tab.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no tab at currentTab, as in an empty row, nothing is drawn.
        val tab = getTabView(currentTab) ?: return
        if (!drawIndicator) {
            return
        }
        // A tab from 0 to 200 px centres at 100; at density 3 the 16 dp line spans 76 to 124 px, 6
        // px high at the bottom.
        val centerX = (tab.left + tab.right) / 2f
        canvas.drawRect(
            centerX - indicatorWidth / 2, height - indicatorHeight,
            centerX + indicatorWidth / 2, height.toFloat(), indicatorPaint
        )
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Paging updates the styles but calls none of the listener's methods.
     */
    override fun onPageSelected(position: Int) {
        currentTab = position
        updateTabStyles()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Converts dp to pixels with the current display density.
     */
    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}

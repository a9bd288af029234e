/*
 * Lays out one TabView per tab item in a horizontal row sized to three fifths of the screen width,
 * and tracks which position is selected. setTabs rebuilds the row and settles the first selection.
 * Clicks go through onClick to setCurrentItem, which moves the selected flag in the item list,
 * notifies listeners and rebinds every view. The item list is kept by reference, so the selected
 * flags written here change the caller's items.
 */
package com.dalralor.entrance.widget.tab

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.dalralor.foundation.utils.ScreenUtils

class TabViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var tabInfoList: List<TabItemInfoWithStatus>? = null
    var currentPosition: Int = 0
        private set
    var mTabSelectListener: TabSelectListener? = null
    var tabSwitchListener: ((TabView?,TabView?) -> Unit)? = null

    private var tabViewsByName = mutableMapOf<String, TabView>()
    var mCurrentTabView: TabView? = null
    private var lastTabView: TabView? = null

    /**
     * 通过tab唯一名称设置tab上的红点
     */
    fun setTabRedDot(tabName: String, show: Boolean) {
        // Finds the tab by name in the item list and uses the child at the same index. An unknown
        // name, no tabs yet, or an index past the last child does nothing.
        val tabInfoTabs = this.tabInfoList ?: return
        val index = tabInfoTabs.indexOfFirst {
            it.tabInfo.name == tabName
        }
        val tabCnt = childCount
        if (index < 0 || tabCnt <= index) {
            return
        }
        val tabView = getChildAt(index) as TabView
        tabView.setRedDotVisible(show)
    }

    private fun refreshTabViews() {
        tabInfoList?.forEachIndexed { index, tabItemInfoWithStatus ->
            val tabView = getChildAt(index) as TabView
            tabView.bindTabInfo(tabItemInfoWithStatus,false)
        }
    }

    override fun onClick(tabView: View) {
        // Relies on the tag that createTabView stores, which is the tab's index.
        setCurrentItem(tabView.tag as Int)
    }

    /**
     * Reselecting the current index only fires onTabReselected. A new index moves the selected
     * flag, notifies the listener and then rebinds all tabs. tabSwitchListener fires in both cases
     * with the new and the previous view.
     */
    fun setCurrentItem(index: Int) {
        if (currentPosition == index) {
            mTabSelectListener?.onTabReselected(currentPosition)
        } else {
            tabInfoList?.get(currentPosition)?.selected = false
            tabInfoList?.get(index)?.selected = true
            currentPosition = index
            mTabSelectListener?.onTabSelected(index)

            refreshTabViews()
        }
        // This also runs on reselect, so tabSwitchListener can receive the same view as both
        // current and previous. On the first call the previous view is null.
        mCurrentTabView = getChildAt(index) as TabView
        tabSwitchListener?.invoke(mCurrentTabView,lastTabView)

        lastTabView = mCurrentTabView
    }

    /**
     * If no item is selected, currentPosition resets to 0 and the first item is marked selected.
     */
    fun setTabs(homeTabInfoList: List<TabItemInfoWithStatus>) {
        removeAllViews()
        tabInfoList = homeTabInfoList

        currentPosition = 0
        for ((index, tabItemInfoWithStatus) in homeTabInfoList.withIndex()) {
            if (tabItemInfoWithStatus.selected) {
                currentPosition = index
                break
            }
        }
        // getOrNull keeps an empty list from throwing here.
        homeTabInfoList.getOrNull(currentPosition)?.selected = true

        layoutParams = layoutParams.apply {
            // For example, on a screen 1080 pixels wide the row is 648 pixels wide.
            width = ScreenUtils.getScreenWidth() * 3 / 5
        }

        homeTabInfoList.forEachIndexed { index, itemInfoWithStatus ->
            val tabView = createTabView(index, homeTabInfoList.size)
            tabView.bindTabInfo(itemInfoWithStatus, true)
            addView(tabView)
            tabViewsByName[itemInfoWithStatus.tabInfo.name] = tabView
        }
    }

    private fun createTabView(index: Int, count: Int): TabView {
        val tabView = TabView(context)
        val extraMargin = (layoutParams as? MarginLayoutParams)?.let {
            it.marginStart + it.marginEnd
        } ?: 0
        // Example: a 1080-pixel screen, 24 pixels of padding on each side, no margins and 4 tabs
        // give (648 - 48) / 4 = 150 pixels per tab. Integer division drops any remainder.
        val tabWidth =
            (ScreenUtils.getScreenWidth() * 3 / 5 - paddingStart - paddingEnd - extraMargin) / count
        tabView.layoutParams = LayoutParams(tabWidth, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        }
        tabView.tag = index
        tabView.setOnClickListener(this)
        return tabView
    }
    /**
     * setCurrentItem calls onTabSelected for a new position and onTabReselected for the current
     * one.
     */
    interface TabSelectListener{
        fun onTabSelected(position: Int)

        fun onTabReselected(position: Int)
    }

    companion object
}

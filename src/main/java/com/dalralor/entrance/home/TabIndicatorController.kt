/*
 * Keeps a tab RecyclerView and an indicator view in step with the ViewPager2 this callback is
 * registered on. A drag start anchors the gesture at the selected page and clears the cached
 * indicator start and step. Scroll callbacks compare the page with that anchor and scroll the tab
 * list when the direction flips. Only while the tab list is still do they move the indicator and
 * pass progress to listeners. Each method first asks PatchProxy and returns at once when it
 * reports the call as supported.
 */
package com.dalralor.entrance.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.foundation.utils.dp

class TabIndicatorController(
    private val categoryRecycler: RecyclerView,
    private val viewPager: ViewPager2,
    private val divider: View
) : ViewPager2.OnPageChangeCallback() {

    // 初始位置
    private var anchorPosition = 0

    /**
     * Copied into anchorPosition when a drag starts, so each gesture is measured from the page it began on.
     */
    private var selectedPosition = 0

    // 标记滑动方向
    private var scrollingForward: Boolean? = null

    // 最开始计算指示点位置，用于后续分发
    private var indicatorStartX = 0f

    // 每单份item 的长度
    private var indicatorOffset = 0

    // 标记是否有位移
    private var hasOffset = false

    /**
     * A set, so an equal listener added twice is notified once.
     */
    private val listeners = mutableSetOf<ScrollProgressListener>()

    fun addListener(listener: ScrollProgressListener) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, changeQuickRedirect, false, 1439).isSupported) {
            return
        }
        listeners.add(listener)
    }

    /**
     * Only attached children are searched, so a tab scrolled off screen gives null.
     */
    private fun findViewAtPosition(position: Int): View? {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 1436)
        if (proxyResult.isSupported) {
            return proxyResult.result as View?
        }

        for (i in 0 until categoryRecycler.childCount) {
            val child = categoryRecycler.getChildAt(i)
            if (child != null && position == categoryRecycler.getChildAdapterPosition(child)) {
                return child
            }
        }

        return null
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(state), this, changeQuickRedirect, false, 1435).isSupported) {
            return
        }
        super.onPageScrollStateChanged(state)
        // Zeroing start and step makes the next scroll callback measure them again; a null
        // direction makes that callback count as a flip and scroll the tab list.
        if (ViewPager2.SCROLL_STATE_DRAGGING == state) {
            indicatorStartX = 0f
            indicatorOffset = 0
            anchorPosition = selectedPosition
            scrollingForward = null
        }
    }

    override fun onPageSelected(position: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 1444).isSupported) {
            return
        }
        super.onPageSelected(position)
        selectedPosition = position

        // No fractional offset seen and an idle pager means the page changed without scroll
        // callbacks, so listeners get the new page here with offset 0.
        if (!hasOffset) {
            // 不滑动直接点击barItem
            if (ViewPager2.SCROLL_STATE_IDLE == viewPager.scrollState) {
                notifyScrolled(position, 0f)
            }
        }
    }

    /**
     * Step width is the tab width plus 32 dp plus both margins, e.g. 100 px wide with 8 px margins
     * is 116 px plus 32 dp. Falls back to the selected child, then to 0.
     */
    private fun getItemWidthWithMargin(position: Int): Int {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 1443)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        for (i in 0 until categoryRecycler.childCount) {
            val child = categoryRecycler.getChildAt(i)
            if (child != null && position == categoryRecycler.getChildAdapterPosition(child)) {
                return child.width + 32.dp() + ((child.layoutParams as? RecyclerView.LayoutParams)?.marginStart ?: 0) + ((child.layoutParams as? RecyclerView.LayoutParams)?.marginEnd ?: 0)
            }
        }

        for (i in 0 until categoryRecycler.childCount) {
            val child = categoryRecycler.getChildAt(i)
            if (child != null && child.isSelected) {
                return child.width + 32.dp() + ((child.layoutParams as? RecyclerView.LayoutParams)?.marginStart ?: 0) + ((child.layoutParams as? RecyclerView.LayoutParams)?.marginEnd ?: 0)
            }
        }
        return 0
    }

    // 分发滚动进度给所有监听者
    private fun notifyScrolled(position: Int, positionOffset: Float) {
        if (PatchProxy.proxy(arrayOf<Any>(position, positionOffset), this, changeQuickRedirect, false, 1440).isSupported) {
            return
        }
        listeners.forEach {
            it.onScrollProgress(position, positionOffset)
        }
    }

    private fun scrollCategoryIntoView(position: Int, isForward: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(position, isForward), this, changeQuickRedirect, false, 1442).isSupported) {
            return
        }
        val adapter = categoryRecycler.adapter ?: return
        val size = adapter.itemCount

        var target = -1
        var firstPositionFound: Int? = null
        var found = false
        for (i in categoryRecycler.childCount - 1 downTo 0) {
            val child = categoryRecycler.getChildAt(i) ?: continue
            val adapterPosition = categoryRecycler.getChildAdapterPosition(child)
            if (i == 0) {
                firstPositionFound = adapterPosition
            }
            if (position == adapterPosition) {
                target = i
                found = true
                break
            }
        }

        // An unattached tab at or after the first visible one lies past the end, so the item count
        // is used as its index; otherwise -1 marks it before the start.
        if (!found && firstPositionFound != null && firstPositionFound <= position) {
            target = size
        }

        scrollCategoryTo(target, position, isForward, categoryRecycler.childCount, size)
    }

    private fun scrollToValidPosition(basePosition: Int, offset: Int, size: Int, isForward: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(basePosition, offset, size, isForward), this, changeQuickRedirect, false, 1437).isSupported) {
            return
        }
        // Tries base + offset down to base in the given direction and smooth-scrolls to the first
        // one inside 0 until size, e.g. forward from 18 with size 20 tries 20, then scrolls to 19.
        for (i in offset downTo 0) {
            val delta = if (isForward) i else -i
            val legalPosition = basePosition + delta
            if (legalPosition !in 0 until size) continue
            categoryRecycler.smoothScrollToPosition(legalPosition)
            return
        }
    }

    private fun scrollCategoryTo(
        targetIndex: Int,
        position: Int,
        isForward: Boolean,
        childCount: Int,
        size: Int
    ) {
        if (PatchProxy.proxy(arrayOf<Any>(targetIndex, position, isForward, childCount, size), this, changeQuickRedirect, false, 1438).isSupported) {
            return
        }
        when {
            // 触底
            childCount - 1 <= targetIndex + 2 -> {
                // Target among the last three children or past the end: look up to two tabs ahead,
                // starting one lower when moving back; e.g. forward from 10 with 20 items scrolls
                // to 12.
                val basePosition = position - if (isForward.not()) 1 else 0
                scrollToValidPosition(basePosition, 2, size, true)
            }
            // 触顶
            targetIndex - 2 <= 0 -> {
                // Target among the first three children or before the start: look up to two tabs
                // back. With three or fewer children the branch above always wins for an attached
                // tab.
                val basePosition = position + if (isForward) 1 else 0
                scrollToValidPosition(basePosition, 2, size, false)
            }
            // 保持在中间
            else -> {
                scrollToValidPosition(position, 2, size, isForward)
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(position, positionOffset, positionOffsetPixels), this, changeQuickRedirect, false, 1441).isSupported) {
            return
        }
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)

        hasOffset = positionOffset > 0f

        // 滑动方向
        val isForward = position >= anchorPosition
        // The direction counts as flipped on the first callback after a drag start; going back,
        // the tab revealed is position + 1, since position is the first page shown.
        if (scrollingForward != isForward) {
            scrollingForward = isForward
            scrollCategoryIntoView(position + (if (isForward) 0 else 1), scrollingForward == true)
        }

        // Listeners and the indicator are updated only while the tab list is idle and not
        // smooth-scrolling.
        if (categoryRecycler.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            if (categoryRecycler.layoutManager?.isSmoothScrolling == false) {
                // 首次计算指示器起始位置
                if (0f == indicatorStartX) {
                    // Tab centre minus half the indicator width, e.g. x 200, width 80, indicator
                    // 20 gives 230; a missing tab gives 0.
                    indicatorStartX = (findViewAtPosition(position + (if (isForward) 0 else 1))?.run {
                        x + width / 2 - (divider.layoutParams?.width ?: 0) / 2
                    } ?: 0).toFloat()
                    divider.x = indicatorStartX
                }
                
                notifyScrolled(position, positionOffset)
                // 初始计算移动距离
                if (0 == indicatorOffset) {
                    indicatorOffset = getItemWidthWithMargin(position + (if (isForward) 1 else 0))
                }

                // 计算 indicator
                if (isForward) {
                    // Fraction of one step plus whole pages passed since the anchor, e.g. anchor
                    // 2, position 3, offset 0.5, step 120 gives start plus 180.
                    divider.x = indicatorStartX + (indicatorOffset * positionOffset) + (indicatorOffset * (position - anchorPosition))
                } else {
                    // Moves back from tab position + 1 by the unfinished part, e.g. offset 0.25
                    // and step 120 gives start minus 90.
                    divider.x = indicatorStartX - (indicatorOffset * (1f - positionOffset))
                }
            }
        }
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

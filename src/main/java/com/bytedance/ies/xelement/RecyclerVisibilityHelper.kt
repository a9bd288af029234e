/*
 * Tracks which adapter positions of a RecyclerView are on screen and reports each position that
 * enters or leaves that range. Either a RecyclerView scroll listener or a ViewTreeObserver
 * scroll-changed listener reads the first and last visible positions from a LinearLayoutManager
 * and passes them to dispatchVisibleRange. Neither listener reads anything while the view is
 * hidden or off screen. dispatchVisibleRange compares the new range with the stored firstPosition
 * and lastPosition and reports only the positions that changed at each edge. Both paths share that
 * stored range.
 */
package com.bytedance.ies.xelement

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Helper for recyclerview to monitor visible item range.
 * 通过recyclerview内item的可视化区域计算，监听可视化变化.
 */
public class RecyclerVisibilityHelper {
  /**
   * Receives the callbacks; while it is null, ranges are still tracked but nothing is reported.
   */
  private var listener: VisibilityListener? = null

  // 可见 item 的范围
  private var firstPosition = -1
  /**
   * Inclusive end of the last dispatched range. It is only meaningful once firstPosition is no
   * longer -1, which marks that no range has been seen yet.
   */
  private var lastPosition = 0

  private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

  /**
   * Recyclerview visible item range listener.
   */
  public interface VisibilityListener {
    fun onItemVisible(position: Int)
    fun onItemInvisible(position: Int)
  }

  private val scrollListener = object : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      super.onScrolled(recyclerView, dx, dy)
      if (!recyclerView.isVisibleOnScreen()) {
        return
      }
      // A non-linear layout manager yields null here, as with the safe cast in
      // ScrollChangedListener.
      val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
      if (layoutManager != null) {
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // -1 means no item is visible, and last below first would be an empty range; both cases
        // are skipped.
        if (first != -1 && last - first >= 0) {
          dispatchVisibleRange(first, last)
        }
      }
    }
  }

  /**
   * attach [RecyclerView.OnScrollListener] to RecycylerView.
   */
  public fun attachScrollListener(recyclerView: RecyclerView) {
    recyclerView.addOnScrollListener(scrollListener)
  }

  /**
   * Monitor visible range by ViewTreeObserver.OnScrollChangedListener.
   */
  public fun attachScrollChangedListener(recyclerView: RecyclerView) {
    // The instance is kept so that detach removes the same object; a second attach overwrites the
    // reference.
    scrollChangedListener = ScrollChangedListener(recyclerView, this)
    recyclerView.viewTreeObserver?.addOnScrollChangedListener(scrollChangedListener)
  }

  /**
   * Stop monitoring visible range by ViewTreeObserver.OnScrollChangedListener.
   */
  public fun detachScrollChangedListener(recyclerView: RecyclerView) {
    recyclerView.viewTreeObserver?.removeOnScrollChangedListener(scrollChangedListener)
    scrollChangedListener = null
  }

  /**
   * Edges are handled separately, so only positions outside the overlap get callbacks. For
   * example, going from 3..7 to 5..9 reports 3 and 4 invisible and 8 and 9 visible, with no
   * callbacks for 5..7.
   */
  private fun dispatchVisibleRange(first: Int, last: Int) {
    if (last - first >= 0) {
      // On the first call there is no previous range, so every position in the range is reported
      // visible.
      if (firstPosition == -1) {
        firstPosition = first
        lastPosition = last
        for(p in first .. last) {
          listener?.onItemVisible(p)
        }
        return
      }

      // 和上方不重叠的部分，visibility 发生变化
      if (first != firstPosition) {
        if (first > firstPosition) {
          for (p in firstPosition until first) {
            listener?.onItemInvisible(p)
          }
        } else { // first < firstPosition
          for (p in first until firstPosition) {
            listener?.onItemVisible(p)
          }
        }
        firstPosition = first
      }

      // 和下方不重叠的部分，visibility 发生变化
      if (last != lastPosition) {
        if (last > lastPosition) {
          for (p in lastPosition until last) {
            // Looping from lastPosition to last-1 and adding one reports lastPosition+1 through
            // last, the positions newly past the old bottom; for example, 7 to 9 reports 8 and 9.
            listener?.onItemVisible(p + 1)
          }
        } else { // last < lastPosition
          for (p in last until lastPosition) {
            // Likewise reports last+1 through lastPosition, which fell off the bottom; for
            // example, 9 to 7 reports 8 and 9.
            listener?.onItemInvisible(p + 1)
          }
        }
        lastPosition = last
      }
    }
  }

  /**
   * 提供 ScrollChange 事件监听，其中滚动实现由系统提供，可用于更加底层的滚动监听。
   */
  private class ScrollChangedListener(private val recyclerView: RecyclerView, private val helper: RecyclerVisibilityHelper) :
    ViewTreeObserver.OnScrollChangedListener {

    /**
     * Fires on scroll changes anywhere in the view tree, so it rereads the range each time, with
     * the same checks as the scroll listener.
     */
    override fun onScrollChanged() {
      if (!recyclerView.isVisibleOnScreen()) {
        return
      }
      val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
      if (layoutManager != null) {
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first != -1 && last - first >= 0) {
          helper.dispatchVisibleRange(first, last)
        }
      }
    }
  }

  public companion object {
    @JvmStatic
    private fun View?.isVisibleOnScreen(): Boolean {
      // A null or non-VISIBLE view counts as off screen. Otherwise getGlobalVisibleRect decides
      // whether any part is visible, and the filled Rect is discarded.
      return if (this != null && this.visibility == View.VISIBLE) {
        this.getGlobalVisibleRect(Rect())
      } else {
        false
      }
    }
  }
}

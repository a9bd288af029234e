package com.dalralor.entrance.home.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.mocking.CustomMockableMavericksView
import com.dalralor.platform.base.arch.AbsBaseFragment

/**
 * 扩展抽象父类
 */
abstract class HomeBaseFragment : AbsBaseFragment(), CustomMockableMavericksView {
    // false while the list sits at its top and is scrolled upwards, true otherwise
    var headerVisible: Boolean = true

    abstract fun scrollToTop()
    abstract fun isAtTop(): Boolean

    // the page's list scrolls inside the page, so the page itself is always at its bottom
    open fun isAtBottom(): Boolean = true

    open fun onDataRefresh() {}

    // the pages set themselves up in initViews and initListeners
    override fun prepare() {}

    fun getRecyclerScrollListener() = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // At the top (canScrollVertically(-1) is false), only an upward scroll (dy < 0) hides
            // the header.
            if (!recyclerView.canScrollVertically(-1)) {
                if (dy < 0) {
                    headerVisible = false
                } else {
                    headerVisible = true
                }
            } else {
                headerVisible = true
            }
        }
    }

    fun getNestedScrollListener() =
        androidx.core.widget.NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (!v.canScrollVertically(-1)) {
                // At the top, only an upward scroll (scrollY below oldScrollY) hides the header.
                // Any other position keeps it shown.
                if (scrollY - oldScrollY < 0) {
                    headerVisible = false
                } else {
                    headerVisible = true
                }
            } else {
                headerVisible = true
            }
        }

    private var viewCache: HashMap<Int, View?>? = null
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A cached null is not reused, because the elvis falls through and searches again. Without
        // a view, nothing is cached.
        return viewCache?.get(id) ?: view?.let {
            val found = it.findViewById<View>(id)
            viewCache?.put(id, found)
            found
        }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy and must not be returned for the next
        // one.
        clearViewCache()
    }

}

package com.bytedance.ies.xelement.viewpager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

/**
 * The view of an x-viewpager-pro element: its items' views as the pages of a ViewPager, titled by
 * their tags, and the tab layout that switches them once one is set.
 */
class Pager(context: Context) : LinearLayout(context) {
    val mViewPager = ViewPager(context)
    private val pages = mutableListOf<View>()
    private val titles = mutableListOf<String>()
    private var tabLayoutUpdateListener: TabLayoutUpdateListener? = null
    var enableTabbarDrag = true

    var mTabLayout: TabLayout? = null
        set(value) {
            field = value
            value?.let { tabLayoutUpdateListener?.onTabLayoutUpdate(it, enableTabbarDrag) }
        }

    private val adapter = object : PagerAdapter() {
        override fun getCount(): Int = pages.size

        override fun isViewFromObject(view: View, item: Any): Boolean = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            pages[position].also { container.addView(it) }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        override fun getPageTitle(position: Int): CharSequence = titles[position]

        override fun getItemPosition(item: Any): Int = pages.indexOf(item).takeIf { it >= 0 } ?: POSITION_NONE
    }

    init {
        orientation = VERTICAL
        mViewPager.adapter = adapter
        addView(mViewPager, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun setTabLayoutUpdateListener(listener: TabLayoutUpdateListener) {
        tabLayoutUpdateListener = listener
    }

    /** Lets the tab layout switch this pager's pages and show their titles. */
    fun addTabView(tabLayout: TabLayout) {
        tabLayout.setupWithViewPager(mViewPager)
    }

    fun addPage(index: Int, page: View, title: String) {
        pages.add(index, page)
        titles.add(index, title)
        adapter.notifyDataSetChanged()
    }

    fun setPageTitle(page: View, title: String) {
        val index = pages.indexOf(page)
        if (index >= 0) {
            titles[index] = title
            adapter.notifyDataSetChanged()
        }
    }

    fun getPageCount(): Int = pages.size

    interface TabLayoutUpdateListener {
        fun onTabLayoutUpdate(mTab: TabLayout, enableTabbarDrag: Boolean)
    }
}

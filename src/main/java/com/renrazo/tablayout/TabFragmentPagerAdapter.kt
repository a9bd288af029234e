package com.renrazo.tablayout

import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager adapter over [TabFragmentItem]s: each page creates its item's fragment with the item's
 * arguments, the page title is the tab title, and the fragments currently attached are kept by
 * position. The context is taken as callers pass it; the fragments need none to be created.
 */
class TabFragmentPagerAdapter(
    context: Context?,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    private val items = mutableListOf<TabFragmentItem>()
    /**
     * Keyed by position. It holds a fragment only from instantiateItem until destroyItem for that
     * position.
     */
    private val fragments = SparseArray<Fragment>()

    fun setItems(newItems: List<TabFragmentItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun getFragment(position: Int): Fragment? = fragments.get(position)

    /**
     * This is the live map, not a copy, so callers see later attaches and removals.
     */
    fun getFragments(): SparseArray<Fragment> = fragments

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Fragment {
        val item = items[position]
        // The class needs a public no-argument constructor, or newInstance throws. The item's
        // Bundle itself becomes the arguments.
        return item.fragmentClass.newInstance().apply { arguments = item.arguments }
    }

    override fun getPageTitle(position: Int): CharSequence = items[position].tabInfo.title

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The super call reuses a fragment the manager already holds for this position. getItem
        // runs only when it holds none.
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, item)
    }
}

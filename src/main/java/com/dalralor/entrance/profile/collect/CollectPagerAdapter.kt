/*
 * Pages a fixed set of fragments, one per tab, with each title taken from the same index; the
 * fragment list sets the page count.
 */
package com.dalralor.entrance.profile.collect

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CollectPagerAdapter (
    fragmentManager: FragmentManager,
    private val titles: List<String>,
    private val fragments: List<Fragment>
    ) : FragmentPagerAdapter(fragmentManager) {

    // override getCount
    @Override
    override fun getCount(): Int {
        return fragments.size
    }

    // override getItem
    @Override
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    // override getPageTitle
    @Override
    override fun getPageTitle(position: Int): CharSequence {
        // titles must have at least as many entries as fragments, or this throws
        // IndexOutOfBoundsException.
        return titles[position]
    }
}

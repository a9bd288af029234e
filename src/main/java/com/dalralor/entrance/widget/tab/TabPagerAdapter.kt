/*
 * Supplies ViewPager2 with one fragment per tab by creating each tab's fragment class reflectively
 * and then setting it up according to its type. The page count and the fragment class for each
 * position both come from tabInfo. getFragment returns null for a position whose fragment has not
 * been created yet.
 */
package com.dalralor.entrance.widget.tab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.dalralor.entrance.home.HomeFragment
import com.dalralor.platform.flutter.FlutterPracticeFragment
import com.dalralor.platform.flutter.PracticeRouteHelper

/**
 * Builds one page per entry in tabInfo.tabs and keeps the fragments it creates, keyed by
 * position.
 */
class TabPagerAdapter(
    private var tabInfo: TabList,
    private val mainBottomTab: TabViewGroup,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    private var fragments: MutableMap<Int, Fragment> = mutableMapOf()

    override fun getItemCount(): Int {
        return tabInfo.tabs.size
    }

    fun getFragment(position: Int): Fragment? {
        return fragments[position]
    }

    override fun createFragment(position: Int): Fragment {
        // newInstance needs a public no-argument constructor on the tab's fragment class, and a
        // position past tabs.size throws.
        val fragment = tabInfo.tabs[position].tabInfo.tabFragmentClass.newInstance()
        fragments[position] = fragment
        if (fragment is HomeFragment) {
            // Each HomeFragment gets a new callback and the bottom tab bar that was passed to this
            // adapter.
            fragment.setCeilingListener(HomeFragmentCallback())
            fragment.setBottomView(mainBottomTab)
        } else if (fragment is FlutterPracticeFragment) {
            PracticeRouteHelper.applyPracticeRoute(fragment)
        }
        return fragment
    }

    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
    }
}

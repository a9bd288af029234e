/*
 * Hosts the app's main screen: a ViewPager2 of three pages and a bottom TabViewGroup, both fed
 * from one TabList. Swiping is turned off, so pages change only when onTabSelected calls
 * setCurrentItem, which also logs click and page-entry events using names from getTabName. A bus
 * subscription that lasts from prepare to onDestroy lets FlutterTabChangeEvent show or hide the
 * bottom bar. A LiveData observer on the aggregate red dot drives the dot on the "mine" tab. Each
 * method first passes its call to PatchProxy.proxy; when the result reports isSupported, it
 * returns at once, with that result where one is due, and skips its own body.
 */
package com.dalralor.entrance.main

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.messagebus.BusProvider
import com.ss.android.messagebus.Subscriber
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.fragments.ai.AiWebPreloader
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.entrance.widget.tab.TabList
import com.dalralor.entrance.widget.tab.TabPagerAdapter
import com.dalralor.entrance.widget.tab.TabViewGroup
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.event.FlutterTabChangeEvent
import com.dalralor.platform.flutter.FlutterPracticeFragment
import com.dalralor.platform.reddot.BaseRedDot
import com.dalralor.platform.reddot.AggregateRedDot
import com.dalralor.platform.reddot.RedDotManager
import com.dalralor.platform.services.IAccountService
import com.dalralor.platform.services.Services
import org.json.JSONObject

/**
 * Main entry page.
 */
class NewMainFragment : BaseVMFragment<MainViewModel>(), TabViewGroup.TabSelectListener {
    companion object {
        /**
         * Passed to every PatchProxy.proxy call in this class except the anonymous red-dot
         * observer's, which has its own field.
         */
        @JvmField
        var patchRedirect13: ChangeQuickRedirect? = null
    }

    override fun getLayoutId(): Int = R.layout.entrance_new_main_fragment

    /**
     * Delegates to observeUiState, so the base class receives the fragment-scoped MainViewModel
     * that ViewModelProviders keeps for this fragment.
     */
    override fun createViewModel(): MainViewModel = observeUiState()

    override fun prepare() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                patchRedirect13,
                false,
                1938
            ).isSupported
        ) {
            return
        }
        // This registration is what routes FlutterTabChangeEvent to onTabShowChange, and it lasts
        // until onDestroy, which comes after the view is gone.
        BusProvider.register(this)
        AiWebPreloader.createWebView()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                patchRedirect13,
                false,
                1939
            ).isSupported
        ) {
            return
        }
        super.onDestroy()
        // Unregisters after super.onDestroy, so the bus stops delivering events to this fragment.
        BusProvider.unregister(this)
    }

    /**
     * Called after switching to page 0 or 2, so those pages show the bar even if a
     * FlutterTabChangeEvent hid it earlier.
     */
    private fun showBottomTab(){
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                patchRedirect13,
                false,
                1933
            ).isSupported
        ) {
            return
        }
        requireView().findViewById<TabViewGroup>(R.id.mainBottomTab).visibility = View.VISIBLE
    }

    /**
     * Passed to both the pager adapter and the bottom bar in initViews; the bar's tabs come from
     * its tabs list.
     */
    private val tabSelector = TabList()
    /**
     * Null until initViews builds it; isFlutterPracticeBackable treats a null adapter as not
     * backable.
     */
    private var pagerAdapter: TabPagerAdapter? = null

    fun observeUiState(): MainViewModel {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            patchRedirect13,
            false,
            1934
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as MainViewModel
        }
        // A supported proxy result replaces this lookup.
        return ViewModelProviders.of(this).get(MainViewModel::class.java)
    }

    fun isFlutterPracticeBackable(): Boolean {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            patchRedirect13,
            false,
            1941
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }

        val pager = requireView().findViewById<ViewPager2>(R.id.mainPager)
        // Only the flutter page at position 1 can consume a back press; on any other page, when
        // page 1 is another tab (the flutter tab is off), or when no fragment exists at position 1
        // yet, this returns false.
        return if (pager.currentItem == 1) {
            (pagerAdapter?.getFragment(1) as? FlutterPracticeFragment)?.popRoute2() ?: false
        } else {
            false
        }
    }

    override fun initListeners(view: View) {
        if (PatchProxy.proxy(
                arrayOf<Any>(view),
                this,
                patchRedirect13,
                false,
                1937
            ).isSupported
        ) {
            return
        }
        // Makes this fragment the bar's listener, so taps reach onTabSelected and onTabReselected.
        requireView().findViewById<TabViewGroup>(R.id.mainBottomTab).mTabSelectListener = this
    }

    /**
     * Delivered through the bus registration made in prepare.
     */
    @Subscriber
    fun onTabShowChange(event: FlutterTabChangeEvent) {
        if (PatchProxy.proxy(
                arrayOf<Any>(event),
                this,
                patchRedirect13,
                false,
                1932
            ).isSupported
        ) {
            return
        }
        // The bus registration outlives the view (it ends in onDestroy, after onDestroyView), so
        // an event can arrive when there is no view, and requireView would then throw.
        if (view == null) return
        // isShowTab false makes the bar visible and true hides it; INVISIBLE, unlike GONE, keeps
        // the bar's space in the layout.
        if (!event.isShowTab) {
            requireView().findViewById<TabViewGroup>(R.id.mainBottomTab).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TabViewGroup>(R.id.mainBottomTab).visibility = View.INVISIBLE
        }
    }

    /**
     * Tapping the tab that is already selected does nothing here.
     */
    override fun onTabReselected(i: Int) {}

    /**
     * Each branch reads the current page before switching, so fromTabName names the page being
     * left; for example, tapping tab 2 while on page 0 logs enter_from "search_homepage".
     */
    override fun onTabSelected(i: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(i),
                this,
                patchRedirect13,
                false,
                1931
            ).isSupported
        ) {
            return
        }
        when (i) {
            0 -> {
                val fromTabName = getTabName(requireView().findViewById<ViewPager2>(R.id.mainPager).currentItem)
                // The .also is attached to setCurrentItem, so the enter-page event is logged only
                // when the page actually changes; the click_button event below is logged on every
                // tap, even when already on page 0. Passing false to setCurrentItem makes the
                // switch instant.
                if (requireView().findViewById<ViewPager2>(R.id.mainPager).currentItem != 0) requireView().findViewById<ViewPager2>(R.id.mainPager).setCurrentItem(0, false).also {
                    EntranceLogUtils.logEnterPageEvent("search_homepage", fromTabName, "click_button")
                }

                JSONObject().apply {
                    put("enter_from", fromTabName)
                    put("enter_event", "click_button")
                    EntranceLogUtils.logEvent("click_button", "search_homepage", null, this)
                }
                showBottomTab()
            }
            1 -> {

                val fromTabName = getTabName(requireView().findViewById<ViewPager2>(R.id.mainPager).currentItem)
                // Unlike pages 0 and 2, this branch logs no enter-page event and does not call
                // showBottomTab, so bar visibility on this page is left to FlutterTabChangeEvent.
                if (requireView().findViewById<ViewPager2>(R.id.mainPager).currentItem != 1) requireView().findViewById<ViewPager2>(R.id.mainPager).setCurrentItem(1, false)
                JSONObject().apply {
                    put("enter_from", fromTabName)
                    put("enter_event", "click_button")

                    EntranceLogUtils.logEvent("click_button", "test_list", null, this)
                }


            }
            2 -> {
                val fromTabName = getTabName(requireView().findViewById<ViewPager2>(R.id.mainPager).currentItem)
                if (requireView().findViewById<ViewPager2>(R.id.mainPager).currentItem != 2) requireView().findViewById<ViewPager2>(R.id.mainPager).setCurrentItem(2, false).also {
                    EntranceLogUtils.logEnterPageEvent("my_profile", fromTabName, "click_button")
                }
                JSONObject().apply {
                    put("enter_from", fromTabName)
                    put("enter_event", "click_button")

                    EntranceLogUtils.logEvent("click_button", "my_profile", null, this)
                }
                showBottomTab()
            }
        }
    }

    private fun getTabName(pos: Int):String{
        // Any position other than 0, 1 or 2 falls back to "search_homepage".
        return when(pos){
            0 -> "search_homepage"
            1 -> "test_list"
            2 -> "my_profile"
            else -> "search_homepage"
        }
    }

    override fun initViews(view: View, bundle: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(view, bundle),
                this,
                patchRedirect13,
                false,
                1935
            ).isSupported
        ) {
            return
        }
        // Page fragments are managed by childFragmentManager under this fragment's lifecycle, so
        // they are children of this fragment.
        pagerAdapter = TabPagerAdapter(
            tabSelector,
            requireView().findViewById(R.id.mainBottomTab),
            childFragmentManager,
            lifecycle
        )
        requireView().findViewById<ViewPager2>(R.id.mainPager).adapter = pagerAdapter
        // With swiping off, setCurrentItem in onTabSelected is the only way the page changes.
        requireView().findViewById<ViewPager2>(R.id.mainPager).isUserInputEnabled = false
        requireView().findViewById<TabViewGroup>(R.id.mainBottomTab).setTabs(tabSelector.tabs)
        // Observing with the view lifecycle as owner stops updates once the view is destroyed.
        RedDotManager.aggregateRedDot.getLiveData().observe(
            viewLifecycleOwner,
            object : Observer<BaseRedDot> {
                // The observer's own field, passed to PatchProxy by onRedDotChanged instead of
                // patchRedirect13.
                var patchRedirect: ChangeQuickRedirect? = null

                override fun onChanged(baseRedDot: BaseRedDot) {
                    onRedDotChanged(baseRedDot)
                }

                fun onRedDotChanged(redDot: BaseRedDot?) {
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(redDot),
                            this,
                            patchRedirect,
                            false,
                            1929
                        ).isSupported
                    ) {
                        return
                    }
                    // The aggregate dot must be an AggregateRedDot; any other type, or null,
                    // throws here.
                    val repository: AggregateRedDot = redDot as AggregateRedDot
                    val statusCleared: Boolean = repository.isStatusCleared
                    val accountService: IAccountService? = Services.getAccountService()
                    // A missing account service counts as logged out.
                    val isLogin = accountService != null && accountService.isLogin
                    // The "mine" dot shows only when the aggregate status is cleared and the user
                    // is logged in; for example, a cleared status while logged out hides it.
                    requireView().findViewById<TabViewGroup>(R.id.mainBottomTab)
                        .setTabRedDot("mine", statusCleared && isLogin)
                }
            })
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                patchRedirect13,
                false,
                1940
            ).isSupported
        ) {
            return
        }
        // Adds nothing to the base teardown beyond the PatchProxy check.
        super.onDestroyView()
    }
}

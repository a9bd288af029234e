/*
 * Handles tab selection on the home fragment's ViewPager2. Tab 1 goes through LoginHelper, all
 * other tabs switch directly, and tabs 0 and 1 also log a click event. For tab 1, runOrElse gets
 * two callbacks: TabLoginAction starts login and leaves the switch to TabLoginResultAction, while
 * TabSelectAction switches at once. Every callback reaches the pager through the fragment held by
 * TabPageSelectedAction.
 */
package com.dalralor.entrance.home

import androidx.viewpager2.widget.ViewPager2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.R
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.entrance.util.LoginHelper
import com.dalralor.platform.base.arch.ActivityAnim
import com.dalralor.platform.services.Services
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

internal class TabPageSelectedAction(
    internal val fragment: HomeFragment
) : Lambda<Unit>(1), Function1<Int, Unit> {

    override fun invoke(i: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(i), this, changeQuickRedirect, false, 1480).isSupported) {
            return
        }
        if (i == 1) {
            // The bookmark page needs a logged-in user.
            LoginHelper.runOrElse(TabLoginAction(this, i), TabSelectAction(this, i))
        } else {
            (fragment.findCachedView(R.id.viewPager) as ViewPager2).setCurrentItem(i, true)
        }
        // Logging happens after the switch is requested, whatever the login outcome. Index 0 logs
        // button_type "hot_file", index 1 logs "my_bookmark", and any other index logs nothing.
        if (i == 0) {
            val params = JSONObject()
            params.put("enter_event", "click_button")
            params.put("button_type", "hot_file")
            EntranceLogUtils.logEvent("click_button", "search_homepage", null, params)
        } else if (i == 1) {
            val params = JSONObject()
            params.put("enter_event", "click_button")
            params.put("button_type", "my_bookmark")
            EntranceLogUtils.logEvent("click_button", "search_homepage", null, params)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/** Opens the login page and switches to the tab once it returns. */
internal class TabLoginAction(
    internal val action: TabPageSelectedAction,
    internal val position: Int
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1478).isSupported) {
            return
        }
        // The tab switch is not done here; it waits for the doAfterLogin callback.
        LoginHelper.requireLogin(
            ActivityAnim.SlideInFromRightWithSlideOut(),
            0L,
            doAfterLogin = TabLoginResultAction(this)
        )
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/** Shows the requested tab after a successful login, otherwise falls back to the first tab. */
internal class TabLoginResultAction(
    private val loginAction: TabLoginAction
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1477).isSupported) {
            return
        }
        val accountService = Services.getAccountService()
        // A null account service is treated the same as a logged-out user.
        if (accountService != null && accountService.isLogin) {
            (loginAction.action.fragment.findCachedView(R.id.viewPager) as ViewPager2)
                .setCurrentItem(loginAction.position, true)
        } else {
            (loginAction.action.fragment.findCachedView(R.id.viewPager) as ViewPager2)
                .setCurrentItem(0, true)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/**
 * Second callback given to runOrElse. It moves the pager to position with smooth scrolling and no
 * account check.
 */
internal class TabSelectAction(
    private val action: TabPageSelectedAction,
    private val position: Int
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1479).isSupported) {
            return
        }
        (action.fragment.findCachedView(R.id.viewPager) as ViewPager2).setCurrentItem(position, true)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

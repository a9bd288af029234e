/*
 * Gates page 1 of the home ViewPager2 behind login when it becomes selected, and passes every
 * other selection straight back to the pager. For page 1, a logged-in user stays there. Otherwise
 * the login flow is started, and its callback either confirms page 1 or sends the pager back to
 * page 0.
 */
package com.dalralor.entrance.home

import androidx.viewpager2.widget.ViewPager2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.R
import com.dalralor.entrance.util.LoginHelper
import com.dalralor.platform.base.arch.ActivityAnim
import com.dalralor.platform.services.Services

class TabPageChangeListener(private val fragment: HomeFragment) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        if (PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 1487).isSupported) {
            return
        }
        super.onPageSelected(position)
        if (position == 1) {
            LoginHelper.runOrElse(
                ifNotLogin = {
                    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1485).isSupported) {
                        return@runOrElse
                    }
                    LoginHelper.requireLogin(
                        ActivityAnim.SlideInFromRightWithSlideOut(), 0L
                    ) {
                        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1484).isSupported) {
                            return@requireLogin
                        }
                        // 已登录则切换到目标页，否则回到第一页
                        if (Services.getAccountService()?.isLogin == true) {
                            // The fragment's view may be gone by the time login finishes; the
                            // switch is skipped then.
                            fragment.view?.findViewById<ViewPager2>(R.id.viewPager)
                                ?.setCurrentItem(position, true)
                        } else {
                            fragment.view?.findViewById<ViewPager2>(R.id.viewPager)
                                ?.setCurrentItem(0, true)
                        }
                    }
                },
                ifLogin = {
                    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1486).isSupported) {
                        return@runOrElse
                    }
                    fragment.requireView().findViewById<ViewPager2>(R.id.viewPager)
                        .setCurrentItem(position, true)
                }
            )
        } else {
            // Other pages re-apply the selected position with smooth scrolling.
            fragment.requireView().findViewById<ViewPager2>(R.id.viewPager)
                .setCurrentItem(position, true)
        }
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Handles the upload button on the home screen. onThrottledClick is gated by login, and its login
 * callback opens a Lynx upload page through the Bullet opener service, then logs an upload click
 * event.
 */
package com.dalralor.entrance.home

import android.net.Uri
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.base.BulletOpener
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.entrance.util.LoginHelper
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.platform.base.arch.ActivityAnim

class UploadClickListener(
    private val fragment: HomeFragment,
) : ThrottledClickListener() {

    override fun onThrottledClick(view: View?) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 1476).isSupported) {
            return
        }
        // 打开上传页面并上报点击事件
        LoginHelper.requireLogin(ActivityAnim.SlideInFromRightWithSlideOut(), 0L) {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1475).isSupported) {
                return@requireLogin
            }
            // Nothing opens when the fragment has no activity or no BulletOpener is registered.
            // The query flags turn on the loading and error views, hide the nav bar and set the
            // status bar colour; surl and el_global_props are percent-encoded so each stays a
            // single query value.
            fragment.activity?.let { activity ->
                ServiceCenter.instance().get(BulletOpener::class.java)?.open(
                    activity,
                    Uri.parse("snssdk://lynx_page?show_loading=1&show_error=1&hide_nav_bar=1" +
                        "&status_bar_color=FFFFFF" +
                        "&need_out_animation=right" +
                        "&surl=https%3A%2F%2Fcdn.example%2Flynx%2Fupload-doc%2Ftemplate.js" +
                        "&el_global_props=%7B%22enter_from%22%3A%22my_profile%22%7D")
                )
            }
            // Runs inside the login callback, so the click is logged only once that callback
            // fires, whether or not the page opened.
            EntranceLogUtils.logEvent("upload", "search_homepage")
        }
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

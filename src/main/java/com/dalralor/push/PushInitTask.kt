/*
 * Sets up push handling. run() registers a settings listener and the app's lifecycle callbacks.
 * The companion's registerDeviceIds forwards the three TeaAgent ids once the login gate passes,
 * then turns on the desktop badge.
 */
package com.dalralor.push

import android.app.Application
import com.bytedance.news.common.settings.f
import com.bytedance.push.b_2
import com.ss.android.agilelogger.ALog
import com.ss.android.common.applog.TeaAgent
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.AppInfoProvider
import com.dalralor.platform.services.Services
import com.dalralor.push.callbacks.PushActivityLifecycleCallbacks
import com.dalralor.push.callbacks.SettingsUpdateListener

/**
 * 推送 SDK 初始化 task
 */
class PushInitTask(private val appInfoProvider: AppInfoProvider): Runnable {

    override fun run() {
        ALog.d("PushInitTask", "PushInitTask")

        //监听配置表推送变化
        f.a(SettingsUpdateListener, false)
        //监听 app 前后切换
        appInfoProvider.application.unregisterActivityLifecycleCallbacks(PushActivityLifecycleCallbacks)
        appInfoProvider.application.registerActivityLifecycleCallbacks(PushActivityLifecycleCallbacks)
    }

    companion object {
        fun registerDeviceIds() {
            val serverDeviceId = TeaAgent.getServerDeviceId()
            val iid = TeaAgent.getInstallId()
            val clientUdid = TeaAgent.getClientUDID()

            // 除非配置明确为 false，否则需要用户已登录才注册
            if (AppUtils.getAppHelper().getPreferences() != false && Services.getAccountService()?.isLogin != true) {
                return
            }
            b_2.a().a(serverDeviceId, iid, clientUdid)

            //设置桌面角标
            DesktopRedBadgeInitTask().run()
        }

        fun init(application: Application) {
            //初始化通用层推送
            b_2.a().a(application)
        }
    }
}

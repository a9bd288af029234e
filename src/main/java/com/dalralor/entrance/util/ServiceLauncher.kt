/*
 * Starts, stops and binds OneClickService from an Activity and records whether a start was last
 * requested. On Android Q and later a start uses startForegroundService; below Q it goes through
 * interceptStartService. That method is also marked as a Lancet proxy for Activity.startService
 * and, when ServiceHookConfig says so, drops the start of WsChannelService by returning null.
 * running and pendingUri are reset on each start and stop, while stopPending is only exposed as
 * state.
 */
package com.dalralor.entrance.util

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build

import com.bytedance.common.wschannel.server.WsChannelService
import com.dalralor.entrance.profile.oneclicksearch.OneClickService
import com.dalralor.xxy.config.ServiceHookConfig

import me.ele.lancet.base.annotations.Proxy
import me.ele.lancet.base.annotations.TargetClass

object ServiceLauncher {

    /**
     * Set true on start and false on stop, only from inside this object; it reflects the calls
     * made, not whether the service is actually alive.
     */
    var running = false
        private set
    var stopPending = false
    /**
     * Cleared on both start and stop, so any URI stored before either call is discarded.
     */
    var pendingUri: Uri? = null

    fun startService(activity: Activity?) {
        // A null activity returns before any state changes, so running keeps its old value.
        if (activity == null) return
        running = true
        pendingUri = null
        val serviceIntent = Intent(activity, OneClickService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.startForegroundService(serviceIntent)
        } else {
            interceptStartService(activity, serviceIntent)
        }
    }

    fun stopService(activity: Activity?) {
        if (activity == null) return
        running = false
        pendingUri = null
        activity.stopService(Intent(activity, OneClickService::class.java))
    }

    fun bindService(activity: Activity?, con: ServiceConnection) {
        // BIND_AUTO_CREATE lets the system create the service for this binding if it is not
        // already running; binding does not touch running.
        val serviceIntent = Intent(activity, OneClickService::class.java)
        activity?.bindService(serviceIntent, con, Context.BIND_AUTO_CREATE)
    }

    // 开关打开时拦截 WsChannelService 的启动，其余服务正常启动
    @Proxy("startService")
    @TargetClass("android.app.Activity")
    @JvmStatic
    fun interceptStartService(activity: Activity, intent: Intent): ComponentName? {
        println("dxb-startService")
        var ignoreStart = false
        // Only when the config flag is on is the intent's target compared, by fully qualified
        // class name, with WsChannelService.
        if (ServiceHookConfig.shouldBlockWsChannel()) {
            // An intent without a component (implicit, or aimed only at a package) is not the
            // WsChannel service and passes through.
            if (WsChannelService::class.java.name == intent.component?.className) {
                ignoreStart = true
                println("dxb-wschannel")
            }
        }

        // A blocked start returns null without starting anything; every other intent is forwarded
        // to activity.startService and its ComponentName returned.
        return if (ignoreStart) null else activity.startService(intent) as ComponentName
    }
}

/*
 * Runs router setup as a Runnable: it passes the router library the app helper values and the
 * package-name list, fills RouteRegistry from the built-in mapping and then from those packages,
 * and registers a RouteLauncher last.
 */
package com.dalralor.platform.router

import com.bytedance.router.m
import com.dalralor.foundation.AppUtils
import com.dalralor.platform.router.launcher.RouteLauncher
import com.dalralor.platform.router.loader.RouteRegistry
import com.dalralor.platform.utils.FbPackageNames

/**
 * 路由初始化任务
 *
 */
class RouterInitTask : Runnable {

    override fun run() {
        val appInfoProvider = AppUtils.getAppHelper()
        m.a("elschema199563")
        m.a(appInfoProvider.isNightMode())
        m.a(appInfoProvider.application)
        m.a(FbPackageNames.fbPackageNames)

        // init must run before loadPlugins so that package entries are added on top of the
        // built-in ones and replace any equal keys.
        RouteRegistry.init()
        RouteRegistry.loadPlugins(FbPackageNames.fbPackageNames)

        m.a(RouteLauncher())
    }
}

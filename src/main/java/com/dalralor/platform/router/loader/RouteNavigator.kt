/*
 * Opens or resolves route URLs. openWithOptions builds a router call from the URL and applies the
 * bundle, each flag and an optional request code before opening it. resolveIntent falls back to
 * RouteLauncher's registry check and Intent building when the router call yields no Intent.
 */
package com.dalralor.platform.router.loader

import android.content.Context
import android.os.Bundle
import com.bytedance.router.f_2
import com.bytedance.router.m
import com.dalralor.platform.base.arch.ActivityAnim
import com.dalralor.platform.router.launcher.RouteLauncher

object RouteNavigator {

    fun createNoAnimBundle(): Bundle {
        return Bundle().also {
            ActivityAnim.putAnim(it, ActivityAnim.NoAnim())
        }
    }

    /**
     * 解析路由意图
     */
    fun resolveIntent(context: Context, schema: String): android.content.Intent? {
        // A non-null result is returned as is. Only a null result triggers the fallback, and if
        // that request fails canHandle the method returns null.
        val smartIntent = m.a(context, schema).b()
        if (smartIntent == null) {
            val routeIntent = f_2.a().a(schema).a()
            if (RouteLauncher.canHandle(routeIntent)) {
                return RouteLauncher.buildIntent(context, routeIntent)
            }
        }
        return smartIntent
    }

    /**
     * 打开路由
     */
    fun openRoute(context: Context?, openUrl: String, bundle: Bundle?) {
        openWithOptions(context, openUrl, bundle)
    }

    /**
     * 打开路由
     *
     * @param bundle 参数包，启动界面时会传递给目标Activity/Fragment
     * @param requestCode startActivityForResult的request code，默认MIN_VALUE不支持result
     * @param flags intent flags
     */
    fun openWithOptions(
        context: Context?, openUrl: String, bundle: Bundle? = null,
        requestCode: Int = Int.MIN_VALUE, vararg flags: Int
    ) {
        // An empty URL or a null context makes the whole call a no-op.
        if (openUrl.isEmpty() || context == null) return
        val smartRoute = m.a(context, openUrl)

        // bundle
        bundle?.let { smartRoute.a(it) }

        // flags
        if (flags.isNotEmpty()) {
            flags.forEach { smartRoute.b(it) }
        }

        // 打开路由
        if (requestCode != Int.MIN_VALUE) {
            smartRoute.a(requestCode)
        } else {
            smartRoute.a()
        }
    }

}

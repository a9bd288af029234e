/*
 * Bridges router requests to Android activity starts. canHandle accepts a request only when
 * RouteRegistry knows its URL. buildIntent points the request's Intent at one of three in-app host
 * activities. The instance method then starts that Intent from the given context. RouteNavigator
 * also calls the companion functions directly.
 */
package com.dalralor.platform.router.launcher

import android.app.Activity
import android.content.Context
import com.bytedance.router.f_2
import com.dalralor.platform.base.arch.OneClickRouterFragmentActivity
import com.dalralor.platform.base.arch.RouterFragmentActivity
import com.dalralor.platform.base.arch.TranslateRouterFragmentActivity
import com.dalralor.platform.router.loader.RouteRegistry

class RouteLauncher : com.bytedance.router.b.a {
    /**
     * Delegates to canHandle, so a null request, or one whose d() is null, returns false.
     */
    override fun a(routeIntent: f_2?): Boolean = Companion.canHandle(routeIntent)

    override fun a(context: Context?, routeIntent: f_2?): Boolean {
        if (routeIntent == null || context == null) return false
        val outgoingIntent = Companion.buildIntent(context, routeIntent) ?: return false

        // Only an Activity context can start for result or override transitions. The e() and f()
        // values are applied unless both are -1, so (0, -1) is still passed to
        // overridePendingTransition.
        if (context is Activity) {
            if (routeIntent.l()) {
                context.startActivityForResult(outgoingIntent, routeIntent.k())
            } else {
                context.startActivity(outgoingIntent)
            }
            if (routeIntent.e() != -1 || routeIntent.f() != -1) {
                context.overridePendingTransition(routeIntent.e(), routeIntent.f())
            }
        } else {
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; no request
            // code or transition is used on this path.
            outgoingIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(outgoingIntent)
        }
        return true
    }

    /**
     * 路由启动器
     */
    companion object {
        fun canHandle(routeIntent: f_2?): Boolean {
            val openUrl = routeIntent?.d() ?: return false
            return RouteRegistry.canOpenUrl(openUrl)
        }

        fun buildIntent(context: Context?, routeIntent: f_2?): android.content.Intent? {
            if (context == null) return null
            val outgoingIntent = routeIntent?.n() ?: android.content.Intent()
            // one_click_bundle is checked before isTranslate, so an Intent with both set to true
            // goes to OneClickRouterFragmentActivity; when neither is set, it goes to
            // RouterFragmentActivity.
            when {
                outgoingIntent.getBooleanExtra("one_click_bundle", false) ->
                    outgoingIntent.component = android.content.ComponentName(context.packageName, OneClickRouterFragmentActivity::class.java.name)
                outgoingIntent.getBooleanExtra("isTranslate", false) ->
                    outgoingIntent.component = android.content.ComponentName(context.packageName, TranslateRouterFragmentActivity::class.java.name)
                else ->
                    outgoingIntent.component = android.content.ComponentName(context.packageName, RouterFragmentActivity::class.java.name)
            }
            outgoingIntent.setPackage(context.packageName)
            // When m() is non-null, it replaces the Intent's data; otherwise the existing data is
            // kept.
            routeIntent?.m()?.let(outgoingIntent::setData)
            return outgoingIntent
        }
    }
}

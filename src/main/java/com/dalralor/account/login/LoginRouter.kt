/*
 * Opens the account host screen in one of five flows. A singleton LoginRouter hands out one
 * launcher per flow. Each launcher builds an Intent for XAccountHostActivity, tags it with an
 * "account_flow_type" from 1 to 5, merges the caller's Bundle and starts it. Every getter,
 * resolver and launch method first calls PatchProxy.proxy. When the returned result reports
 * isSupported, that result replaces the normal path. The private constructor means callers reach
 * the router only through LoginRouterCompanion.instance.
 */
package com.dalralor.account.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

class LoginRouter private constructor() {
    /**
     * Kotlin's default lazy is synchronized, so each launcher is built at most once per router,
     * even when threads race, and only when first requested.
     */
    private val loginLauncherLazy = lazy { LoginLauncher() }
    private val bindLoginLauncherLazy = lazy { BindLoginLauncher() }
    private val thirdLoginLauncherLazy = lazy { ThirdLoginLauncher() }
    private val fourthLoginLauncherLazy = lazy { FourthLoginLauncher() }
    private val fifthLoginLauncherLazy = lazy { FifthLoginLauncher() }

    val loginLauncher: LoginLauncher
        @JvmName(name = "getLoginLauncher")
        get() {
            // This is the first of two interception points. If it is not supported,
            // resolveLoginLauncher checks again before falling back to the lazy value. The same
            // two-step pattern repeats in the four getters below.
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 582)
            if (result.isSupported) {
                return result.result as LoginLauncher
            }
            return resolveLoginLauncher()
        }

    val bindLoginLauncher: BindLoginLauncher
        @JvmName(name = "getBindLoginLauncher")
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 576)
            if (result.isSupported) {
                return result.result as BindLoginLauncher
            }
            return resolveBindLoginLauncher()
        }

    val thirdLoginLauncher: ThirdLoginLauncher
        @JvmName(name = "getThirdLoginLauncher")
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 579)
            if (result.isSupported) {
                return result.result as ThirdLoginLauncher
            }
            return resolveThirdLoginLauncher()
        }

    val fourthLoginLauncher: FourthLoginLauncher
        @JvmName(name = "getFourthLoginLauncher")
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 578)
            if (result.isSupported) {
                return result.result as FourthLoginLauncher
            }
            return resolveFourthLoginLauncher()
        }

    val fifthLoginLauncher: FifthLoginLauncher
        @JvmName(name = "getFifthLoginLauncher")
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 575)
            if (result.isSupported) {
                return result.result as FifthLoginLauncher
            }
            return resolveFifthLoginLauncher()
        }

    /**
     * A separate private resolver can be intercepted on its own. So a patch can replace the
     * fallback without touching the public getter.
     */
    private fun resolveLoginLauncher(): LoginLauncher {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 574)
        // The supported result is cast to LoginLauncher just like the lazy value, so whatever the
        // patch returns must be of that type.
        return (if (result.isSupported) result.result else loginLauncherLazy.value) as LoginLauncher
    }

    private fun resolveBindLoginLauncher(): BindLoginLauncher {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 583)
        return (if (result.isSupported) result.result else bindLoginLauncherLazy.value) as BindLoginLauncher
    }

    private fun resolveThirdLoginLauncher(): ThirdLoginLauncher {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 577)
        return (if (result.isSupported) result.result else thirdLoginLauncherLazy.value) as ThirdLoginLauncher
    }

    private fun resolveFourthLoginLauncher(): FourthLoginLauncher {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 580)
        return (if (result.isSupported) result.result else fourthLoginLauncherLazy.value) as FourthLoginLauncher
    }

    private fun resolveFifthLoginLauncher(): FifthLoginLauncher {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 581)
        return (if (result.isSupported) result.result else fifthLoginLauncherLazy.value) as FifthLoginLauncher
    }

    /**
     * This launcher is the only one with a public createIntent. A caller can get the same Intent
     * without starting it, and launch reuses that method.
     */
    class LoginLauncher internal constructor() {
        fun launch(context: Context, bundle: Bundle?) {
            // A supported result here means the patch handled the launch, so nothing is started.
            if (PatchProxy.proxy(arrayOf<Any?>(context, bundle), this, patchRedirect, false, 568).isSupported) {
                return
            }
            // Because launch goes through createIntent, a patch on createIntent also changes what
            // launch starts, unless launch itself was intercepted first.
            context.startActivity(createIntent(context, bundle))
        }

        fun createIntent(context: Context, bundle: Bundle?): Intent {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context, bundle), this, patchRedirect, false, 567)
            if (result.isSupported) {
                return result.result as Intent
            }
            return Intent(context, XAccountHostActivity::class.java).apply {
                // The flow type is written before the caller's extras. putExtras replaces keys
                // that already exist, so a bundle that carries "account_flow_type" = 3 makes the
                // activity see 3, not 1.
                putExtra("account_flow_type", 1)
                bundle?.let { putExtras(it) }
                // Starting an activity from a non-Activity context, such as the application
                // context, needs FLAG_ACTIVITY_NEW_TASK. Android rejects the start without it. An
                // Activity context keeps the new screen in the current task.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
        }

        /**
         * Each nested class has its own patchRedirect, so setting one affects only that class's
         * proxied methods.
         */
        companion object LoginLauncherCompanion {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * This launcher does the same as LoginLauncher but with flow type 2 and an extra
     * "is_bind_Login" flag. It builds the Intent inline rather than through a createIntent method.
     */
    class BindLoginLauncher internal constructor() {
        fun launch(context: Context, bundle: Bundle?) {
            if (PatchProxy.proxy(arrayOf<Any?>(context, bundle), this, patchRedirect, false, 561).isSupported) {
                return
            }
            Intent(context, XAccountHostActivity::class.java).apply {
                putExtra("account_flow_type", 2)
                // This flag is also set before the bundle is merged, so a caller's bundle can
                // override it, for example to false.
                putExtra("is_bind_Login", true)
                bundle?.let { putExtras(it) }
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }.also {
                context.startActivity(it)
            }
        }

        companion object BindLoginLauncherCompanion {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * This launcher uses flow type 3. Apart from that it matches the inline pattern of
     * BindLoginLauncher, without the bind flag, so changes to the shared Intent setup must be
     * repeated in each launcher.
     */
    class ThirdLoginLauncher internal constructor() {
        fun launch(context: Context, bundle: Bundle?) {
            if (PatchProxy.proxy(arrayOf<Any?>(context, bundle), this, patchRedirect, false, 563).isSupported) {
                return
            }
            Intent(context, XAccountHostActivity::class.java).apply {
                putExtra("account_flow_type", 3)
                bundle?.let { putExtras(it) }
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }.also {
                context.startActivity(it)
            }
        }

        companion object ThirdLoginLauncherCompanion {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * This launcher is identical to ThirdLoginLauncher except for flow type 4.
     */
    class FourthLoginLauncher internal constructor() {
        fun launch(context: Context, bundle: Bundle?) {
            if (PatchProxy.proxy(arrayOf<Any?>(context, bundle), this, patchRedirect, false, 564).isSupported) {
                return
            }
            Intent(context, XAccountHostActivity::class.java).apply {
                putExtra("account_flow_type", 4)
                bundle?.let { putExtras(it) }
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }.also {
                context.startActivity(it)
            }
        }

        companion object FourthLoginLauncherCompanion {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * This launcher is identical to ThirdLoginLauncher except for flow type 5.
     */
    class FifthLoginLauncher internal constructor() {
        fun launch(context: Context, bundle: Bundle?) {
            if (PatchProxy.proxy(arrayOf<Any?>(context, bundle), this, patchRedirect, false, 562).isSupported) {
                return
            }
            Intent(context, XAccountHostActivity::class.java).apply {
                putExtra("account_flow_type", 5)
                bundle?.let { putExtras(it) }
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }.also {
                context.startActivity(it)
            }
        }

        companion object FifthLoginLauncherCompanion {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * The router's companion holds the singleton and the patchRedirect used by the router's own
     * getters and resolvers.
     */
    companion object LoginRouterCompanion {
        /**
         * This lazy is synchronized by default, so all callers share one LoginRouter, created when
         * instance is first read.
         */
        private val lazyInstance = lazy { LoginRouter() }

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        // An installed hotfix patch may supply the instance instead of the lazy singleton.
        @get:JvmName(name = "getInstance")
        val instance: LoginRouter
            get() {
                val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 566)
                // If the patch result is not supported, the shared lazy instance is returned. Any
                // supported result is cast to LoginRouter.
                return (if (result.isSupported) result.result else lazyInstance.value) as LoginRouter
            }
    }
}

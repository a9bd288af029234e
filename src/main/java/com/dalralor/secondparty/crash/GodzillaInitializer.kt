/*
 * Calls into the godzilla framework at app start, using the application held by appInfoProvider.
 * startGodzilla passes a fixed sequence of plugin objects to builder.a, with
 * CronetIoExceptionPlugin only when isFeConfig is false. It then hands builder.a() to a_2.a, calls
 * b() on the result, and after 500 ms posts ExceptionRegisterTask, which calls a_2.a().a with
 * StartType.REGISTER_EXCEPTION. The nested ReflectionProvider, NoOpLeakListener and
 * AnrReportListener are passed in as collaborators. Each method that can be patched first asks
 * PatchProxy with its own patchRedirect field and numeric id, and returns early when the proxy
 * reports support.
 */
package com.dalralor.secondparty.crash

import android.os.Handler
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.platform.godzilla.a_2
import com.bytedance.platform.godzilla.common.d
import com.bytedance.platform.godzilla.common.g
import com.bytedance.platform.godzilla.crash.b_2
import com.bytedance.platform.godzilla.crash.c_2
import com.bytedance.platform.godzilla.plugin.StartType
import com.bytedance.sysoptimizer.StackLeakChecker
import com.bytedance.sysoptimizer.StackLeakItem
import com.dalralor.foundation.utils.AppInfoProvider
import java.lang.reflect.Field
import java.lang.reflect.Method

class GodzillaInitializer(private val appInfoProvider: AppInfoProvider) {

    fun startGodzilla(isFeConfig: Boolean) {
        // The Boolean goes into the Object array as a Byte, 1 or 0. When the proxy reports
        // support, none of the calls below run.
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>((if (isFeConfig) 1 else 0).toByte()), this, patchRedirect, false, 8531)
        if (patchProxyResult.isSupported) {
            return
        }
        // The same application object is also passed to b_2 and sysopt.e below.
        val builder = a_2.a(appInfoProvider.application)
        builder.a(ReflectionProvider())
        builder.a(com.bytedance.platform.godzilla.crash.c.a())
        builder.a(com.bytedance.platform.godzilla.crash.c.c())
        builder.a(com.bytedance.platform.godzilla.crash.c.d())
        builder.a(com.bytedance.platform.godzilla.crash.c.b())
        builder.a(com.bytedance.platform.godzilla.crash.c.e())
        builder.a(b_2(appInfoProvider.application))
        // With isFeConfig true this step is skipped, and the next call after b_2 is c_2().
        if (!isFeConfig) {
            builder.a(CronetIoExceptionPlugin())
        }
        builder.a(c_2())
        builder.a(com.bytedance.platform.godzilla.debug.a_2())
        builder.a(com.bytedance.platform.godzilla.sysopt.b())
        builder.a(com.bytedance.platform.godzilla.sysopt.a())
        builder.a(com.bytedance.platform.godzilla.sysopt.d())
        builder.a(com.bytedance.platform.godzilla.sysopt.c())
        builder.a(com.bytedance.platform.godzilla.sysopt.f())
        builder.a(com.bytedance.platform.godzilla.debug.a.b())
        builder.a(com.bytedance.platform.godzilla.anr.c())
        builder.a(com.bytedance.platform.godzilla.anr.a_2())
        // AnrReportListener's callback does nothing unless patched, so this plugin's calls to it
        // have no local effect.
        builder.a(com.bytedance.platform.godzilla.anr.b(AnrReportListener))
        builder.a(com.bytedance.platform.godzilla.crash.a_2())
        builder.a(com.bytedance.platform.godzilla.debug.b())
        builder.a(com.bytedance.platform.godzilla.crash.a.a())
        // Leak reports passed to NoOpLeakListener are dropped, because its onLeakReport body is
        // empty.
        builder.a(com.bytedance.platform.godzilla.sysopt.e(appInfoProvider.application, 10, 10000000, arrayOf("libhwui.so", "libsysoptimizer.so"), NoOpLeakListener))
        a_2.a(builder.a()).b()
        // Handler() with no argument binds to the calling thread's Looper and throws on a thread
        // without one. The task then runs on that thread 500 ms later.
        Handler().postDelayed(ExceptionRegisterTask, 500L)
    }


    /**
     * Both overloads forward their arguments unchanged to the matching d.a overload once the
     * PatchProxy check is done.
     */
    class ReflectionProvider : g {

        override fun a(clazz: Class<*>?, fieldName: String?): Field {
            val patchProxyResult = PatchProxy.proxy(arrayOf(clazz, fieldName), this, ReflectionProvider.patchRedirect, false, 8527)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Field
            }
            return d.a(clazz, fieldName)
        }

        override fun a(clazz: Class<*>?, methodName: String?, vararg params: Class<*>?): Method {
            // The vararg params go into the Object array as one array element, not spread out.
            val patchProxyResult = PatchProxy.proxy(arrayOf(clazz, methodName, params), this, ReflectionProvider.patchRedirect, false, 8528)
            if (patchProxyResult.isSupported) {
                return let { patchProxyResult.result as Method }!!
            }
            // The !! turns a null from d.a into a NullPointerException, so a null is never
            // returned where Method is non-null.
            return let {
                d.a(clazz, methodName, *params)
            }!!
        }

        companion object {

            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

    }

    /**
     * The list argument is ignored, so no leak report is kept or acted on.
     */
    private object NoOpLeakListener : StackLeakChecker.StackLeakListener {
        override fun onLeakReport(arrayList: ArrayList<StackLeakItem>?) {
        }

    }

    object AnrReportListener : com.bytedance.platform.godzilla.anr.monitor.a {

        /**
         * Apart from the PatchProxy check the body is empty, so clazzName and time go unused.
         */
        override fun a(clazzName: String, time: Long) {
            val patchProxyResult = PatchProxy.proxy(arrayOf(clazzName, java.lang.Long.valueOf(time)), this, patchRedirect, false, 8529)
            if (patchProxyResult.isSupported) {
                return
            }
        }

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

    }

    object ExceptionRegisterTask : Runnable {

        override fun run() {
            val patchProxyResult = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 8530)
            if (patchProxyResult.isSupported) {
                return
            }
            // This runs only after startGodzilla has called a_2.a with the built object, because
            // it is posted after that call.
            a_2.a().a(StartType.REGISTER_EXCEPTION)
        }

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}

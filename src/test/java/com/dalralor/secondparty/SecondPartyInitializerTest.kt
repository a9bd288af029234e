package com.dalralor.secondparty

import com.bytedance.mobsec.metasec.ml.MSManagerUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.push.b_2
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.api.SecApi
import com.dalralor.foundation.utils.AppInfoProvider
import com.dalralor.foundation.utils.DeviceIdentity
import com.dalralor.foundation.utils.StateListener
import com.dalralor.push.callbacks.AppLogConfigUpdateListener
import com.bytedance.sdk.account.platform.a.c
import com.bytedance.sdk.account.platform.api.e
import com.ss.android.account.TTAccountInit
import com.ss.android.agilelogger.ALog
import com.ss.android.common.applog.TeaAgent
import com.ss.android.update.UpdateService
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The second-party start after consent: the event log issues the device ids once, its listeners hear of
 * it, the account SDK and WeChat sign-in are set up, and the push layer is registered with those ids.
 */
@RunWith(RobolectricTestRunner::class)
// A sandbox of its own (instrumentedPackages names no class; it only keys the sandbox): the app's start in
// other tests registers the push layer and issues the ids in process-wide singletons.
@Config(application = SecondPartyInitializerTest.TestApplication::class, instrumentedPackages = ["sandbox.secondpartyinitializer"])
class SecondPartyInitializerTest {

    /**
     * Tests steer the proxy helper's answers by setting these fields before starting the
     * initializer.
     */
    class TestApplication : BaseApplication() {
        val toggles = mutableListOf<Boolean>()
        var listeners: List<StateListener> = emptyList()
        var privacyDialogFlag: Any? = false

        /**
         * Answers four methods by name. Any other method gets false for boolean, 0 for int, "" for
         * String and null for every other return type.
         */
        private val appHelper: AppInfoProvider = Proxy.newProxyInstance(
            AppInfoProvider::class.java.classLoader, arrayOf(AppInfoProvider::class.java)
        ) { _, method, _ ->
            when (method.name) {
                "getApplication" -> this
                "getListeners" -> listeners
                "getPreferences" -> privacyDialogFlag
                "getCache" -> DeviceIdentity("", "", "wx-app-id")
                else -> when (method.returnType) {
                    java.lang.Boolean.TYPE -> false
                    Integer.TYPE -> 0
                    String::class.java -> ""
                    else -> null
                }
            }
        } as AppInfoProvider

        override fun getAppHelper(): AppInfoProvider = appHelper
    }

    private val application: TestApplication
        get() = BaseApplication.requireInstance() as TestApplication

    /**
     * Records every toggle value in order. Resets are ignored.
     */
    private fun recorder() = object : StateListener {
        override fun onToggle(isOn: Boolean) {
            application.toggles.add(isOn)
        }

        override fun onReset() {}
    }

    @Test
    fun sdksStartOnceAndTheEventLogHandsOutTheDeviceIds() {
        application.listeners = listOf(recorder())
        val initializer = SecondPartyInitializer(application.getAppHelper())

        initializer.initEarly()
        // toList copies the list, so toggles from the second run cannot show in this snapshot.
        val heardAfterFirstRun = application.toggles.toList()
        initializer.initEarly()
        initializer.checkServerDeviceId()

        assertFalse(TeaAgent.getServerDeviceId().isNullOrEmpty())
        assertFalse(TeaAgent.getInstallId().isNullOrEmpty())
        assertTrue(heardAfterFirstRun.isNotEmpty() && heardAfterFirstRun.all { it })
        // An equal list shows the second initEarly and checkServerDeviceId raised no further
        // toggles.
        assertEquals(heardAfterFirstRun, application.toggles)
        assertTrue(ALog.isInitSuccess())
        assertEquals(application, TTAccountInit.getConfig().applicationContext)

        // Registered before initLate, which is the step that runs after it.
        ServiceManager.registerService(SecApi::class.java, object : SecApi {
            override fun needShowPrivacy(): Boolean? = false
        })
        initializer.initLate()
        assertNotNull(MSManagerUtils.get("0"))
        assertNotNull(ServiceManager.getService(UpdateService::class.java))
        // WeChat sign-in is registered
        assertNotNull(c.a(e::class.java))
    }

    @Test
    fun pushIsRegisteredWithTheIssuedIdsOnlyWhenAllowed() {
        // getPreferences answers true, so the first start must leave the push layer unregistered.
        application.privacyDialogFlag = true
        application.listeners = listOf(AppLogConfigUpdateListener)
        SecondPartyInitializer(application.getAppHelper()).initEarly()
        // Privacy flag set and nobody logged in: no registration.
        assertNull(b_2.a().getDeviceId())

        // With the flag cleared, a fresh toggle registers the push layer with the issued id.
        application.privacyDialogFlag = false
        AppLogConfigUpdateListener.onToggle(true)

        assertTrue(TeaAgent.getServerDeviceId().isNotEmpty())
        assertEquals(TeaAgent.getServerDeviceId(), b_2.a().getDeviceId())
    }
}

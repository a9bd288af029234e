package com.ss.android.update

import com.bytedance.news.common.service.manager.ServiceManager
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.BackendServer

/**
 * The update check asks the backend stand-in for the latest version: an older build is offered the
 * update through the check dialog, the latest build is told it is up to date.
 */
@RunWith(RobolectricTestRunner::class)
class SSUpdateCheckerTest {
    private lateinit var server: BackendServer
    private var buildNumber = 0
    private val shownStatuses = mutableListOf<Int>()

    @Before
    fun setUp() {
        server = BackendServer.start()
        // Set before any checker is made, and cleared in tearDown so later tests do not read a
        // stopped server's URL.
        System.setProperty(UpdateHelper.SERVER_URL_PROPERTY, server.baseUrl)
        // getUpdateVersionCode reads buildNumber at call time, so each test sets it before making
        // the checker. Other methods return null; a primitive return would fail on unboxing.
        val context = Proxy.newProxyInstance(
            AppCommonContext::class.java.classLoader, arrayOf(AppCommonContext::class.java)
        ) { _, method, _ ->
            when (method.name) {
                "getUpdateVersionCode" -> buildNumber
                else -> null
            }
        } as AppCommonContext
        ServiceManager.registerService(IUpdateConfig::class.java, object : IUpdateConfig {
            override fun getUpdateConfig(): UpdateConfig =
                UpdateConfig.Builder().setAppCommonContext(context).build()
        })
        // Nothing is shown; statuses are recorded so the test can check which one the checker
        // asked for.
        UpdateHelper.getInstance().setCustomUpdateDialog(null, object : IUpdateCheckDialog {
            override fun isShowCheckDialog() = false

            override fun showCheckDialog(status: Int) {
                shownStatuses.add(status)
            }
        })
    }

    @After
    fun tearDown() {
        System.clearProperty(UpdateHelper.SERVER_URL_PROPERTY)
        server.stop()
    }

    @Test
    fun olderBuildIsOfferedTheUpdate() {
        // The tests show the server treating 20400 as older and 20500 as up to date.
        buildNumber = 20400
        val checker = SSUpdateChecker()

        assertTrue(checker.isCanUpdate(false))
        assertTrue(checker.isRealCurrentVersionOut())
        checker.showUpdateAvailDialog(null, "", "")
        assertEquals(listOf(UpdateHelper.STATUS_HAS_UPDATE), shownStatuses)
    }

    @Test
    fun latestBuildIsUpToDate() {
        buildNumber = 20500
        val checker = SSUpdateChecker()

        assertFalse(checker.isCanUpdate())
        assertFalse(checker.isRealCurrentVersionOut())
    }
}

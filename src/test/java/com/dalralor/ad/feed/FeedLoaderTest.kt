package com.dalralor.ad.feed

import android.os.Looper
import com.dalralor.ad.init.AdInitManager
import com.dalralor.foundation.utils.AppInfoProvider
import com.dalralor.platform.TestPlatformApp
import java.lang.reflect.Proxy
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Feed ads once the ad SDK is started: a load that the ad network does not fill gives the list no
 * ad rows, and the waiting search or document list goes on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestPlatformApp::class)
class FeedLoaderTest {

    private val appInfo = Proxy.newProxyInstance(
        AppInfoProvider::class.java.classLoader, arrayOf(AppInfoProvider::class.java)
    ) { _, method, _ ->
        when {
            method.name == "getApplication" -> RuntimeEnvironment.getApplication()
            method.returnType == java.lang.Boolean.TYPE -> false
            method.returnType == String::class.java -> ""
            else -> null
        }
    } as AppInfoProvider

    @Test
    fun anUnfilledLoadGivesTheListNoAdRows() {
        assertEquals(emptyList<NativeExpressEntity>(), runBlocking { FeedLoader.loadAds("slot", 2, 360f) { NativeExpressEntity("page", it) } })

        AdInitManager.initialize(appInfo)
        val ads = AtomicReference<List<NativeExpressEntity>>()
        val loading = thread {
            ads.set(runBlocking { FeedLoader.loadAds("slot", 2, 360f) { NativeExpressEntity("page", it) } })
        }
        while (loading.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            loading.join(10)
        }
        assertEquals(emptyList<NativeExpressEntity>(), ads.get())
    }
}

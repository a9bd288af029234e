package com.dalralor.ad.feed

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.dalralor.ad.R
import com.dalralor.ad.init.AdInitManager
import com.dalralor.foundation.utils.AppInfoProvider
import com.dalralor.platform.TestPlatformApp
import java.lang.reflect.Proxy
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Feed ads once the ad SDK is started: a load that the ad network does not fill gives the list no
 * ad rows, and the waiting search or document list goes on; a filled load gives one ad a slot, its row
 * shows the ad, and closing the ad removes it from the row for good.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestPlatformApp::class)
class FeedLoaderTest {

    /**
     * Proxy answers: getApplication gives the test app. Other methods answer false, an empty
     * string or null by return type, so every flag the SDK reads is off.
     */
    private val appInfo = Proxy.newProxyInstance(
        AppInfoProvider::class.java.classLoader, arrayOf(AppInfoProvider::class.java)
    ) { _, method, _ ->
        when {
            method.name == "getApplication" -> RuntimeEnvironment.getApplication()
            // A method returning a primitive boolean cannot answer null, or unboxing the proxy's
            // result throws.
            method.returnType == java.lang.Boolean.TYPE -> false
            method.returnType == String::class.java -> ""
            else -> null
        }
    } as AppInfoProvider

    @After
    fun noFill() {
        // The fill switch is shared SDK state, so it is reset so a filled test cannot fill the
        // next.
        GMMediationAdSdk.setNativeFill(false)
    }

    /** Loads off the main thread, where the SDK's callbacks run, as the list view models do. */
    private fun load(slots: Int): List<NativeExpressEntity> {
        val ads = AtomicReference<List<NativeExpressEntity>>()
        val loading = thread {
            ads.set(runBlocking { FeedLoader.loadAds("slot", slots, 360f) { NativeExpressEntity("page", it) } })
        }
        // This runs main-looper tasks every 10 ms until the loading thread ends, so any work the
        // load posts to the main thread gets run.
        while (loading.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            loading.join(10)
        }
        return ads.get()
    }

    @Test
    fun anUnfilledLoadGivesTheListNoAdRows() {
        // Before the SDK is started, the load returns an empty list without any main-looper work.
        assertEquals(emptyList<NativeExpressEntity>(), runBlocking { FeedLoader.loadAds("slot", 2, 360f) { NativeExpressEntity("page", it) } })

        AdInitManager.initialize(appInfo)
        // Once started, a load the network does not fill still gives no rows.
        assertEquals(emptyList<NativeExpressEntity>(), load(2))
    }

    @Test
    fun aFilledLoadGivesOneAdASlotAndClosingItRemovesItFromItsRow() {
        AdInitManager.initialize(appInfo)
        GMMediationAdSdk.setNativeFill(true)
        val ads = load(2)
        // With fill on, two slots asked for give two ads.
        assertEquals(2, ads.size)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val holder = FeedViewHolder<NativeExpressEntity>(FrameLayout(activity))
        val container = holder.itemView.findViewById<FrameLayout>(R.id.flAdContainer)
        holder.bind(ads[0], 0)
        // bind puts the ad's own express view into the container, not a copy.
        assertSame(ads[0].expressView, container.getChildAt(0))

        ads[0].expressView!!.let { view ->
            val close = ArrayList<View>()
            view.findViewsWithText(close, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
            // The close control is found by its content description. single() fails unless there
            // is exactly one.
            close.single().performClick()
        }
        assertEquals(0, container.childCount)
        // A closed ad still counts as rendered. The rebind below must not put it back.
        assertTrue(ads[0].rendered)
        holder.bind(ads[0], 0)
        // Rebinding the same entity leaves the row empty, so a close lasts for the entity's life.
        assertEquals(0, container.childCount)
    }
}

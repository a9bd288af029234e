package com.bytedance.ies.bullet.service.router

import android.content.Context
import android.net.Uri
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import com.bytedance.ies.bullet.service.base.BulletOpener
import com.bytedance.ies.bullet.service.base.BulletSessionInfo
import com.bytedance.ies.bullet.service.base.ConvertOption
import com.bytedance.ies.bullet.service.base.PageService
import com.bytedance.ies.bullet.service.base.PopUpService
import com.bytedance.ies.bullet.service.base.SchemaProvider
import com.bytedance.ies.bullet.service.base.UriConverter
import com.bytedance.ies.bullet.service.base.UriListener
import com.bytedance.ies.bullet.service.base.api.OpenParams
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.router.config.RouterConfig
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SchemaRouterTest {
    private val shown = mutableListOf<Pair<String, Uri>>()
    private var lastParams: OpenParams? = null

    /**
     * This converter lists only snssdk. The mailto open further down is expected to return false,
     * with nothing shown.
     */
    private val converter = object : UriConverter {
        override val schemaInfo = object : SchemaProvider {
            override val name = "test"
            override val supportedSchemes = listOf("snssdk")
        }
        override fun convert(originUri: Uri, bundle: Bundle, traceData: List<String>, options: List<ConvertOption>?): Uri =
            Uri.parse("bullet://bullet?url=" + Uri.encode(originUri.getQueryParameter("surl")))
    }
    private val pages = object : PageService {
        override fun show(context: Context, uri: Uri, params: OpenParams): Boolean {
            shown += "page" to uri; lastParams = params; return true
        }
    }
    private val popUps = object : PopUpService {
        override fun getPopUps(): List<BulletSessionInfo> = emptyList()
        override fun show(context: Context, uri: Uri, params: OpenParams): Boolean {
            shown += "popup" to uri; return true
        }
    }

    /**
     * Runs before and after each test. This clears the four bindings so that no test sees a
     * service another one bound on the shared ServiceCenter instance.
     */
    @Before
    @After
    fun unbind() {
        listOf(BulletOpener::class.java, UriConverter::class.java, PageService::class.java, PopUpService::class.java)
            .forEach { ServiceCenter.instance().unbind(it) }
    }

    @Test
    fun opensPagesAndPopUpsThroughTheRegisteredServices() {
        val context = RuntimeEnvironment.getApplication()
        // The opener alone is bound here. The converter and the UI services come later, so the
        // first open has nothing to go through.
        ServiceCenter.instance().bind(BulletOpener::class.java, SchemaRouter(RuntimeEnvironment.getApplication()))
        val opener = ServiceCenter.instance().get(BulletOpener::class.java)!!
        val lynxPage = Uri.parse("snssdk://lynx_page?hide_nav_bar=1&surl=https%3A%2F%2Fcdn.example%2Flynx%2Fupload-doc%2Ftemplate.js")

        // Without a converter and a ui service nothing opens.
        assertFalse(opener.open(context, lynxPage))

        ServiceCenter.instance().bind(UriConverter::class.java, converter)
            .bind(PageService::class.java, pages).bind(PopUpService::class.java, popUps)
        var converted: Pair<Uri, Boolean>? = null
        // The listener reaches the router only through this config. It records the converted uri
        // and whether conversion succeeded.
        val config = RouterConfig().apply {
            contextProviderFactory.registerHolder(UriListener::class.java, object : UriListener.UriListenerAdapter() {
                override fun onUriConverted(originUri: Uri, convertedUri: Uri, success: Boolean) {
                    converted = convertedUri to success
                }
            })
        }
        assertTrue(opener.open(context, lynxPage, config))
        // getQueryParameter decodes surl and Uri.encode encodes it again, so ':' and '/' come back
        // as %3A and %2F and '-' stays as it is. The result matches the original encoding.
        val expected = Uri.parse("bullet://bullet?url=https%3A%2F%2Fcdn.example%2Flynx%2Fupload-doc%2Ftemplate.js")
        assertEquals(listOf("page" to expected), shown)
        // The page service is handed common params that carry a session id the router added.
        assertNotNull(lastParams!!.commonParams!!.getString("__x_session_id"))
        assertEquals(expected to true, converted)

        // The lynx_popup host goes to the PopUpService instead of the PageService. No config is
        // passed here.
        assertTrue(opener.open(context, Uri.parse("snssdk://lynx_popup?surl=a.js")))
        assertEquals("popup", shown.last().first)
        assertFalse(opener.open(context, Uri.parse("mailto:someone@example.com")))
        // Still two entries, because the mailto open reached neither service.
        assertEquals(2, shown.size)
    }
}

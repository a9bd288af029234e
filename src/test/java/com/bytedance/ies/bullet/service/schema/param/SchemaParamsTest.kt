package com.bytedance.ies.bullet.service.schema.param

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.service.schema.param.builder.BulletSchemaBuilder
import com.bytedance.ies.bullet.service.schema.param.core.BooleanParam
import com.bytedance.ies.bullet.service.schema.param.core.IntParam
import com.bytedance.ies.bullet.service.schema.param.core.Param
import com.bytedance.ies.bullet.service.schema.param.core.ParamsContainer
import com.bytedance.ies.bullet.service.schema.param.core.ParamsList
import com.bytedance.ies.bullet.service.schema.param.helper.PathParam
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SchemaParamsTest {

    /**
     * Each param keeps its default (false, true, -1, none) until parse sets it from the source
     * passed in.
     */
    private class PageParams : ParamsContainer() {
        val hideNavBar = BooleanParam("hide_nav_bar")
        val showError = BooleanParam("show_error", true)
        val height = IntParam("height", -1)
        val path = PathParam()
        override val paramList: List<Param<*>> get() = listOf(hideNavBar, showError, height, path)
    }

    @Test
    fun bulletSchemaRoundTripsThroughBuilderAndParser() {
        val page = Uri.parse("https://cdn.example/lynx/card1.js?a=1")
        // The empty package name sits between two others to check that it keeps its place through
        // build and parse.
        val schema = BulletSchemaBuilder().setUri(page).setPackages(listOf("doc", "", "ocr")).build()
        assertEquals("bullet", schema.scheme)

        val params = SchemaParams().also { it.parse(Uri::class.java, schema, null) }
        assertEquals(page, params.uri.value)
        assertEquals(listOf("doc", "", "ocr"), params.packages.value)
        // A bullet schema without a url parameter leaves uri null instead of failing.
        assertNull(SchemaParams().also { it.parse(Uri::class.java, Uri.parse("bullet://bullet"), null) }.uri.value)
    }

    @Test
    fun uriMapAndBundleFollowEachConvertersRules() {
        val fromUri = PageParams().also {
            // From a uri, "true" is not read as true, "0" is false, "x" is not an int, and the
            // path comes from the uri path.
            it.parse(Uri::class.java, Uri.parse("snssdk://lynx_page/a/b?hide_nav_bar=true&show_error=0&height=x"), null)
        }
        assertFalse(fromUri.hideNavBar.value) // only "1" reads as true
        assertFalse(fromUri.showError.value)
        assertEquals(-1, fromUri.height.value) // not a number: the default stays
        assertFalse(fromUri.height.isSet())
        assertEquals("/a/b", fromUri.path.value)

        val fromMap = PageParams().also {
            // From a map, strings are read the same way ("1" is true, "120" is 120), and the path
            // comes from the __PATH__ key.
            it.parse(Map::class.java, mutableMapOf<String, Any?>("hide_nav_bar" to "1", "height" to "120", "__PATH__" to "/x/y"), null)
        }
        assertTrue(fromMap.hideNavBar.value)
        assertEquals(120, fromMap.height.value)
        assertEquals("/x/y", fromMap.path.value)

        // Bundle values may be typed: height is an Int here but a String in the map above.
        val bundle = Bundle().apply { putString("hide_nav_bar", "1"); putInt("height", 7) }
        val sink = ParamsList()
        val lazy = PageParams().also { it.parse(Bundle::class.java, bundle, sink) }
        // The sink replays the bundle on first read.
        assertTrue(lazy.hideNavBar.value)
        assertEquals(7, lazy.height.value)
        // show_error is not in the bundle, so its default true stays.
        assertTrue(lazy.showError.value)
    }
}

package com.bytedance.ies.xelement.viewpager

import com.bytedance.ies.xelement.viewpager.childitem.LynxViewpagerItem
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.tasm.behavior.i
import com.zenlafen.tasm.behavior.o
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LynxViewPagerTest {

    @Test
    fun viewPagerItemsBecomeTitledPages() {
        val context = i(RuntimeEnvironment.getApplication())
        val viewPager = LynxViewPager(context)
        listOf("math", "physics").forEachIndexed { index, tag ->
            viewPager.insertChild(LynxViewpagerItem(context).apply { setTag(tag) }, index)
        }
        // The view is read after two inserts. The later insert and the tag change must still reach
        // its adapter.
        val pager = viewPager.view
        val first = LynxViewpagerItem(context)
        viewPager.insertChild(first, 0)
        // The tag arrives after the item is inserted, and the page title still follows it.
        first.dispatchProperties(o(JavaOnlyMap().apply { put("tag", "chemistry") }))
        // Inserting at index 0 shifts math and physics to indices 1 and 2.
        assertEquals(listOf("chemistry", "math", "physics"), (0 until 3).map { pager.mViewPager.adapter!!.getPageTitle(it) })
    }
}

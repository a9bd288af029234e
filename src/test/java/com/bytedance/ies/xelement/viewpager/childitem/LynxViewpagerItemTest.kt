package com.bytedance.ies.xelement.viewpager.childitem

import com.bytedance.ies.xelement.text.text.LynxTextUI
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.tasm.a.c
import com.zenlafen.tasm.behavior.i
import com.zenlafen.tasm.behavior.o
import com.zenlafen.tasm.behavior.ui.text.AndroidText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LynxViewpagerItemTest {

    @Test
    fun tagPropAndAttachEventFollowTheElementsRules() {
        val context = i(RuntimeEnvironment.getApplication())
        val events = mutableListOf<c>()
        context.j().addListener { events += it }
        val item = LynxViewpagerItem(context)
        val heard = mutableListOf<String>()
        item.setPropChangeListener(object : LynxViewpagerItem.PropChangeListener {
            override fun onTagChanged(tag: String) { heard += tag }
        })

        `LynxViewpagerItem$$PropsSetter`().a(item, "tag", o(JavaOnlyMap().apply { put("tag", "doc") }))
        assertEquals("doc", item.getTag())
        assertEquals(listOf("doc"), heard)

        // No "attach" listener on the element: nothing is sent.
        item.emitAttachEvent(true, 2)
        assertTrue(events.isEmpty())
        item.setEvents(mutableMapOf<Any, Any>("attach" to Any()))
        item.emitAttachEvent(true, 2)
        assertEquals("attach", events.single().name)
        assertEquals(mapOf("attach" to true, "tag" to "doc", "index" to 2), events.single().details)

        var answered: List<Any?>? = null
        `LynxViewpagerItem$$MethodInvoker`().invoke(item, "unknown", null) { answered = it.toList() }
        assertEquals(listOf<Any?>(3), answered)

        assertTrue(LynxTextUI(context).view is AndroidText)
    }

    @Test
    fun aTagSetBackToNullIsTakenWithoutAnError() {
        val item = LynxViewpagerItem(i(RuntimeEnvironment.getApplication()))
        `LynxViewpagerItem$$PropsSetter`().a(item, "tag", o(JavaOnlyMap().apply { put("tag", "doc") }))
        `LynxViewpagerItem$$PropsSetter`().a(item, "tag", o(JavaOnlyMap().apply { put("tag", null) }))
        assertEquals("null", item.getTag())
    }
}

/*
 * A pager page that holds a string tag and can emit an "attach" event with that tag and an index.
 * The tag comes from the "tag" property, through the props setter or dispatchProperties, and is
 * passed on to a PropChangeListener. setEvents records whether an "attach" event is registered,
 * and emitAttachEvent does nothing unless one is.
 */
package com.bytedance.ies.xelement.viewpager.childitem

import android.content.Context
import com.zenlafen.tasm.a.c
import com.zenlafen.tasm.behavior.LynxProp
import com.zenlafen.tasm.behavior.i
import com.zenlafen.tasm.behavior.o
import com.zenlafen.tasm.behavior.ui.UIGroup
import com.zenlafen.tasm.behavior.ui.view.AndroidView

class LynxViewpagerItem constructor(context: i) : UIGroup<AndroidView>(context) {

    /**
     * Holds the latest value given to setTag, null included.
     */
    private var tag: String? = null
    private var propChangeListener: PropChangeListener? = null
    /**
     * Written only by setEvents and read by emitAttachEvent as its first check.
     */
    private var hasAttachListener: Boolean = false

    fun getTag(): String = tag.toString()

    protected fun createAndroidView(context: Context) = AndroidView(context)

    public override fun createView(context: Context): AndroidView = createAndroidView(context)

    override fun setEvents(events: MutableMap<Any, Any>?) {
        // The base class gets the events first, and only then is the attach flag worked out here.
        super.setEvents(events)
        events?.let {
            // A null map leaves the flag as it was. Any other map recomputes it, so a later map
            // without "attach" turns emitting off.
            hasAttachListener = (events.containsKey("attach"))
        }
    }

    @LynxProp(a = "tag")
    fun setTag(tag: String?) {
        this.tag = tag
        // The tag is stored whether or not a listener is set, but only a listener already set
        // hears the change, and only to a tag that is not null.
        if (this.propChangeListener != null && tag != null) {
            propChangeListener?.onTagChanged(tag)
        }
    }

    /**
     * Replaces any earlier listener, and the new one is not told about a tag that was stored
     * before it arrived.
     */
    fun setPropChangeListener(listener: PropChangeListener) {
        propChangeListener = listener
    }

    interface PropChangeListener {
        fun onTagChanged(tag: String)
    }

    fun emitAttachEvent(isAttach: Boolean, index: Int) {
        // Without an "attach" key in the last map given to setEvents, no event is built or sent.
        if (!hasAttachListener) return
        lynxContext
                .j()
                .a(c(sign, "attach").also { event ->
                    event.a("attach", isAttach)
                    event.a("tag", getTag())
                    event.a("index", index)
                })
    }

    override fun dispatchProperties(props: o) {
        val propsMap = props.a
        val keySetIterator = propsMap.keySetIterator()
        while (keySetIterator.hasNextKey()) {
            when (val key = keySetIterator.nextKey()) {
                "tag" -> setTag(propsMap.getString(key))
                else -> super.dispatchProperties(props)
            }
        }
    }

    companion object
}

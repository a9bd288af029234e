/*
 * A tab bar item whose selected flag can drive a TabLayout. Once bindTabLayout has stored a layout
 * and an index, setting select to true selects the tab at that index. The flag arrives through the
 * "select" property, either from the props setter or from dispatchProperties, where a null value
 * counts as false.
 */
package com.bytedance.ies.xelement.viewpager.childitem

import android.content.Context
import com.google.android.material.tabs.TabLayout
import com.zenlafen.tasm.behavior.LynxProp
import com.zenlafen.tasm.behavior.o
import com.zenlafen.tasm.behavior.ui.UIGroup
import com.zenlafen.tasm.behavior.ui.view.AndroidView

class LynxTabbarItem protected constructor() : UIGroup<AndroidView>(null) {

    private var selected = false
    private var tabLayout: TabLayout? = null
    private var tabIndex: Int? = null

    fun isSelected() = selected

    protected fun createAndroidView(context: Context) = AndroidView(context)

    public override fun createView(context: Context): AndroidView = createAndroidView(context)

    companion object

    @LynxProp(a = "select")
    fun setSelect(select: Boolean) {
        // Repeating the current value does nothing, so the tab is not selected a second time.
        if (selected == select) return
        selected = select
        // Only a change to true touches the TabLayout. A change to false just clears the flag, and
        // without a binding the flag changes alone.
        if (select) {
            tabLayout?.let {
                tabIndex?.let {
                    tabLayout?.getTabAt(it)?.select()
                }
            }
        }
    }

    /**
     * Only stores the binding, so a true select that arrived before this call is not replayed onto
     * the tab.
     */
    fun bindTabLayout(index: Int, tabLayout: TabLayout) {
        tabIndex = index
        this.tabLayout = tabLayout
    }

    override fun dispatchProperties(props: o) {
        val propsMap = props.a
        val keySetIterator = propsMap.keySetIterator()
        while (keySetIterator.hasNextKey()) {
            when (val key = keySetIterator.nextKey()) {
                "select" -> {
                    // A null "select" is turned into false before setSelect sees it.
                    val isNull = propsMap.isNull(key)
                    setSelect(if (isNull) false else propsMap.getBoolean(key, false))
                }
                else -> super.dispatchProperties(props)
            }
        }
    }
}

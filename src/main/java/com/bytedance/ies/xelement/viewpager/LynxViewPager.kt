package com.bytedance.ies.xelement.viewpager

import android.content.Context
import com.bytedance.ies.xelement.viewpager.childitem.LynxViewpagerItem
import com.zenlafen.tasm.behavior.i
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.ui.UIGroup

/**
 * The x-viewpager-pro element: each x-viewpager-item-pro child becomes a page of its Pager,
 * titled by the item's tag.
 */
class LynxViewPager(context: i) : UIGroup<Pager>(context) {

    override fun createView(context: Context): Pager = Pager(context)

    override fun insertChild(child: LynxBaseUI, index: Int) {
        if (child is LynxViewpagerItem) {
            val page = child.view
            // The index is clamped to the page count, so an index past the end appends instead of
            // throwing.
            mView.addPage(minOf(index, mView.getPageCount()), page, child.getTag())
            child.setPropChangeListener(object : LynxViewpagerItem.PropChangeListener {
                // The page view is looked up again on each change, so the title follows the item
                // after later inserts.
                override fun onTagChanged(tag: String) {
                    mView.setPageTitle(page, tag)
                }
            })
        } else {
            super.insertChild(child, index)
        }
    }
}

package com.dalralor.entrance.searchresult.moreinfo

import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.getColorRes
import com.dalralor.platform.base.drawer.DrawerAdapter
import com.dalralor.platform.base.drawer.DrawerItem
import com.dalralor.platform.ui.popupwindow.TipsPopupWindow
import com.dalralor.platform.ui.widget.ElBubbleLayout

/**
 * Bubble popup that lists DrawerItem rows, each row laid out by MoreInfoItemView, with the arrow
 * at the bottom over a dimmed background.
 */
class MoreInfoPopup(context: Context) : TipsPopupWindow(R.layout.entrance_list_item_bubble_window_layout, context) {

    companion object {
        private var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var recyclerView: RecyclerView? = null

    private val adapter = DrawerAdapter(MoreInfoItemView())

    init {
        // Runs first in init so the list is wired to the adapter when the popup is built; if
        // bubbleLayout is null, recyclerView stays null and later item updates only reach the
        // adapter.
        attachOverlay()
        setBackgroundColor(getColorRes(R.color.n900_40))
        setArrowPosition(ElBubbleLayout.ArrowPosition.BOTTOM)
        bubbleLayout?.setBackgroundColor(Color.WHITE)
    }

    private fun attachOverlay() {
        // When PatchProxy reports the call as handled, the rest of the body is skipped.
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4200).isSupported) {
            return
        }
        recyclerView = bubbleLayout?.findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
    }

    fun setItems(items: List<DrawerItem>) {
        if (PatchProxy.proxy(arrayOf(items), this, changeQuickRedirect, false, 4201).isSupported) {
            return
        }
        // Items go straight to the adapter; the popup keeps no copy of them.
        adapter.setItems(items)
    }

    fun setListener(clickListener: DrawerAdapter.OnItemClickListener) {
        if (PatchProxy.proxy(arrayOf(clickListener), this, changeQuickRedirect, false, 4202).isSupported) {
            return
        }
        adapter.setListener(clickListener)
    }
}

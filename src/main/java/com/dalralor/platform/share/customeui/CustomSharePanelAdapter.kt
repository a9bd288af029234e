/*
 * Fills a share panel list with rows inflated from share_panel_item_layout. Each row shows an
 * item's icon from a resource id or else a bitmap loaded by URL, and its text from a string
 * resource or a literal. One throttled click listener serves every row: bindItem tags each row
 * view with its holder, and the listener uses that tag to report the clicked item to the panel
 * callback.
 */
package com.dalralor.platform.share.customeui

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ug.sdk.share.api.panel.IPanelItem
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.share.R

class CustomSharePanelAdapter(
    val context: Context?,
    private val items: List<IPanelItem>?,
    val callback: ISharePanel.ISharePanelCallback?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val tag = "CustomSharePanelAdapter"
    override fun getItemCount(): Int {
        // A null item list counts as empty, so nothing is bound.
        return items?.size ?: 0
    }

    fun getItem(position: Int): IPanelItem? {
        var item: IPanelItem? = null
        if (position >= 0 && position <= (items?.size ?: 0)) {
            item = items?.get(position)
        }
        return item
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder instances.
        bindItem(holder as ItemViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return onCreateItemViewHolder(parent, viewType)
    }


    fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.share_panel_item_layout, parent, false)
        // Set once per inflated view rather than on every bind; the listener looks up the item at
        // click time, so a recycled row reports its current position.
        itemView.setOnClickListener(clickListener)
        val holder = ItemViewHolder(itemView)
        return holder
    }

    fun bindItem(holder: ItemViewHolder, position: Int) {
        val shareItem = getItem(position) ?: return
        // Android never issues 0 as a resource id, so 0 here means the item has no icon resource.
        if (shareItem.iconId != 0) {
            holder.iconView?.setImageDrawable(context?.let { ContextCompat.getDrawable(it, shareItem.iconId) })
        } else if (!TextUtils.isEmpty(shareItem.iconUrl)) {
            // 如果 iconId 无效，加载URL
            com.bytedance.ug.sdk.share.impl.d.a.a().a(shareItem.iconUrl,
                object : com.bytedance.ug.sdk.share.api.a.a {
                    override fun a(bitmap: Bitmap?) {
                        if (bitmap == null || bitmap.isRecycled()) {
                            return
                        }
                        // The bitmap is posted to the main looper because views may only be
                        // changed on the UI thread.
                        Handler(Looper.getMainLooper()).post(object : Runnable {
                            override fun run() {
                                holder.iconView?.setImageBitmap(bitmap)
                            }
                        })
                    }

                    override fun a() {
                        ALog.d(tag, "failed download bitmap")
                    }
                })
        }

        // A positive textId wins over textStr; if both are missing, the view keeps whatever text
        // it already had.
        if (shareItem.textId > 0) {
            holder.textView?.setText(shareItem.textId)
        } else {
            if (!TextUtils.isEmpty(shareItem.textStr)) {
                holder.textView?.setText(shareItem.textStr)
            }
        }

        // clickListener reads this tag to get back from the clicked view to its holder and
        // position.
        holder.itemView.tag = holder
        holder.itemView.alpha = 1f
        shareItem.setItemView(holder.itemView, holder.iconView, holder.textView)
    }

    private val clickListener: ThrottledClickListener = object : ThrottledClickListener() {
        override fun onThrottledClick(v: View?) {
            if (v == null) {
                return
            }
            val handler = v.tag
            if (handler is ItemViewHolder) {
                // The position comes from the holder's layout position at click time; the item may
                // be null and is passed on with true as the second argument.
                val item = getItem(handler.getLayoutPosition())
                callback?.onClick(v, true, item)
            }
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * findViewById returns null when the layout lacks the id, hence the nullable views.
         */
        val iconView: ImageView? = itemView.findViewById(R.id.sharePanelIv)
        val textView: TextView? = itemView.findViewById(R.id.sharePanelTv)
    }
}

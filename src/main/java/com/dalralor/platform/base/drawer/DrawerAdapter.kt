/*
 * Drives the drawer list: every position gets a MenuViewHolder built from the shared provider, and
 * binding hands it the item at that position plus the current click listener. Items and listener
 * are plain fields set from outside.
 */
package com.dalralor.platform.base.drawer

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dalralor.platform.base.drawer.holder.MenuViewHolder
import com.dalralor.platform.base.drawer.holder.MenuViewProvider

class DrawerAdapter(private val provider: MenuViewProvider) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    interface OnItemClickListener {
        fun onItemClick(item: DrawerItem, position: Int)
    }

    private var items : List<DrawerItem>? = null
    private var listener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Only the reference changes and nothing calls notify, so the caller must refresh the adapter
     * before the new list shows.
     */
    fun setItems(newItems: List<DrawerItem>?) {
        items = newItems
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns a MenuViewHolder for every view type.
        bindItemViewHolder(holder as MenuViewHolder, position)
    }

    fun bindItemViewHolder(holder: MenuViewHolder, position: Int) {
        holder.bind(
            items?.get(position), position, listener
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        return MenuViewHolder(provider, parent)
    }
}

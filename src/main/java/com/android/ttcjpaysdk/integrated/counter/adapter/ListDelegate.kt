/*
 * Abstract base for the delegate behind CounterAdapter. It has the same shape as GridDelegate but
 * also holds a column count, which CounterAdapter sets from its showNum argument.
 */
package com.android.ttcjpaysdk.integrated.counter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

abstract class ListDelegate(context: Context?) {
    companion object

    var columnCount: Int = 0

    val inflater = LayoutInflater.from(context)

    abstract fun getViewType(pos: Int): Int

    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder, pos: Int)

    abstract fun getItemCount(): Int

    val items = ArrayList<PaymentMethodInfo>()

    /**
     * Stores a copy of the entries, so later adds or removes on the caller's list do not show up
     * here.
     */
    open fun setItems(items: ArrayList<PaymentMethodInfo>) {
        this.items.clear()
        this.items.addAll(items)
    }

}

/*
 * Abstract base for the delegate that MethodAdapter forwards to. Subclasses supply view types,
 * holder creation, binding and count, while the base keeps an inflater and its own item list.
 */
package com.android.ttcjpaysdk.integrated.counter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

abstract class GridDelegate(context: Context?) {
    val inflater = LayoutInflater.from(context)

    abstract fun getViewType(position: Int): Int

    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder, pos: Int)

    abstract fun getItemCount(): Int

    val items = ArrayList<PaymentMethodInfo>()

    /**
     * Replaces any earlier entries with the given ones.
     */
    open fun setItems(items: ArrayList<PaymentMethodInfo>) {
        this.items.clear()
        this.items.addAll(items)
    }
}

/*
 * Backs a RecyclerView of payment methods by forwarding item count, view type, holder creation and
 * binding to a ListDelegate that CounterStyleProvider picks for the counter type. setItems hands
 * new data to that delegate and then redraws every row. The loading, refreshing, expanding and
 * selecting flags sit in the companion object, so all instances share them, and each toggle method
 * changes one flag and calls notifyDataSetChanged. The three listeners reach rows only when view
 * holders are created.
 */
package com.android.ttcjpaysdk.integrated.counter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.integrated.counter.CounterStyleProvider
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.paymentmethod.PaymentMethodViewHolder
import com.android.ttcjpaysdk.integrated.counter.paymentmethod.SingleTypeViewHolder

class CounterAdapter(
    val context: Context?,
    private val counterType: Int,
    private var showNum: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Because these flags live in the companion, a change made through one adapter is seen by
     * every other adapter. isLoading and isRefreshing can be read from outside but only changed
     * through the toggle methods below.
     */
    companion object {
        // 所有实例共享的状态
        @Volatile
        var isLoading = false
            private set
        var isRefreshing = false
            private set
        private var isExpanding = false
        private var isSelecting = false
    }

    /**
     * Null when the provider has no delegate for this counter type; every override then falls back
     * to zero items and view type 0.
     */
    private var list: ListDelegate? =
        CounterStyleProvider.getConfirmAdapter(context, counterType)

    init {
        // The showNum argument becomes the delegate's column count.
        list?.columnCount = showNum
        // Building any adapter clears the shared expanding and selecting flags for all instances.
        isExpanding = false
        isSelecting = false
    }

    private val inflater = LayoutInflater.from(context)

    fun startLoading() {
        isLoading = true
        notifyDataSetChanged()
    }

    fun stopLoading() {
        isLoading = false
        notifyDataSetChanged()
    }

    fun startRefreshing() {
        isRefreshing = true
        notifyDataSetChanged()
    }

    fun stopRefreshing() {
        isRefreshing = false
        notifyDataSetChanged()
    }

    fun stopExpanding() {
        isExpanding = false
        notifyDataSetChanged()
    }

    fun stopSelecting() {
        isSelecting = false
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list?.getItemCount() ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return list?.getViewType(position) ?: 0
    }

    fun setItems(items: ArrayList<PaymentMethodInfo>) {
        list?.setItems(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        list?.bindViewHolder(holder, position)
    }

    /**
     * A delegate-made PaymentMethodViewHolder gets the listeners held at creation time, so
     * listeners assigned later reach only holders created afterwards. Any other non-null holder is
     * returned unchanged. A null result, which includes the null-delegate case, falls back to the
     * single-type layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder = list?.createViewHolder(parent, viewType)
        if (viewHolder is PaymentMethodViewHolder) {
            viewHolder.itemListener = itemListener
            viewHolder.gridListener = gridListener
            viewHolder.listListener = listListener
            return viewHolder
        }
        if (viewHolder == null) {
            viewHolder = SingleTypeViewHolder(
                inflater.inflate(
                    R.layout.cj_pay_item_confirm_single_type_layout,
                    parent,
                    false
                )
            )
        }
        return viewHolder
    }

    var gridListener: GridListener?=null
    var listListener: ListListener?=null
    var itemListener: ItemListener?=null
    interface ItemListener {
        fun onItemClick(item: PaymentMethodInfo)
        fun onItemSelect(item: PaymentMethodInfo)
        fun onItemDetail(item: PaymentMethodInfo)
    }

    /**
     * GridListener and ListListener declare no methods; here they are only handed on to each
     * PaymentMethodViewHolder.
     */
    interface GridListener {

    }

    interface ListListener {

    }
}

/*
 * Drives a grid of payment methods by delegating item count, view types, holder creation and
 * binding to a GridDelegate that CounterStyleProvider picks for the counter type. setItems passes
 * new data to that delegate and then redraws every cell. The single MethodListener reaches rows
 * only through PaymentMethodViewHolder instances, at the moment they are created.
 */
package com.android.ttcjpaysdk.integrated.counter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.integrated.counter.CounterStyleProvider
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.paymentmethod.NormalMethodViewHolder
import com.android.ttcjpaysdk.integrated.counter.paymentmethod.PaymentMethodViewHolder

/**
 * 支付方式grid adapter
 */
class MethodAdapter(val context: Context, private val counterType: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null when no delegate exists for this counter type; the adapter then reports zero items and
     * view type 0.
     */
    private var list: GridDelegate? =
        CounterStyleProvider.getMethodAdapter(context, counterType)
    private val inflater = LayoutInflater.from(context)
    var listener: MethodListener? = null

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
     * A delegate-made PaymentMethodViewHolder gets the current listener, so the listener must be
     * set before holders are created to reach them. Any other non-null holder is returned as is. A
     * null result, including the null-delegate case, falls back to the normal method layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder = list?.createViewHolder(parent, viewType)
        if (viewHolder is PaymentMethodViewHolder) {
            viewHolder.listener = listener
            return viewHolder
        }
        if (viewHolder == null) {
            viewHolder = NormalMethodViewHolder(
                inflater.inflate(
                    R.layout.cj_pay_item_method_normal_layout,
                    parent,
                    false
                )
            )
        }
        return viewHolder
    }

    /**
     * Ids equal positions, so when items are reordered an id stays with the slot and does not
     * follow the payment method.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    interface MethodListener {
        fun onItemClick(info: PaymentMethodInfo)
        fun onItemSelect(info: PaymentMethodInfo)
    }
}

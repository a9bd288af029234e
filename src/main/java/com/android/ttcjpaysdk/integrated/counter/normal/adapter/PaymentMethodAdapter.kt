/*
 * Grid adapter for the normal counter's payment methods. Each item in data is cast to
 * PaymentMethodInfo, and its paymentType picks a view type. createViewHolder inflates the same
 * normal item layout for every type, using AddNormalCardViewHolder for type 1 and CardViewHolder
 * for type 0. bindViewHolder passes the item only to holders that are BaseMethodViewHolder
 * instances.
 */
package com.android.ttcjpaysdk.integrated.counter.normal.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.integrated.counter.adapter.GridDelegate
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.holder.AddNormalCardViewHolder
import com.android.ttcjpaysdk.integrated.counter.holder.BaseMethodViewHolder
import com.android.ttcjpaysdk.integrated.counter.paymentmethod.PaymentMethodViewHolder3
import com.android.ttcjpaysdk.integrated.counter.normal.R
import com.android.ttcjpaysdk.integrated.counter.normal.holder.CardViewHolder

class PaymentMethodAdapter(context: Context) : GridDelegate(context) {

    override fun getItemCount(): Int {
        return data.size
    }

    // only the normal add-card entry gets its own view type
    override fun getViewType(position: Int): Int {
        // The cast throws if data holds anything other than PaymentMethodInfo.
        val item = data[position] as PaymentMethodInfo
        // "quickpay", "addspecificcard" and any unknown type all give 0, e.g. "addnormalcard"
        // gives 1 while "addcard" gives 0.
        return when(item.paymentType) {
            "quickpay" -> 0
            "addspecificcard" -> 0
            "addnormalcard" -> 1
            else -> 0
        }
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position] as PaymentMethodInfo
        // Holders of any other class are left unbound.
        if (holder is BaseMethodViewHolder) {
            holder.bind(item)
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = inflate.inflate(R.layout.cj_pay_item_method_normal_layout, parent, false)
                CardViewHolder(view)
            }
            1 -> {
                val view = inflate.inflate(R.layout.cj_pay_item_method_normal_layout, parent, false)
                AddNormalCardViewHolder(view)
            }
            else -> {
                val view = inflate.inflate(R.layout.cj_pay_item_method_normal_layout, parent, false)
                PaymentMethodViewHolder3(view)
            }
        }
    }

    companion object {
    }
}

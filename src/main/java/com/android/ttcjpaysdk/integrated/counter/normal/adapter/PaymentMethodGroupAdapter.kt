/*
 * List adapter for payment method confirmation rows. Each item is cast to PaymentMethodInfo, its
 * paymentType picks a view type, and createViewHolder pairs that type with a layout and a holder
 * class. Type 0 inflates the group layout into PaymentMethodViewHolder, and type 1 inflates the
 * single layout into AddCardViewHolder. bindViewHolder forwards the item only to
 * BaseMethodViewHolder holders.
 */
package com.android.ttcjpaysdk.integrated.counter.normal.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.integrated.counter.adapter.ListDelegate
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.holder.BaseMethodViewHolder
import com.android.ttcjpaysdk.integrated.counter.normal.R
import com.android.ttcjpaysdk.integrated.counter.normal.holder.AddCardViewHolder
import com.android.ttcjpaysdk.integrated.counter.normal.holder.PaymentMethodViewHolder

class PaymentMethodGroupAdapter(context: Context) : ListDelegate(context) {

    override fun getItemCount(): Int {
        return data.size
    }

    // quick pay and add-card entries use the grouped layout, all others the single one
    override fun getViewType(position: Int): Int {
        // Throws ClassCastException if an item is not PaymentMethodInfo.
        val item = data[position] as PaymentMethodInfo
        // Only exact matches count, e.g. "addcard" gives 0 but "addnormalcard" gives 1.
        return when(item.paymentType) {
            "quickpay" -> 0
            "addcard" -> 0
            else -> 1
        }
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position] as PaymentMethodInfo
        if (holder is BaseMethodViewHolder) {
            // Holders of other classes are left unbound.
            holder.bind(item)
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = inflate.inflate(R.layout.cj_pay_item_confirm_group_type_layout, parent, false)
                PaymentMethodViewHolder(view)
            }
            1 -> {
                val view = inflate.inflate(R.layout.cj_pay_item_confirm_single_type_layout, parent, false)
                AddCardViewHolder(view)
            }
            else -> {
                // Uses the same layout and holder as type 1.
                val view = inflate.inflate(R.layout.cj_pay_item_confirm_single_type_layout, parent, false)
                AddCardViewHolder(view)
            }
        }
    }
}

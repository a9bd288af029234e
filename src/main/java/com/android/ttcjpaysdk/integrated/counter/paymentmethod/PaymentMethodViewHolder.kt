/*
 * A RecyclerView view holder base that keeps four adapter listener references and offers an
 * overridable bind hook for one payment method entry.
 */
package com.android.ttcjpaysdk.integrated.counter.paymentmethod

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.integrated.counter.adapter.CounterAdapter
import com.android.ttcjpaysdk.integrated.counter.adapter.MethodAdapter
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

open class PaymentMethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var methodItem: CounterAdapter.ItemListener? = null
    /**
     * Private, so it can only be set through setDetailModel; passing null clears it.
     */
    private var detailModel: CounterAdapter.GridListener? = null
    var subInfo: MethodAdapter.MethodListener? = null
    private var extraInfo: CounterAdapter.ListListener? = null

    fun setDetailModel(detailModel: CounterAdapter.GridListener?) {
        this.detailModel = detailModel
    }

    fun setExtraInfo(extraInfo: CounterAdapter.ListListener?) {
        this.extraInfo = extraInfo
    }

    /**
     * Empty here, so binding changes nothing on screen unless a subclass overrides it.
     */
    open fun bind(info: PaymentMethodInfo) {
    }
}

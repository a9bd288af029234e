/*
 * Draws an add-card row in the payment method list. It reuses the parent holder's binding but
 * replaces the icon with a fixed add-card image and a mask shown when the row is unavailable, and
 * every click reports item selection.
 */
package com.android.ttcjpaysdk.integrated.counter.paymentmethod

import android.view.View
import android.widget.ImageView

import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

open class AddCardViewHolder(itemView: View) : PaymentMethodViewHolder3(itemView) {

    override fun bind(data: PaymentMethodInfo) {
        super.bind(data)
    }

    override fun createClickListener(data: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Unlike the parent's listener, there is no payment-type check, so any click on
                // this row selects the item. The listener is attached only when the row is
                // available.
                subInfo?.onItemSelect(data)
            }
        }
    }

    override fun bindIcon(data: PaymentMethodInfo) {
        // The style argument 0 takes the else branch.
        setAddCardIcon(0, icon, unableMask, isAvailable(data))
    }

    private fun setAddCardIcon(style: Int, icon: ImageView?, unableMask: ImageView?, available: Boolean) {
        if (icon == null || unableMask == null) {
            return
        }
        if (style != 0) {
            icon.setImageResource(R.drawable.cj_pay_icon_add_new_style)
        } else {
            icon.setImageResource(R.drawable.cj_pay_icon_add_new_style)
        }
        // The mask covers the icon only when isAvailable returned false.
        if (available) {
            unableMask.visibility = View.GONE
        } else {
            unableMask.visibility = View.VISIBLE
        }
    }
}

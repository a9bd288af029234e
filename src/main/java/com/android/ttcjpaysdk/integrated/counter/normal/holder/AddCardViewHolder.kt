/*
 * Passes its item view to PaymentMethodViewHolder4 and adds no members of its own.
 */
package com.android.ttcjpaysdk.integrated.counter.normal.holder

import android.view.View

import com.android.ttcjpaysdk.integrated.counter.paymentmethod.PaymentMethodViewHolder4

class AddCardViewHolder(itemView: View) : PaymentMethodViewHolder4(itemView) {
}

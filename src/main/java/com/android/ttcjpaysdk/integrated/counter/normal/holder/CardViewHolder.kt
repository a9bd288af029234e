/*
 * Passes its item view to PaymentMethodViewHolder3 and adds no members of its own.
 */
package com.android.ttcjpaysdk.integrated.counter.normal.holder

import android.view.View

import com.android.ttcjpaysdk.integrated.counter.paymentmethod.PaymentMethodViewHolder3

class CardViewHolder(itemView: View) : PaymentMethodViewHolder3(itemView) {
}

/*
 * Passes its item view to PaymentMethodViewHolder2 and adds no members of its own.
 */
package com.android.ttcjpaysdk.integrated.counter.normal.holder

import android.view.View

import com.android.ttcjpaysdk.integrated.counter.paymentmethod.PaymentMethodViewHolder2

class PaymentMethodViewHolder(itemView: View) : PaymentMethodViewHolder2(itemView)

/*
 * Backs the payment-method list screen. The constructor resolves the back icon, title, list and
 * loading view, and bindData turns the back icon into an arrow and sets the more-card title. The
 * back listener either returns from the card list to show type 2 or passes the press on to the
 * activity.
 */
package com.android.ttcjpaysdk.integrated.counter.normal.wrapper

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.ttcjpaysdk.base.ktextension.setDebouncedClick
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.CheckoutResponseBean
import com.android.ttcjpaysdk.integrated.counter.normal.R
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseMethodWrapper

class NormalMethodWrapper(contentView: View) : BaseMethodWrapper(contentView) {
    private lateinit var backView: ImageView
    private lateinit var titleView: TextView
    private lateinit var paymentMethodRecyclerView: ExtendRecyclerView
    private lateinit var loadingView: CJPayTextLoadingView

    init {
        backView = contentView.findViewById(R.id.cj_pay_back_view)
        titleView = contentView.findViewById(R.id.cj_pay_middle_title)
        paymentMethodRecyclerView = contentView.findViewById(R.id.cj_pay_payment_method_recycler_view)
        loadingView = contentView.findViewById(R.id.cj_pay_loading_view)
    }

    override fun getLayoutId(): Int {
        return R.layout.cj_pay_fragment_integrated_method_style
    }

    override fun getPaymentMethodList(): ExtendRecyclerView {
        return paymentMethodRecyclerView
    }

    private fun showBackArrow() {
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow)
    }

    override fun bindListeners() {
        backView.setDebouncedClick {
            // While the card list is showing, this switches back to type 2 instead of calling
            // onBackPressed.
            if (isShowingCardList()) {
                switchMethodShowType(2)
            } else {
                (context as? Activity)?.onBackPressed()
            }
        }
    }

    private fun setMoreCardTitle() {
        // With no context, the title falls back to an empty string.
        titleView.text = context?.resources?.getString(R.string.cj_pay_title_more_card) ?: ""
    }

    /**
     * The data argument is ignored: only the arrow icon and the fixed more-card title are set, so
     * a null argument changes nothing.
     */
    override fun bindData(data: CheckoutResponseBean?) {
        showBackArrow()
        setMoreCardTitle()
    }

}

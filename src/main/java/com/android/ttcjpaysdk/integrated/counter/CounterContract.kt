/*
 * Declares the view callbacks for the counter screens: checkout data and messages, sign-info
 * loading, and trade querying. CounterView joins the data and sign-info callbacks so one view
 * receives both.
 */
package com.android.ttcjpaysdk.integrated.counter

import com.android.ttcjpaysdk.base.mvp.base.BaseView
import com.android.ttcjpaysdk.integrated.counter.data.CashDeskResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CheckoutResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.QuerySignInfo
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean

interface CounterContract {

    interface SignInfoView : BaseView {
        fun onSignInfoLoaded(signInfo: QuerySignInfo)
        fun onSignInfoFailed(errorMsg: String)
    }

    interface CounterDataView : BaseView {
        fun showCounterMessage(message: String, success: Boolean)
        fun showCounterData(respBean: CheckoutResponseBean, success: Boolean)
    }
    /**
     * 合并后的接口：同时具备 CounterDataView 和 SignInfoView 的能力
     */
    interface CounterView : CounterDataView, SignInfoView {
    }
    /**
     * Besides query results and errors, TradeQueryView also receives cash-desk info and plain
     * messages, while TradeStatusView gets only a result or a failure message.
     */
    interface TradeQueryView : BaseView {
        fun onTradeQueried(tradeQueryBean: TradeQueryBean)
        fun onTradeInfoLoaded(cashDeskBean: CashDeskResponseBean)
        fun onTradeQueryMessage(message: String)
        fun onTradeQueryError(message: String)
    }

    interface TradeStatusView : BaseView {
        fun onTradeQueryResult(tradeQueryBean: TradeQueryBean)
        fun onTradeQueryFailed(message: String)
    }
}

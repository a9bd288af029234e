package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.ttcjpaysdk.base.framework.ViewContextHolder
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayCompleteFragment
import com.android.ttcjpaysdk.integrated.counter.helper.RepeatingRequestTask

/**
 * Subclasses supply each visual state through the abstract methods, while the base inflates the
 * layout and holds the callbacks and request task those states work with.
 */
abstract class CounterBaseWrapper(contentView: View, resId: Int) : ViewContextHolder(contentView) {

    interface VisibleListener {
        fun onVisibleChanged(isVisible: Boolean)
    }

    interface TextCallback {
        fun onText(text: String)
    }

    var completeCallback: CJPayCompleteFragment.CompleteCallback? = null
    var visibleListener: VisibleListener? = null

    var counterController: RepeatingRequestTask? = null
    var isCompleted: Boolean = false
    var tradeQueryBean: TradeQueryBean? = null
    var statusText: String? = null
    var textCallback: TextCallback? = null

    init {
        // Passing contentView as root attaches the inflated layout to it; a contentView that is
        // not a ViewGroup makes the cast throw.
        LayoutInflater.from(context).inflate(resId, contentView as ViewGroup?)
    }

    abstract fun refreshView()
    abstract fun showMessage(message: String)
    abstract fun showLoading()
    abstract fun hideLoading()
    abstract fun showFailure()
    abstract fun showProcessing()
    abstract fun showSuccess()

    abstract fun setLoadingVisible(isLoading: Boolean)
    abstract fun onConfirm()
    abstract fun onCancel()
    abstract fun onResume()
    abstract fun onDestroyView()

    /**
     * Stops the request task, then reports the wrapper as hidden; each step is skipped while its
     * field is null, and an override that skips super loses both.
     */
    open fun resetState() {
        counterController?.stop()
        visibleListener?.onVisibleChanged(false)
    }
}

/*
 * A login button that switches between a normal label and a loading label with a progress spinner.
 * showLoading and showNormal change only the spinner's visibility and the label text; they do not
 * disable the button, which setBtnEnabled controls separately. Taps on the inner button pass
 * through clickHelper to the single registered listener.
 */
package com.dalralor.account.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.dalralor.account.R
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.foundation.utils.getStringRes

/**
 * 带文本切换效果的登录 btn
 */
class LoginLoadingButtonLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    fun interface OnBtnClickListener {

        fun onBtnClick()
    }

    private var btnClickListener: OnBtnClickListener? = null

    /**
     * Both texts are read from string resources at construction and can be replaced through their
     * setters.
     */
    private var loadingText: String = getStringRes(R.string.account_x_login_doing)
    private var normalText: String = getStringRes(R.string.account_x_sms_code_login_btn)

    private lateinit var loadingBtn: TextView
    private lateinit var loadingTextView: TextView
    private lateinit var loadingProgressView: ProgressBar

    init {
        inflate(getContext(), R.layout.account_x_layout_loading_btn_layout, this)
        loadingBtn = findViewById(R.id.loadingBtnTv)
        loadingTextView = findViewById(R.id.loadingTv)
        loadingProgressView = findViewById(R.id.loadingBtnPB)
        loadingBtn.setOnClickListener(this)
    }

    fun showLoading() {
        ViewUtils.setVisible(loadingProgressView, true)
        loadingTextView.text = loadingText
    }

    fun showNormal() {
        ViewUtils.setVisible(loadingProgressView, false)
        loadingTextView.text = normalText
    }

    fun setBtnClickListener(listener: OnBtnClickListener) {
        btnClickListener = listener
    }

    /**
     * Only stores the text. It appears at the next showLoading call, even if the loading state is
     * already on screen.
     */
    fun setLoadingText(loadingText: String) {
        this.loadingText = loadingText
    }

    override fun onClick(view: View?) {
        val id = view?.id
        // Only loadingBtn is registered, so this check matches every click it delivers.
        if (id == R.id.loadingBtnTv) {
            clickHelper.onClick(view)
            return
        }
    }

    fun setBtnEnabled(enable: Boolean) {
        // Sets the enabled state of the inner text view only; the outer layout's own enabled state
        // is unchanged.
        loadingBtn.isEnabled = enable
    }

    fun setNormalText(normalText: String) {
        this.normalText = normalText
        // Unlike setLoadingText, this updates the label immediately. If loading is shown, it
        // replaces the loading text but leaves the spinner visible.
        loadingTextView.text = this.normalText
    }

    /**
     * Initialized after init runs, but only used on click, after construction has completed.
     */
    private val clickHelper: ThrottledClickListener = object : ThrottledClickListener() {
        override fun onThrottledClick(view: View?) {
            btnClickListener?.onBtnClick()
        }
    }
}

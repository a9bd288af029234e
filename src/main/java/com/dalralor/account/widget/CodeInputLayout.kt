/*
 * A view that combines a verification-code field with a 60-second countdown and a resend link.
 * Every text change goes through the text watcher to dispatchCodeInput, which reports the text and
 * whether it has reached codeLength, and also reports completion once the field is full.
 * startCountDown or resetCountDown shows the countdown label and hides the resend link; onTick
 * updates the label, and onFinish swaps the two back. Resend taps go through resendClickHelper
 * before reaching the resend listener. Each listener is a single slot, so setting one replaces the
 * previous one.
 */
package com.dalralor.account.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.dalralor.account.R
import com.dalralor.account.util.AccountResources
import com.dalralor.foundation.utils.CountdownTimer
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.foundation.utils.ViewUtils

/**
 * 短信验证码输入 + 60s 倒计时 + 重发
 */
class CodeInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener, CountdownTimer.CountdownListener {

    interface OnCodeInputListener {
        fun onCodeInput(code: String, buttonVisibility : Boolean)
    }

    interface OnCodeCompleteListener {
        fun onCodeComplete(code: String)
    }

    interface OnResendClickListener {

        fun onResendClick()
    }

    private var codeInputListener: OnCodeInputListener? = null
    private var codeCompleteListener: OnCodeCompleteListener? = null
    private var resendClickListener: OnResendClickListener? = null
    /**
     * The default is 4. It is passed to the input filters and is the exact length isCodeFull
     * compares against.
     */
    private var codeLength: Int = 4
    /**
     * Created with 60 and this view as its listener, so the timer's onTick and onFinish callbacks
     * arrive on this view.
     */
    private val countDownTimer: CountdownTimer = CountdownTimer(60, this)

    private val textWatcher: TextWatcher = object : TextWatcher{
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable) {
            // Runs after every edit, including programmatic ones, so listeners see each
            // intermediate value and not only the finished code.
            dispatchCodeInput(editable.toString())
        }
    }

    private lateinit var smsCodeInput: EditText
    private lateinit var countDownTv: TextView
    private lateinit var resendTv: TextView

    init {
        inflate(getContext(), R.layout.account_x_layout_code_input, this)
        smsCodeInput = findViewById(R.id.et_sms_code_input)
        countDownTv = findViewById(R.id.tv_count_down)
        resendTv = findViewById(R.id.tv_resend)
        // These filters use the default length; setCodeLength rebuilds them.
        smsCodeInput.setFilters(AlphanumericInputFilter.createFilters(codeLength))
        smsCodeInput.addTextChangedListener(textWatcher)
        resendTv.setOnClickListener(this)
        smsCodeInput.typeface = AccountResources.getDefaultTypeface()
        smsCodeInput.hint = AccountResources.getHintText(R.string.account_x_sms_code_login_input_tips)
        countDownTv.typeface = AccountResources.getDefaultTypeface()
    }

    fun requestSmsFocus() {
        smsCodeInput.requestFocus()
    }

    override fun onFinish() {
        ViewUtils.setVisible(countDownTv, false)
        ViewUtils.setVisible(resendTv, true)
    }

    fun isCodeFull(): Boolean {
        // Null text counts as length 0, so an empty field is full only if codeLength is 0.
        return (smsCodeInput.getText()?.length ?: 0) == codeLength
    }

    fun getInputCode(): String {
        return smsCodeInput.getText().toString()
    }

    /**
     * Differs from startCountDown only in calling restart instead of start on the timer.
     */
    fun resetCountDown() {
        // The label is preset so it shows a value immediately, before the first tick rewrites it.
        countDownTv.text = "60s"
        ViewUtils.setVisible(countDownTv, true)
        ViewUtils.setVisible(resendTv, false)
        countDownTimer.restart()
    }

    fun startCountDown() {
        countDownTv.text = "60s"
        ViewUtils.setVisible(countDownTv, true)
        ViewUtils.setVisible(resendTv, false)
        countDownTimer.start()
    }

    fun setOnCodeCompleteListener(onCodeCompleteListener: OnCodeCompleteListener) {
        codeCompleteListener = onCodeCompleteListener
    }

    fun setOnCodeInputListener(onCodeInputListener: OnCodeInputListener) {
        codeInputListener = onCodeInputListener
    }

    fun setOnResendClickListener(onResendClickListener: OnResendClickListener) {
        resendClickListener = onResendClickListener
    }

    /**
     * 通知输入变化，验证码输满时再回调完成。
     * @param code
     */
    private fun dispatchCodeInput(code: String) {
        // Uses the field's current length, which matches code because this runs from
        // afterTextChanged.
        val isBtnClick = isCodeFull()
        codeInputListener?.onCodeInput(code, isBtnClick)
        // There is no guard against repeats, so completion can fire again when a character in an
        // already full code is replaced.
        if (isBtnClick) {
            codeCompleteListener?.onCodeComplete(code)
        }
    }

    override fun onClick(view: View?) {
        val id = view?.id
        // Only the resend link registers this view as its click listener; the id check ignores any
        // other source.
        if (id == R.id.tv_resend) {
            // Passes the tap to resendClickHelper, whose onThrottledClick forwards it to the
            // resend listener, if one is set.
            resendClickHelper.onClick(view)
        }
    }

    fun setCodeLength(codeLength: Int) {
        this.codeLength = codeLength
        // New filters apply to future input only: text already in the field is not trimmed, and
        // isCodeFull immediately compares against the new length without notifying listeners.
        smsCodeInput.setFilters(AlphanumericInputFilter.createFilters(this.codeLength))
    }

    override fun onTick(millsUntilFinished: Long) {
        // Writes the value received from the timer directly, followed by "s".
        countDownTv.text = "${millsUntilFinished}s"
    }

    /**
     * Initialized after init runs, but only read when a click arrives, by which time construction
     * has finished.
     */
    private val resendClickHelper: ThrottledClickListener = object : ThrottledClickListener() {
        override fun onThrottledClick(view: View?) {
            resendClickListener?.onResendClick()
        }
    }
}

/*
 * Shows a non-cancelable agreement dialog with a title, agreement content, a checkbox and
 * agree/disagree buttons, and reports the user's choice through AgreementCallback. onCreate
 * inflates and finds the views, fills them from the stored texts and the optional text setter,
 * then wires debounced clicks. Each step needs the views found by the step before it. The title
 * can still change later through setDialogTitle, which the text setter also receives as a
 * callback.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.android.ttcjpaysdk.base.ktextension.setDebouncedClick
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.R
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils

class CJPayAgreementDialog protected constructor(): CJPayFadeAnimationDialog(null, 0, false) {

    interface AgreementCallback {
        fun onAgree(dialog: CJPayAgreementDialog)
        fun onDisagree(dialog: CJPayAgreementDialog)
    }

    companion object

    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var checkBox: CJPayCircleCheckBox? = null
    private var agreementContentView: TextView? = null
    private var agreeButton: CJPayCustomButton? = null
    private var disagreeView: TextView? = null

    private var listener: AgreementCallback? = null
    /**
     * Receives the content view and a callback that updates the dialog title, so it can fill both.
     */
    private var textSetter: ((TextView, (String) -> Unit) -> Unit)? = null

    private var titleText: String? = null
    private var agreeText: String? = null
    private var disagreeText: String? = null

    private fun initActions() {
        // The back key and outside taps won't cancel the dialog.
        setCancelable(false)
        agreeButton?.setDebouncedClick {
            listener?.onAgree(this)
        }

        disagreeView?.setDebouncedClick {
            listener?.onDisagree(this)
        }
    }

    private fun initViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.cj_pay_agreement_dialog_layout, null)
        setContentView(view)
        titleView = view.findViewById(R.id.title)
        contentView = view.findViewById(R.id.cj_pay_agreement_content)
        checkBox = view.findViewById(R.id.cj_pay_agreement_checkbox)
        // Looks up the same id as contentView, so both fields point at one TextView.
        agreementContentView = view.findViewById(R.id.cj_pay_agreement_content)
        agreeButton = view.findViewById(R.id.agree_and_continue)
        disagreeView = view.findViewById(R.id.disagree)
        // Runs after setContentView has given the view layout params; the width is fixed at 280dp
        // in pixels and the height wraps content.
        view.layoutParams.width = CJPayBasicUtils.dp2px(context, 280f)
        view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    private fun fillViews() {
        titleView?.setText(titleText)
        // TextUtils.isEmpty treats both null and "" as empty, so either falls back to the built-in
        // string resource.
        agreeButton?.setText(if (!TextUtils.isEmpty(agreeText)) agreeText else context.getString(R.string.cj_pay_agreement_dialog_agree1))
        disagreeView?.setText(if (!TextUtils.isEmpty(disagreeText)) disagreeText else context.getString(R.string.cj_pay_agreement_dialog_disagree))

        textSetter?.let {
            contentView?.let {c ->
                it.invoke(c) {s ->
                    setDialogTitle(s)
                }
            // Appended after the setter runs, so the protection text always follows whatever
            // content it wrote. Skipped when no setter is set.
            c.text = SpannableStringBuilder(c.text).append(context.getString(R.string.cj_pay_dy_protect_you))
            }
        }
    }

    /**
     * Returns this for chaining. Before onCreate, titleView is still null, so the call has no
     * effect.
     */
    fun setDialogTitle(title: String) : CJPayAgreementDialog{
        titleView?.setText(title)
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        fillViews()
        initActions()
    }
}

/*
 * Supplies the plain content for AbsTextInputView: it inflates the common input layout into the
 * given parent and keeps the edit text found there, so getInputEditTextView returns null until
 * createContentView has run.
 */
package com.dalralor.entrance.input

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dalralor.entrance.R
import com.dalralor.platform.ui.widget.SupportMultiLinesIMEOptionEditText

class CommonTextInputVIew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbsTextInputView(context, attrs, defStyleAttr) {

    private var inputEditText2: SupportMultiLinesIMEOptionEditText? = null

    override fun createContentView(parent: FrameLayout): View {
        // View.inflate with a non-null parent attaches the layout and returns that parent, so the
        // lookup below searches the parent's whole tree.
        val view = View.inflate(context, R.layout.entrance_text_input_common_content, parent)
        inputEditText2 = view.findViewById(R.id.commonInputET)
        return view
    }

    override fun getInputEditTextView(): SupportMultiLinesIMEOptionEditText? {
        return inputEditText2
    }
}

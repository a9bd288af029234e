/*
 * A text input view whose content is inflated from a layout. The edit text it exposes stays null
 * until createContentView has run, since only that call looks it up.
 */
package com.dalralor.entrance.widget.inputview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dalralor.entrance.R
import com.dalralor.platform.ui.widget.SupportMultiLinesIMEOptionEditText

class CommonTextInputView : AbsTextInputView {
    constructor(context: Context) : this(context, null)
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    private var inputEditText: SupportMultiLinesIMEOptionEditText? = null

    override fun getInputEditTextView(): SupportMultiLinesIMEOptionEditText? {
        return inputEditText
    }

    override fun createContentView(parent: FrameLayout): View {
        return View.inflate(context, R.layout.entrance_text_input_common_content, parent).also {
            // View.inflate with a parent attaches the layout and returns the parent, so the lookup
            // searches the parent that now holds the inflated views.
            inputEditText = it.findViewById(R.id.commonInputET)
        }
    }

}

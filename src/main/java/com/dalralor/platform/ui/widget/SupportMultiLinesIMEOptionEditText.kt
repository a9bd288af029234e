/*
 * Lets an EditText be multi-line while the keyboard still shows its configured IME action instead
 * of an enter key.
 */
package com.dalralor.platform.ui.widget

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText
import com.ss.android.agilelogger.ALog

/**
 * 使用ime配置的editext，需要调用 setMultiLineMode 开启多行显示
 *
 */
class SupportMultiLinesIMEOptionEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {

    fun setMultiLineMode(multiLine: Boolean) {
        setFocusable(true)
        setFocusableInTouchMode(true)
        if (multiLine) {
            // Turning off horizontal scrolling and allowing unlimited lines lets text wrap; with
            // false only focusability is set.
            setHorizontallyScrolling(false)
            setMaxLines(Int.MAX_VALUE)
            setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        }
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs)
        val imeOptions = getImeOptions()
        ALog.d("MultiOptionEditText","imeOptions=${imeOptions}")
        // Example: EditorInfo holds IME_ACTION_DONE (6) and the view's options hold
        // IME_ACTION_SEND (4); 6 and the mask and 4 gives 4, so the action bits are cleared and 4
        // is ORed back in.
        if (outAttrs.imeOptions and EditorInfo.IME_MASK_ACTION and imeOptions != 0) {
            ALog.d("MultiOptionEditText","1")
            outAttrs.imeOptions = outAttrs.imeOptions xor (outAttrs.imeOptions and EditorInfo.IME_MASK_ACTION)
            outAttrs.imeOptions =
                outAttrs.imeOptions or imeOptions
        }
        // TextView adds this flag for multi-line input; clearing it lets the keyboard show the
        // action key.
        if (outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION != 0) {
            ALog.d("MultiOptionEditText","2")
            outAttrs.imeOptions = outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION.inv()
        }
        return connection
    }
}

package com.bytedance.ies.xelement.input

import android.content.Context
import android.text.InputType
import android.view.Gravity
import android.widget.EditText
import com.zenlafen.tasm.behavior.i
import com.zenlafen.tasm.behavior.ui.LynxUI

/** The x-textarea element: a multi-line text input. */
class LynxTextAreaView(context: i) : LynxUI<EditText>(context) {
    override fun createView(context: Context): EditText {
        return EditText(context).apply {
            // MULTI_LINE lets Enter add lines. TOP|START keeps text at the top-left instead of
            // centred vertically.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            gravity = Gravity.TOP or Gravity.START
        }
    }
}

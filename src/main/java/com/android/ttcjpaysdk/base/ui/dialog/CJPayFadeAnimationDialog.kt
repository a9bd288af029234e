/*
 * Base dialog that, when doAnim is true, sets a fade in/out window animation at creation and
 * adjusts window gravity on each show. With doAnim false, it behaves as a plain Dialog.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.android.ttcjpaysdk.base.ui.R
import com.android.ttcjpaysdk.base.utils.CJPayViewAnimUtils

open class CJPayFadeAnimationDialog(private val ownerContext: Context?, themeResId: Int, private val doAnim: Boolean = true) :
    Dialog(ownerContext!!, themeResId) {

    override fun show() {
        // Gravity is adjusted after super.show(), so the window is already showing.
        super.show()
        if (doAnim) {
            CJPayViewAnimUtils.adjustWindowGravity(window, ownerContext)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (doAnim) {
            CJPayViewAnimUtils.setWindowAnimation(window, R.style.CJ_Pay_Dialog_Fade_In_Or_Out_Animation)
        }
    }

}

/*
 * Runnable singleton that toggles the soft keyboard through KeyboardUtils.toggleSoftInput2.
 */
package com.dalralor.account.change

import com.dalralor.foundation.utils.KeyboardUtils

object KeyboardHideTask : Runnable {
    override fun run() {
        KeyboardUtils.toggleSoftInput2()
    }
}

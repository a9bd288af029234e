/*
 * Toggles the soft keyboard when run; the private constructor leaves the shared instance as the
 * only one, which the code input fragment posts with a 300 ms delay.
 */
package com.dalralor.account.cancelaccount

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.foundation.utils.KeyboardUtils

class ShowKeyboardRunnable private constructor() : Runnable {

    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
        val instance = ShowKeyboardRunnable()
    }

    override fun run() {
        if (PatchProxy.proxy(emptyArray(), this,
                patchRedirect, false,
                217
            ).isSupported) {
            return
        }
        KeyboardUtils.toggleSoftInput2()
    }
}

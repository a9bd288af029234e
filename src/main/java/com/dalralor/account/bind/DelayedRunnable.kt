/*
 * A stateless singleton Runnable that toggles the soft keyboard each time it runs.
 */
package com.dalralor.account.bind

import com.dalralor.foundation.utils.KeyboardUtils

object DelayedRunnable : Runnable {
    override fun run() {
        KeyboardUtils.toggleSoftInput2()
    }
}

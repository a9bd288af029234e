/*
 * Wraps a click callback so that after one accepted click, further clicks are ignored until a
 * reset task scheduled debounceInterval later sets clickable back to true.
 */
package com.dalralor.platform.utils

import android.view.View
import com.dalralor.foundation.utils.ThreadUtils

class DebouncedClickListener(private val onClickMethod: (View) -> Unit, private val debounceInterval: Long) :
    View.OnClickListener {
    private var clickable = true
    private val resetTask = Runnable {
        clickable = true
    }

    override fun onClick(v: View?) {
        v ?: return
        if (clickable) {
            clickable = false
            ThreadUtils.getInstance().postDelayed(resetTask, debounceInterval)
            onClickMethod(v)
        }
    }
}

/*
 * A Dialog whose show swallows any exception thrown by the superclass show, so a failure passes
 * silently.
 */
package com.renrazo.uikit.dialog

import android.app.Dialog

class LoadingDialog protected constructor() : Dialog(null) {
    override fun show() {
        try {
            super.show()
        } catch (ignored: Exception) {
        }

    }
}

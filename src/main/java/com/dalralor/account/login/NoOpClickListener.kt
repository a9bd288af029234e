/*
 * A click listener whose onClick does nothing, used as the give-up dialog's cancel action.
 */
package com.dalralor.account.login

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
  override fun onClick(v: View?) {
  }
}

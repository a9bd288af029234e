/*
 * A plain dialog that fixes ELSafeDialog's theme to ElDialogStyle, the same style
 * BaseDialogFragment uses.
 */
package com.dalralor.platform.ui.dialogs

import android.content.Context
import com.dalralor.platform.R

open class BaseDialog(context: Context) :
    ELSafeDialog(context, R.style.ElDialogStyle)

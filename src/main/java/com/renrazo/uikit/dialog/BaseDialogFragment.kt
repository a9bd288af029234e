/*
 * A DialogFragment base that gives its dialog a dimmed normal style, attaches the stored show,
 * dismiss and cancel listeners to the dialog it builds, and shows again a fragment already added
 * under the same tag. The style is set in onCreate, which runs before onCreateDialog, so the
 * dialog is built with it.
 */
package com.renrazo.uikit.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.renrazo.uikit.R
import java.util.HashMap

open class BaseDialogFragment:DialogFragment() {

    private var viewCache: HashMap<*, *>? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var showListener: DialogInterface.OnShowListener? = null

    /**
     * Switching showsDialog off before the superclass runs makes it treat this fragment as a plain
     * embedded fragment when no dialog exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (dialog == null) {
            showsDialog = false
        }
        super.onActivityCreated(savedInstanceState)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_hasDim)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Listeners that were never assigned are passed as null, which leaves the dialog without
        // that callback.
        dialog.setOnShowListener(showListener)
        dialog.setOnDismissListener(dismissListener)
        dialog.setOnCancelListener(cancelListener)
        return dialog
    }

    override fun show(manager: FragmentManager, tag: String?) {
        var ft = manager.beginTransaction()
        // A fragment already added under this tag is shown again instead of adding another
        val prev = manager.findFragmentByTag(tag)
        if (prev != null) {
            ft.show(prev)
        } else {
            ft.add(this, tag)
        }
        // commitAllowingStateLoss lets show run even after the host has saved its state, but the
        // transaction may then be lost if that state is restored.
        ft.commitAllowingStateLoss()
    }

    /**
     * Does nothing while viewCache is null.
     */
    fun clearViewCache() {
        val cache = viewCache
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}

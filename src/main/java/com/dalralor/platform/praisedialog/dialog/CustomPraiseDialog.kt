/*
 * A praise prompt dialog that takes part in priority-ordered dialog display through
 * PriorityDialog, with a fixed priority. Every show, dismiss and button click is reported to the
 * listener from PraiseDialogHelper: a on show, b on dismiss, c on the praise button, d on the
 * feedback button. Each button reports its own event and then dismisses, so b always follows c or
 * d. Views are wired in onCreate after the base setup, and each method first lets PatchProxy take
 * over the call.
 */
package com.dalralor.platform.praisedialog.dialog

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.platform.R
import com.dalralor.platform.strategy.ListenerRegistry
import com.dalralor.platform.strategy.PriorityDialog
import com.dalralor.platform.strategy.PriorityDialogWrapper
import com.dalralor.platform.ui.dialogs.BaseDialog
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.shape.ShapeButton

class CustomPraiseDialog protected constructor() : BaseDialog(null), PriorityDialog {

    /**
     * Nothing in this class assigns the field, so getListeners depends on it being set elsewhere.
     */
    private var presenter: PriorityDialogWrapper? = null

    /**
     * The cast requires presenter to be null or a ListenerRegistry. Any other wrapper type throws
     * ClassCastException here.
     */
    override fun getListeners(): ListenerRegistry? {
        return presenter as ListenerRegistry?
    }

    /**
     * The PriorityDialog entry point routes through show, so the listener's a is fired exactly as
     * for a direct show.
     */
    override fun showDialog() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                6724
            ).isSupported
        ) {
            return
        }
        show()
    }

    override fun dismiss() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                6726
            ).isSupported
        ) {
            return
        }
        // The listener hears b before the base dismiss runs.
        PraiseDialogHelper.getInstance().getPraiseDialogListener()?.b()
        super.dismiss()
    }

    override fun show() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                6727
            ).isSupported
        ) {
            return
        }
        // The listener hears a before the base show runs.
        PraiseDialogHelper.getInstance().getPraiseDialogListener()?.a()
        super.show()
    }

    private fun initViews() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                6722
            ).isSupported
        ) {
            return
        }
        // The title is looked up without ?. so it must exist in the layout. The three click
        // targets below are null-checked instead.
        findViewById<TextView>(R.id.praiseTitle).typeface = FontManager.boldTypeface
        findViewById<ImageView>(R.id.closeBtn)?.setOnClickListener {
            // Inside these click lambdas, this is the dialog. Each listener has its own patch id,
            // from 6719 to 6721.
            if (PatchProxy.proxy(
                    arrayOf(it),
                    this,
                    changeQuickRedirect,
                    false,
                    6719
                ).isSupported
            ) {
                return@setOnClickListener
            }
            dismiss()
        }
        findViewById<ShapeButton>(R.id.praiseBtn)?.setOnClickListener {
            if (PatchProxy.proxy(
                    arrayOf(it),
                    this,
                    changeQuickRedirect,
                    false,
                    6720
                ).isSupported
            ) {
                return@setOnClickListener
            }
            // Order matters: c is reported first, then dismiss() reports b, so a praise tap
            // produces c followed by b.
            PraiseDialogHelper.getInstance().getPraiseDialogListener()?.c()
            dismiss()
        }
        findViewById<ShapeButton>(R.id.praiseFeedbackBtn)?.setOnClickListener {
            if (PatchProxy.proxy(
                    arrayOf(it),
                    this,
                    changeQuickRedirect,
                    false,
                    6721
                ).isSupported
            ) {
                return@setOnClickListener
            }
            // Same pattern for feedback: d, then b through dismiss().
            PraiseDialogHelper.getInstance().getPraiseDialogListener()?.d()
            dismiss()
        }
    }

    companion object {
        /**
         * Exposed as a static Java field and shared by every instance, so one patch affects all
         * dialogs of this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                6723
            ).isSupported
        ) {
            return
        }
        super.onCreate(savedInstanceState)
        // initViews runs only after super.onCreate, so the view lookups see whatever the base
        // class set up.
        initViews()
    }

    override val priority: Int
        get() {
            // The same value of 98 for every instance, with no dependence on state.
            return 98
        }
}

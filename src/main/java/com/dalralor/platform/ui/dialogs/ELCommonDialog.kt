/*
 * A confirm-style dialog with a title, a content text and two buttons, built from the
 * common_dialog layout and filled in through chained setters that each return the dialog. The
 * companion show creates the dialog on the main thread and shows it. During onCreate the dialog
 * sets its content view, stretches the window to full width and styles the views, and only then
 * runs the builder lambda, so the builder's setters find inflated views. Each setter also makes
 * its view visible through ViewUtils. As in the base classes, every method checks PatchProxy with
 * quickRedirect first and returns early when the result is supported.
 */
package com.dalralor.platform.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.foundation.utils.ThreadUtils
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.R
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.shape.ShapeButton
import com.dalralor.platform.utils.throttleClick

/**
 * builder may be null; the dialog then shows the layout as inflated, with none of the setters
 * applied.
 */
class ELCommonDialog(
    context: Context,
    private val builder :((ELCommonDialog)->Unit)?
) : BaseDialog(context) {

    companion object{
        // Set by the hotfix framework when a patch redirects methods of this class
        @JvmField
        var quickRedirect:ChangeQuickRedirect?=null
        fun show(context:Context,builder :(ELCommonDialog.()->Unit)){
            if(PatchProxy.proxy(arrayOf<Any?>(context, builder), this, quickRedirect, false, 7022).isSupported) return
            // The dialog is built and shown on the main thread: inline when called there, queued
            // otherwise.
            ThreadUtils.getInstance().runOnMainThread {
                // The receiver-style builder is adapted to the constructor's
                // (ELCommonDialog)->Unit parameter by calling it with the dialog as receiver; it
                // runs later, in onCreate, not here.
                val dialog = ELCommonDialog(context){
                    builder(it)
                }
                dialog.show()
            }
        }
    }
    private fun setupViews() {
        if(PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 7029).isSupported){
            return
        }
        setContentView(R.layout.common_dialog)
        // The modified attributes are assigned back so the window applies the new width, and zero
        // decor padding lets MATCH_PARENT reach the screen edges.
        window?.apply {
            attributes?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                window?.attributes = this
            }
        }?.apply {
            decorView?.setPadding(0, 0, 0, 0)
        }

        findViewById<TextView>(R.id.tvTitle).typeface = FontManager.boldTypeface
        findViewById<TextView>(R.id.tvRefuse).apply {
            // Enlarges the refuse button's touch area by 8.toPx() pixels beyond its drawn bounds.
            ViewUtils.setTouchDelegate(this,8.toPx())
        }
    }

    fun setTitleTextSize(size: Int):ELCommonDialog {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(size), this, quickRedirect, false, 7031)
        if(result.isSupported){
            return result.result as ELCommonDialog
        }
        findViewById<TextView>(R.id.tvTitle).apply {
            // The size is read as sp, so it follows the user's font scale; for example, 18 gives
            // 18sp.
            setTextSize(TypedValue.COMPLEX_UNIT_SP,size.toFloat())
        }
        return this
    }
    fun setTitleRes(@StringRes resId: Int):ELCommonDialog {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(resId), this, quickRedirect, false, 7034)
        if(result.isSupported){
            return result.result as ELCommonDialog
        }
        // Resolves the string and delegates to setTitleText, so the title is also made visible.
        return setTitleText(context.resources.getString(resId))
    }
    fun setContentRes(@StringRes resId: Int):ELCommonDialog {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(resId), this, quickRedirect, false, 7035)
        if(result.isSupported){
            return result.result as ELCommonDialog
        }
        return setContentText(context.resources.getString(resId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if(PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, quickRedirect, false, 7026).isSupported){
            return
        }
        super.onCreate(savedInstanceState)
        setupViews()
        // The builder runs after setupViews so its setter calls find the inflated views; before
        // onCreate those views are not there yet.
        builder?.invoke(this)
    }
    fun setContentText(content:String):ELCommonDialog {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(content), this, quickRedirect, false, 7030)
        if(result.isSupported){
            return result.result as ELCommonDialog
        }
        findViewById<TextView>(R.id.tvContent).apply {
            ViewUtils.setVisible(this)
            // An empty string still makes the view visible, just with no text.
            setText(content)
        }
        return this
    }
    fun setTitleText(title:String):ELCommonDialog {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(title), this, quickRedirect, false, 7033)
        if(result.isSupported){
            return result.result as ELCommonDialog
        }
        findViewById<TextView>(R.id.tvTitle).apply {
            ViewUtils.setVisible(this)
            setText(title)
        }
        return this
    }
    fun setNegativeButtonRes(@StringRes resId:Int, onClick: ((ELCommonDialog) -> Unit)?):ELCommonDialog {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(resId, onClick), this, quickRedirect, false, 7038)
        if(result.isSupported){
            return result.result as ELCommonDialog
        }
        return setNegativeButton(context.resources.getString(resId),onClick)
    }
    fun setPositiveButtonRes(@StringRes resId:Int, onClick: ((ELCommonDialog) -> Unit)?):ELCommonDialog {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(resId, onClick), this, quickRedirect, false, 7039)
        if(result.isSupported){
            return result.result as ELCommonDialog
        }
        return setPositiveButton(context.resources.getString(resId),onClick)
    }
    fun setNegativeButton(btnStr:CharSequence, actionListener: ((ELCommonDialog) -> Unit)?):ELCommonDialog {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(btnStr, actionListener), this, quickRedirect, false, 7025)
        if(result.isSupported){
            return result.result as ELCommonDialog
        }
        findViewById<TextView>(R.id.tvRefuse).apply {
            ViewUtils.setVisible(this)
            text = btnStr
            // The button does not dismiss the dialog in this code, so the listener receives the
            // dialog to dismiss it or change it further.
            throttleClick {
                actionListener?.invoke(this@ELCommonDialog)
            }
        }
        return this
    }
    fun setPositiveButton(btnStr:CharSequence, actionListener: ((ELCommonDialog) -> Unit)?):ELCommonDialog {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(btnStr, actionListener), this, quickRedirect, false, 7037)
        if(result.isSupported){
            return result.result as ELCommonDialog
        }
        findViewById<ShapeButton>(R.id.tvAgree).apply {
            ViewUtils.setVisible(this)
            text = btnStr
            // Same wiring as the refuse button but on the ShapeButton tvAgree; with a null
            // listener, the click runs no action of its own here.
            throttleClick {
                actionListener?.invoke(this@ELCommonDialog)
            }
        }
        return this
    }
}

/*
 * A dialog fragment base that gives its dialog a title-less custom style in onCreate and, each
 * time it starts, a full-width wrap-content window, a color background and a
 * cancel-on-outside-touch flag. Subclasses change these through the open hooks applyFullWidth,
 * setWindowBackground and getCanceledOnTouchOutside, which onStart calls. Every method first
 * passes its arguments to PatchProxy with the shared quickRedirect and returns at once if that
 * result is supported, handing back the proxy's result where the method returns a value.
 */
package com.dalralor.platform.ui.dialogfragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.ColorInt
import androidx.fragment.app.DialogFragment
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.foundation.utils.getColorRes
import com.dalralor.platform.R

open class BaseDialogFragment : DialogFragment() {
    companion object{
        // Set by the hotfix framework when a patch redirects methods of this class
        @JvmField
        var quickRedirect:ChangeQuickRedirect?=null
    }
    private val layoutResId:Int = 0
    /**
     * Defaults to false, so taps outside the dialog do not cancel it unless a subclass overrides
     * this.
     */
    open fun getCanceledOnTouchOutside():Boolean = false
    open fun applyFullWidth(window: Window){
        if(PatchProxy.proxy(arrayOf<Any?>(window), this, quickRedirect, false, 7011).isSupported){
            return
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    override fun onStart() {
        if(PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 7012).isSupported){
            return
        }
        super.onStart()
        // Runs after super.onStart, when the dialog and its window exist; when there is no dialog,
        // neither block applies anything. Width is set before the background.
        dialog?.window?.let {
            applyFullWidth(it)
            setWindowBackground(getColorRes(R.color.bl800_70),it)
        }

        dialog?.apply {
            setCanceledOnTouchOutside(getCanceledOnTouchOutside())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if(PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, quickRedirect, false, 7010).isSupported){
            return
        }
        super.onCreate(savedInstanceState)
        // setStyle has to be called before the dialog is created, which is why it sits in onCreate
        // rather than onStart.
        setStyle(STYLE_NO_TITLE, R.style.ElDialogStyle)
    }
    open fun setWindowBackground(@ColorInt color: Int,window: Window){
        if(PatchProxy.proxy(arrayOf<Any?>(color, window), this, quickRedirect, false, 7016).isSupported){
            return
        }
        window.setBackgroundDrawable(ColorDrawable(color))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(inflater, container, savedInstanceState), this, quickRedirect, false, 7017)
        if (result.isSupported){
            return result.result as View?
        }
        // layoutResId is always 0 here, so no layout is inflated unless a subclass overrides
        // onCreateView.
        if (layoutResId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState)
        }
        return inflater.inflate(layoutResId,container)
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 7015).isSupported){
            return
        }
        super.onDestroyView()
    }

}

package com.dalralor.foundation.utils

import com.renrazo.toast.ToastUtils

/**
 * Toast相关工具类
 */
object ToastUtils2 {

    /**
     * Every overload uses the application context, so callers pass none; show and showToast are
     * the same call.
     */
    @JvmStatic
    fun showToast(text: String) {
        ToastUtils.showToast(ContextUtils.getAppContext(), text)
    }

    @JvmStatic
    fun showToast(text: Int) {
        ToastUtils.showToast(ContextUtils.getAppContext(), text)
    }

    @JvmStatic
    fun show(text: String?) {
        ToastUtils.showToast(ContextUtils.getAppContext(), text)
    }

    @JvmStatic
    fun show(text: Int) = showToast(text)
}

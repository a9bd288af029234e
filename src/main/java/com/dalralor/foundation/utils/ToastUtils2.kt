package com.dalralor.foundation.utils

import com.renrazo.toast.ToastUtils

/**
 * Toast相关工具类
 */
object ToastUtils2 {

    /**
     * Both overloads use the application context, so callers pass none.
     */
    @JvmStatic
    fun showToast(text: String) {
        ToastUtils.showToast(ContextUtils.getAppContext(), text)
    }

    @JvmStatic
    fun showToast(text: Int) {
        ToastUtils.showToast(ContextUtils.getAppContext(), text)
    }
}

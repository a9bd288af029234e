package com.dalralor.foundation.utils

/**
 * Toasts on the application context; show and showToast are the same call.
 */
object ToastUtils {
    @JvmStatic
    fun showToast(text: String?) {
        // The application context lets a toast be shown with no activity at hand.
        com.renrazo.toast.ToastUtils.showToast(ContextUtils.getAppContext(), text)
    }

    @JvmStatic
    fun showToast(textRes: Int) {
        com.renrazo.toast.ToastUtils.showToast(ContextUtils.getAppContext(), textRes)
    }

    @JvmStatic
    fun show(text: String?) = showToast(text)

    @JvmStatic
    fun show(textRes: Int) = showToast(textRes)
}

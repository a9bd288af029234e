/*
 * States posted to BaseVMActivity: Show and Hide toggle the overlay, and Error adds the failure
 * and the request to retry. With isInvokeLoadingView false, the default handlers ignore them.
 */
package com.dalralor.platform.base.arch

sealed class LoadingState2(val isInvokeLoadingView: Boolean, val payload: Any?) {
    class Show(isInvokeLoadingView: Boolean, payload: Any? = null) :
        LoadingState2(isInvokeLoadingView, payload)

    class Hide(isInvokeLoadingView: Boolean, payload: Any? = null) :
        LoadingState2(isInvokeLoadingView, payload)

    class Error(
        val throwable: Throwable?,
        val requestCreator: RequestAndResponseRecord<*>?,
        isInvokeLoadingView: Boolean,
        payload: Any?
    ) : LoadingState2(isInvokeLoadingView, payload)
}

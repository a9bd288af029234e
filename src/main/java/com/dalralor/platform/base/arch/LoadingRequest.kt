/*
 * Holds one request's loading flag, state stream, error callback and payload. notifyError posts an
 * Error state only when loading was requested, then invokes the callback for non-null throwables.
 */
package com.dalralor.platform.base.arch

import androidx.lifecycle.MutableLiveData

class LoadingRequest<T>(
  private val isLoading: Boolean,
  private val requestCreator: RequestAndResponseRecord<T>,
  private val loadingLiveData: MutableLiveData<LoadingState2>,
  private val onError: ((Throwable) -> Unit)?,
  private val payload: Any?
) {

  fun notifyError(throwable: Throwable?) {
    if (isLoading) {
      loadingLiveData.postValue(LoadingState2.Error(throwable, requestCreator, isLoading, payload))
    }
    throwable?.let { onError?.invoke(it) }
    throwable?.printStackTrace()
  }
}

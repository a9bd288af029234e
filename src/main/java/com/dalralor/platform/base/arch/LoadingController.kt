/*
 * Operations of a loading overlay, plus its mutable display parameters.
 */
package com.dalralor.platform.base.arch

interface LoadingController {
  fun showLoading()
  fun hideLoading()
  fun resetLoading()
  fun clearLoading()
  var loadingViewParams: LoadingViewParams
}

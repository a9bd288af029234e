/*
 * Light or dark look of the loading state, chosen in LoadingViewParams.
 */
package com.dalralor.platform.base.arch

sealed class LoadingStyle {
  object Light : LoadingStyle()
  object Dark : LoadingStyle()
}

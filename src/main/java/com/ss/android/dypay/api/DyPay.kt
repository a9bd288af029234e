package com.ss.android.dypay.api

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.ss.android.dypay.core.DyPayCallbackCenter
import com.ss.android.dypay.core.DyPayInternal
import com.ss.android.dypay.utils.DyPayAnimationUtils
import com.ss.android.dypay.utils.DyPayDownloadUtil
import com.ss.android.dypay.utils.safeInstance
import com.ss.android.dypay.utils.toMap

class DyPay(var activity: Activity?) {
  companion object {

    /**
     *  get the sdk version
     */
    @JvmStatic
    fun getSdkVersion(): String {
      return "1"
    }

    /**
     *  whether DouYin App is installed
     */
    @JvmStatic
    fun isDyInstalled(context: Context?): Boolean {
      return DyPayDownloadUtil.checkDyStatus(context)
    }

    /**
     * set your app id to this sdk
     */
    @JvmStatic
    fun setAppId(appId: String?): Companion {
      DyPayCallbackCenter.appId = appId
      return this
    }

    /**
     * set the event callback
     */
    @JvmStatic
    fun setDyPayCallback(eventCallback: IDyPayEventCallback?): Companion {
      DyPayCallbackCenter.setIDyPayEvent(eventCallback)
      return this
    }

    /**
     * set animation
     */
    fun setAnimationResourceMap(animationResourceMap: Map<String, Int>?): Companion {
      DyPayAnimationUtils.animationResourceMap = animationResourceMap
      return this
    }
  }

  /**
   * pay with the order pay info given as a json string
   */
  @Synchronized
  fun pay(payInfo: String?, callback: IDyPayResultCallback?, isShowLoading: Boolean = true) {

    if (!TextUtils.isEmpty(payInfo)) {
      // Non-empty strings are parsed and converted to a map; the map overload below passes an
      // extra true flag that this path omits.
      DyPayInternal(activity, payInfo!!.safeInstance().toMap(), callback, isShowLoading).internalPay()
    } else {
      callback?.onResult(DyPayConstant.getErrorResult("payInfo is null or empty"))
    }
  }

  /**
   * pay with the order pay info given as a map
   */
  @Synchronized
  fun pay(
    payInfo: Map<String, String>?, callback: IDyPayResultCallback?,
    isShowLoading: Boolean = true
  ) {
    payInfo?.run {
      if (isNotEmpty()) {
        DyPayInternal(activity, this, callback, isShowLoading, true).internalPay()
      } else {
        callback?.onResult(DyPayConstant.getErrorResult("payInfo is null or empty"))
      }
    } ?: Unit.run {
      callback?.onResult(DyPayConstant.getErrorResult("payInfo is null or empty"))
    }
  }
}

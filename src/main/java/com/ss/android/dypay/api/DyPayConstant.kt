/*
 * Holds the keys and codes shared by pay requests and results, and builds failure results from
 * them.
 */
package com.ss.android.dypay.api

object DyPayConstant {

  const val KEY_TOKEN = "token"
  const val KEY_VERSION = "version"
  const val KEY_EXTRA_PARAMS = "extraParams"

  /**
   * result keys
   */
  const val KEY_RESULT_CODE = "resultCode"
  /**
   * The message key's value is "errorMsg", not "resultMsg".
   */
  const val KEY_RESULT_MSG = "errorMsg"

  /**
   * result codes
   */
  const val RESULT_CODE_SUCCESS = 0
  const val RESULT_CODE_CANCEL = 1
  const val RESULT_CODE_FAILED = 2

  /**
   * get a error result with msg
   */
  fun getErrorResult(errorMsg: String = ""): Map<String, String> {
    // The code is stored as the string "2", so getErrorResult("payInfo is null or empty") yields
    // resultCode "2" with that text.
    return mapOf(
      KEY_RESULT_CODE to RESULT_CODE_FAILED.toString(), KEY_RESULT_MSG to errorMsg
    )
  }

  @JvmField
  val DY_PAY_SDK_ACTIVITY_ADD_IN_ANIMATION_KEY = "dy_pay_sdk_activity_add_in_animation_key"
  @JvmField
  val DY_PAY_SDK_ACTIVITY_REMOVE_OUT_ANIMATION_KEY = "dy_pay_sdk_activity_remove_out_animation_key"

  @JvmField
  val DY_PAY_SDK_ACTIVITY_FADE_IN_ANIMATION_KEY = "dy_pay_sdk_activity_fade_in_animation_key"
  @JvmField
  val DY_PAY_SDK_ACTIVITY_FADE_OUT_ANIMATION_KEY = "dy_pay_sdk_activity_fade_out_animation_key"

}

/*
 * Drives the login screens' account work: third-party platform login through the popup helper,
 * plus SMS code sending, SMS login and phone binding through the account SDK, together with page
 * analytics. parseExtJson must run first, because it creates accountApi and reads the phone
 * number, bind flag and profile key from the screen's Bundle; every SDK call goes through
 * accountApi?. and is skipped while it is null. Each request calls showLoading before it starts
 * and hideLoading in its result handler, then reports to callback through onSuccess or onResult
 * with a code and Bundle. Error 1075 from platform login, SMS login or bind login opens
 * GiveUpCancelAccountDialog, whose confirm button starts CancelLoginJob with a ResponseCallback.
 */
package com.dalralor.account.login

import com.dalralor.foundation.utils.ToastUtils
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.account.api.a.f
import com.bytedance.sdk.account.d.c
import com.bytedance.sdk.account.g.a.i
import com.bytedance.sdk.account.g.b.a.g
import com.ss.android.agilelogger.ALog
import com.dalralor.account.R
import com.dalralor.account.cancel.CancelLoginJob
import com.dalralor.account.cancelaccount.GiveUpCancelAccountDialog
import com.dalralor.account.util.AccountManager
import com.dalralor.account.util.AccountCache
import com.dalralor.account.widget.PlatformItem
import com.dalralor.account.widget.ThirdPartyLoginHelper
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.InputTextUtils
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.base.arch.LoadingState2
import com.dalralor.platform.router.loader.RouteNavigator
import com.dalralor.platform.utils.CommonLogEventHelper
import org.json.JSONObject

/**
 * Every method here, and every method of its anonymous listeners, first calls PatchProxy.proxy and
 * returns at once when the result isSupported, skipping the rest of the body.
 */
abstract class BaseLoginViewModel : BaseViewModel() {
  companion object {
    /**
     * The class's own methods pass this to PatchProxy.proxy; the anonymous listeners pass their
     * own changeQuickRedirect instead.
     */
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
  }

  var widgets: List<PlatformItem>? = null
  /**
   * Gets onSuccess after a login or bind, onResult(5, null) for the "password" platform and
   * onResult(1000, bundle) once an SMS code request succeeds.
   */
  var callback: LoginCallback? = null
  /**
   * Stays null until parseExtJson assigns it, so any request made before then silently does
   * nothing.
   */
  var accountApi: com.bytedance.sdk.account.api.f? = null
    private set
  /**
   * Set from outside; when it is null, loginWithPlatform counts the attempt as not started.
   */
  var popup: ThirdPartyLoginHelper? = null
  /**
   * Read from the "is_bind_Login" key; it decides which of two requests bindAccount sends.
   */
  private var isBindLogin = false
  /**
   * Sent with the bind-login request; it comes from "profile_key", the same key the platform error
   * path writes for the bind login screen.
   */
  var profileKey: String? = null
    private set
  private var targetPlatformAppId: String? = null
  /**
   * Comes only from the cached "cache_key_mobile_area_code" value, or "+86" if nothing is cached;
   * the Bundle never sets it.
   */
  var areaCode = ""
    private set
  var mobileNum = ""
    private set
  var netType = ""
  /**
   * Stays empty until parseExtJson loads it from resources, so an error that falls back to it
   * before then has an empty message.
   */
  var defaultErrorMsg = ""
    private set
  var pageName = ""
  /**
   * Sent as "enter_from" in every tracked event.
   */
  private var enterFrom = ""

  /**
   * Only the platform login listener sets this; the other flows use showLoading and hideLoading
   * alone.
   */
  val loadingState = MutableLiveData<Boolean>()

  /**
   * Passed to popup.login in loginWithPlatform; it turns the helper's start, success and error
   * events into loading state, callback results, a redirect or a toast.
   */
  private val popupListener = object: ThirdPartyLoginHelper.ThirdPartyLoginListener {
    private var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun onLoginStart() {
      if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 432).isSupported) {
          return
      }
      loadingState.value = true
      showLoading()
    }

    override fun onLoginSuccess(platform: String?, loginResp: f?) {
      if (PatchProxy.proxy(arrayOf<Any?>(platform, loginResp), this, changeQuickRedirect, false, 431).isSupported) {
          return
      }
      loadingState.value = false
      AccountManager.onLoginSuccess()
      hideLoading()
      // AccountManager and the loading state are updated even when the context is gone; only the
      // callback waits for a live context.
      if (ContextUtils.isContextAlive(getContext())) {
        callback?.onSuccess()
      }
    }

    override fun onLoginError(platform: String?, loginResp: f) {
      if (PatchProxy.proxy(arrayOf<Any?>(platform, loginResp), this, changeQuickRedirect, false, 430).isSupported) {
          return
      }
      loadingState.value = false
      hideLoading()
      if (ContextUtils.isContextAlive(getContext())) {
        // The code and message depend on loginResp.e. For -1001 and -1004 they come from
        // loginResp.f and loginResp.h, and a null h falls back to a platform string; otherwise
        // they come from e and g. Example: e = -1001, f = 2001, h = null gives errorCode 2001 and
        // the auth-cancel string.
        var msg: String?
        val errorCode: Int
        msg = defaultErrorMsg
        if (loginResp.e == -1001) {
          errorCode = loginResp.f
          msg = loginResp.h
          if (msg == null) {
            msg = getStringRes(R.string.account_x_weixin_auth_cancel)
          }
        } else if (loginResp.e == -1004) {
          errorCode = loginResp.f
          msg = loginResp.h
          if (msg == null) {
            msg = getStringRes(R.string.account_x_weixin_auth_fail)
          }
        } else {
          errorCode = loginResp.e
          msg = loginResp.g
          if (msg == null) {
            msg = defaultErrorMsg
          }
        }
        // A code of 2001 or 1011 with a non-empty profile key opens the bind login screen instead
        // of a toast; the Bundle uses the "profile_key" and "target_platform_app_id" keys that
        // parseExtJson reads.
        val key = loginResp.b() ?: ""
        if ((errorCode == 2001 || errorCode == 1011) && !TextUtils.isEmpty(key)) {
          val bindBundle = Bundle().apply {
            putString("profile_key", key)
            putString("target_platform_app_id", ThirdPartyLoginHelper.getAppId(platform))
          }
          LoginRouter.instance.bindLoginLauncher.launch(getContext(), bindBundle)
          return
        }
        // 1075 opens the give-up dialog with loginResp.p as the token, and no toast is shown.
        if (errorCode == 1075) {
          showGiveUpDialog(loginResp.p)
          return
        }
        val data = loginResp.i
        if (data != null) {
          data.optJSONObject("data")
        }
        // An empty message also falls back to defaultErrorMsg; if that is empty too, no toast
        // appears.
        if (msg.isNullOrEmpty()) {
          msg = defaultErrorMsg
        }
        if (!msg.isNullOrEmpty()) {
          ToastUtils2.showToast(msg)
        }
      }
    }
  }

  /**
   * The checks run in order. "password" goes back to callback with code 5 before the agreement
   * check, so it passes even when agreed is false. Every other platform needs agreed and an
   * installed app.
   */
  open fun loginWithPlatform(platform: String?, agreed: Boolean) {
    if (PatchProxy.proxy(arrayOf<Any?>(platform, agreed), this, quickRedirect, false, 454).isSupported) {
        return
    }
    if ("password" == platform) {
      callback?.onResult(5, null)
      return
    }
    if (!agreed) {
      ToastUtils2.showToast(R.string.account_x_login_agree_tips)
      return
    }
    if (!ThirdPartyLoginHelper.checkPlatformInstalled(getContext(), platform)) {
      return
    }
    // Only "weixin" is tracked: 1 when popup.login returns true, and 0 when it returns false or
    // popup is null.
    if (popup?.login(platform, popupListener) == true) {
      if (platform == "weixin") {
        trackWechatBindResult(1)
      }
    } else {
      if (platform == "weixin") {
        trackWechatBindResult(0)
      }
    }
  }

  /**
   * The area code and number are joined into one string, e.g. "+86" and "5551234" become
   * "+865551234". With isBindLogin the request carries profileKey and success marks the login;
   * otherwise a different request goes out without profileKey, and success does not call
   * AccountManager.onLoginSuccess.
   */
  open fun bindAccount(areaCode: String?, mobileNum: String?, code: String?) {
    if (PatchProxy.proxy(arrayOf<Any?>(areaCode, mobileNum, code), this, quickRedirect, false, 445).isSupported) {
        return
    }
    showLoading()
    if (isBindLogin) {
      accountApi?.a(areaCode + mobileNum, code, profileKey, "", object : com.bytedance.sdk.account.g.b.a.a() {
        private var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun d(response: com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.g.a.a>?) {
          if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 420).isSupported) {
            return
          }
          // The login is marked and the toast shown even without a live context; only hideLoading
          // and the callback need one.
          AccountManager.onLoginSuccess()
          ToastUtils2.showToast(R.string.account_x_bind_login_success_tips)
          if (ContextUtils.isContextAlive(getContext())) {
            hideLoading()
            callback?.onSuccess()
          }
        }

        override fun a(response: com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.g.a.a>?, errorCode: Int) {
          if (PatchProxy.proxy(arrayOf<Any?>(response, errorCode), this, changeQuickRedirect, false, 419).isSupported) {
            return
          }
          CommonLogEventHelper.logEvent("exception", content = "verification_code_error")
          if (ContextUtils.isContextAlive(getContext())) {
            hideLoading()
            // Falls back to defaultErrorMsg when the response or its message is null or empty.
            val apiError = if (TextUtils.isEmpty(response?.g)) defaultErrorMsg else response?.g ?: defaultErrorMsg
            response?.i?.optJSONObject("data")
            // 1075 replaces the toast with the give-up dialog; a missing response.k or o gives an
            // empty token.
            if (response != null && response.e == 1075) {
              showGiveUpDialog(response.k?.o ?: "")
              return
            }
            ToastUtils.show(apiError)
          }
        }
      })
    } else {
      accountApi?.a(areaCode + mobileNum, code, null, 0, object : com.bytedance.sdk.account.g.b.a.b() {
        private var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun d(response: com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.g.a.b>) {
          if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 422).isSupported) {
            return
          }
          if (ContextUtils.isContextAlive(getContext())) {
            hideLoading()
            callback?.onSuccess()
            ToastUtils2.showToast(getStringRes(R.string.account_x_bind_mobile_success))
          }
        }

        // Unlike the bind-login branch, this error path has no 1075 case, so every error ends in a
        // toast.
        override fun a(response: com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.g.a.b>, errorCode: Int) {
          if (PatchProxy.proxy(arrayOf<Any?>(response, errorCode), this, changeQuickRedirect, false, 421).isSupported) {
            return
          }
          CommonLogEventHelper.logEvent("exception", content = "verification_code_error")
          if (ContextUtils.isContextAlive(getContext())) {
            hideLoading()
            var apiError = response.g
            if (TextUtils.isEmpty(apiError)) {
              apiError = defaultErrorMsg
            }
            response.k.n?.optJSONObject("data")
            ToastUtils2.showToast(apiError)
          }
        }
      })
    }
  }

  /**
   * Writes LoadingState2.Show(true) to the base class's state LiveData through setValue, which
   * must run on the main thread.
   */
  fun showLoading() {
    if (PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 433).isSupported) {
        return
    }
    getState().value = LoadingState2.Show(true)
  }

  fun hideLoading() {
    if (PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 459).isSupported) {
        return
    }
    getState().value = LoadingState2.Hide(true)
  }

  /**
   * Confirming calls queryAccountState with isBind false and the token, and a null token becomes
   * empty; cancelling does nothing.
   */
  fun showGiveUpDialog(token: String?) {
    if (PatchProxy.proxy(arrayOf<Any?>(token), this, quickRedirect, false, 434).isSupported) {
        return
    }
    val dialog = GiveUpCancelAccountDialog(getContext())
    dialog.confirmListener = object: View.OnClickListener {
      private var changeQuickRedirect: ChangeQuickRedirect? = null

      override fun onClick(v: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 429).isSupported) {
            return
        }
        val profileKey = token ?: ""
        queryAccountState(false, profileKey)
      }
    }
    dialog.cancelListener = NoOpClickListener
    dialog.show()
  }

  /**
   * Sends the pageName argument, not the pageName field that trackClickButton reads.
   */
  fun trackEnterPage(pageName: String) {
    if (PatchProxy.proxy(arrayOf<Any>(pageName), this, quickRedirect, false, 444).isSupported) {
        return
    }
    CommonLogEventHelper.run {
      sendEvent(
        "enter_page",
        JSONObject().apply {
          put("page_name", pageName)
          put("enter_from", enterFrom)
        }
      )
    }
  }

  /**
   * loginWithSmsCode passes "succeed" or "fail"; page_name and button_type are fixed.
   */
  fun trackPhoneLoginResult(result: String) {
    if (PatchProxy.proxy(arrayOf<Any>(result), this, quickRedirect, false, 452).isSupported) {
        return
    }
    CommonLogEventHelper.run {
      sendEvent(
        "click_result",
        JSONObject().apply {
          put("page_name", "phone_login_page")
          put("enter_from", enterFrom)
          put("button_type", "typing_verification_code")
          put("result", result)
        }
      )
    }
  }

  /**
   * loginWithPlatform passes 1 or 0 here, and only for "weixin".
   */
  fun trackWechatBindResult(result: Int) {
    if (PatchProxy.proxy(arrayOf<Any>(result), this, quickRedirect, false, 448).isSupported) {
        return
    }
    CommonLogEventHelper.run {
      sendEvent(
        "click_result",
        JSONObject().apply {
          put("page_name", "easy_login_page")
          put("enter_from", enterFrom)
          put("button_type", "binding_wechat")
          put("result", result)
        }
      )
    }
  }

  /**
   * Calls super first, then fills the fields. A missing string key becomes empty, except
   * profileKey and targetPlatformAppId, which stay null; a missing "is_bind_Login" means false.
   * mobileNum goes to AccountManager.setSecurityPhone even when it is empty.
   */
  override fun parseExtJson(bundle: Bundle?) {
    if (PatchProxy.proxy(arrayOf<Any?>(bundle), this, quickRedirect, false, 435).isSupported) {
        return
    }
    super.parseExtJson(bundle)
    accountApi = c.a()
    areaCode = AccountCache.getSpUtils().getString("cache_key_mobile_area_code", "+86")
    netType = bundle?.getString("net_type") ?: ""
    defaultErrorMsg = getStringRes(R.string.account_x_default_error_msg)
    mobileNum = bundle?.getString("mobile_num", "") ?: ""
    isBindLogin = bundle?.getBoolean("is_bind_Login", false) ?: false
    profileKey = bundle?.getString("profile_key")
    targetPlatformAppId = bundle?.getString("target_platform_app_id")

    enterFrom = bundle?.getString("enter_from", "") ?: ""
    AccountManager.setSecurityPhone(mobileNum)
  }

  /**
   * Code and ticket are sent unchecked. On success the login is marked, then hideLoading and the
   * callback run only with a live context, and "succeed" is tracked. On failure the account is
   * first set to logged out, then 1075, judged by the errorCode argument, opens the give-up dialog
   * while other codes toast; "fail" is tracked either way.
   */
  open fun loginWithSmsCode(code: String?, ticket: String?) {
    if (PatchProxy.proxy(arrayOf<Any?>(code, ticket), this, quickRedirect, false, 438).isSupported) {
        return
    }
    showLoading()
    accountApi?.a(code, ticket, null, object : com.bytedance.sdk.account.g.b.a.f() {
        private var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun d(response: com.bytedance.sdk.account.api.a.d<i>) {
          if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 424).isSupported) {
            return
          }
          AccountManager.onLoginSuccess()
          if (ContextUtils.isContextAlive(getContext())) {
            hideLoading()
            callback?.onSuccess()
          }
          trackPhoneLoginResult("succeed")
        }

        override fun a(response: com.bytedance.sdk.account.api.a.d<i>, errorCode: Int) {
          if (PatchProxy.proxy(arrayOf<Any?>(response, errorCode), this, changeQuickRedirect, false, 423).isSupported) {
            return
          }
          CommonLogEventHelper.logEvent("exception", content = "verification_code_error")
          AccountManager.setLoggedIn(false)
          if (ContextUtils.isContextAlive(getContext())) {
            hideLoading()
            if (errorCode == 1075) {
              showGiveUpDialog(response.k.o ?: "")
            } else {
              var apiError = response.g
              if (TextUtils.isEmpty(apiError)) {
                apiError = defaultErrorMsg
              }
              response.k.n?.optJSONObject("data")
              ToastUtils2.showToast(apiError)
            }
          }
          trackPhoneLoginResult("fail")
        }
      })
  }

  /**
   * An empty title is left out of the Bundle; a null or empty url opens nothing and only logs an
   * error.
   */
  fun openWebPage(url: String?, title: String? = null) {
    if (PatchProxy.proxy(arrayOf<Any?>(url, title), this, quickRedirect, false, 449).isSupported) {
        return
    }
    if (!url.isNullOrEmpty()) {
      val bundle = Bundle().apply {
        putString("url", url)
        if (!title.isNullOrEmpty()) {
          putString("title", title)
        }
      }
      RouteNavigator.openWithOptions(getContext(), "//webview", bundle)
    } else {
      ALog.e("MobileOneLoginFragment", "openWebPage, externalDepend == null")
    }
  }

  /**
   * The same isBind goes to both CancelLoginJob and ResponseCallback, so ResponseCallback can mark
   * the login only when isBind is false, which is what showGiveUpDialog passes.
   */
  private fun queryAccountState(isBind: Boolean, target: String?) {
    if (PatchProxy.proxy(arrayOf<Any?>(isBind, target), this, quickRedirect, false, 458).isSupported) {
        return
    }
    CancelLoginJob.start(getContext(), isBind, target ?: "", ResponseCallback(isBind))
  }

  /**
   * termsType is sent as 1 or 0, and page_name comes from the pageName field.
   */
  fun trackClickButton(
    buttonType: String,
    termsType: Boolean
  ) {
    if (PatchProxy.proxy(arrayOf<Any>(buttonType, termsType), this, quickRedirect, false, 443).isSupported) {
        return
    }
    CommonLogEventHelper.run {
      sendEvent(
        "click_button",
        JSONObject().apply {
          put("page_name", pageName)
          put("enter_from", enterFrom)
          put("button_type", buttonType)
          put("terms_type", if (termsType) 1 else 0)
        }
      )
    }
  }

  /**
   * Validation only runs when fullNumber is non-empty, so an empty area code and number skip it
   * and the request still goes out. A caller-supplied operation replaces the default handler, and
   * that handler then has to call hideLoading itself.
   */
  fun sendSmsCodeBind(
    areaCode: String,
    mobile: String,
    operation: g? = null
  ) {
    if (PatchProxy.proxy(arrayOf<Any?>(areaCode, mobile, operation), this, quickRedirect, false, 453).isSupported) {
        return
    }
    val fullNumber = areaCode + mobile
    if (!TextUtils.isEmpty(fullNumber) && !InputTextUtils.isPhoneNumber(fullNumber)) {
      if (ContextUtils.isContextAlive(getContext())) {
        ToastUtils2.showToast(getStringRes(R.string.account_x_mobile_num_error_tips))
      }
      return
    }
    showLoading()
    // By default, success without a live context leaves loading shown and sends no result; success
    // with one sends onResult(1000) with from_account_page 51, the number, the area code and
    // netType.
    val operation = operation ?: object: g() {
      private var changeQuickRedirect: ChangeQuickRedirect? = null

      override fun d(result: com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.g.a.j>) {
        if (PatchProxy.proxy(arrayOf<Any?>(result), this, changeQuickRedirect, false, 426).isSupported) {
          return
        }
        if (ContextUtils.isContextAlive(getContext())) {
          hideLoading()
          val bundle = Bundle().apply {
            putInt("from_account_page", 51)
            putString("mobile_num", mobile)
            putString("area_code", areaCode)
            putString("net_type", netType)
          }
          callback?.onResult(1000, bundle)
        }
      }

      override fun a(result: com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.g.a.j>, errorCode: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(result, errorCode), this, changeQuickRedirect, false, 425).isSupported) {
          return
        }
        if (ContextUtils.isContextAlive(getContext())) {
          hideLoading()
          var apiError = result.g
          if (TextUtils.isEmpty(apiError)) {
            apiError = defaultErrorMsg
          }
          result.k.n?.optJSONObject("data")
          ToastUtils2.showToast(apiError)
        }
      }
    }
    accountApi?.a(fullNumber, operation)
  }

  /**
   * Works the same way as sendSmsCodeBind; the only difference is from_account_page 4 in the
   * success Bundle.
   */
  fun sendSmsCodeLogin(
    areaCode: String,
    mobile: String,
    op: g? = null
  ) {
    if (PatchProxy.proxy(arrayOf<Any?>(areaCode, mobile, op), this, quickRedirect, false, 440).isSupported) {
        return
    }
    val fullNumber = areaCode + mobile
    if (!TextUtils.isEmpty(fullNumber) && !InputTextUtils.isPhoneNumber(fullNumber)) {
      if (ContextUtils.isContextAlive(getContext())) {
        ToastUtils2.showToast(getStringRes(R.string.account_x_mobile_num_error_tips))
      }
      return
    }
    showLoading()
    val operation = op ?: object : g() {
        private var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun d(result: com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.g.a.j>) {
          if (PatchProxy.proxy(arrayOf<Any?>(result), this, changeQuickRedirect, false, 428).isSupported) {
            return
          }
          if (ContextUtils.isContextAlive(getContext())) {
            hideLoading()
            val bundle = Bundle().apply {
              putInt("from_account_page", 4)
              putString("mobile_num", mobile)
              putString("area_code", areaCode)
              putString("net_type", netType)
            }
            callback?.onResult(1000, bundle)
          }
        }

        override fun a(result: com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.g.a.j>, errorCode: Int) {
          if (PatchProxy.proxy(arrayOf<Any?>(result, errorCode), this, changeQuickRedirect, false, 427).isSupported) {
            return
          }
          if (ContextUtils.isContextAlive(getContext())) {
            hideLoading()
            var apiError = result.g
            if (TextUtils.isEmpty(apiError)) {
              apiError = defaultErrorMsg
            }
            result.k.n?.optJSONObject("data")
            ToastUtils2.showToast(apiError)
          }
        }
      }
    accountApi?.a(fullNumber, operation)
  }
}

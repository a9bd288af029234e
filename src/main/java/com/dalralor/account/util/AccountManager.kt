/*
 * Holds account state around the account SDK objects and coordinates login, logout and refresh.
 * login stores an optional pending action, which onLoginSuccess runs once. onLoginSuccess and
 * refreshAccount rebuild the AccountEntity from the SDK getters, persist it through AccountCache,
 * post LoginStatusChangeEvent and call WsChannelManager2.connect. Logout goes through the SDK api
 * with LogoutCallback, whose success path calls onLogout.
 */
package com.dalralor.account.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bytedance.retrofit2.Call
import com.bytedance.sdk.account.api.g
import com.ss.android.account.sec.IAccountSec
import com.ss.android.agilelogger.ALog
import com.ss.android.messagebus.BusProvider
import com.dalralor.account.login.LoginRouter
import com.dalralor.account.widget.MobileOneLoginHelper
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.ThreadUtils
import com.dalralor.network.frontier.WsChannelManager2
import com.dalralor.platform.entity.AccountEntity
import com.dalralor.platform.entity.LoginPendingAction
import com.dalralor.platform.event.AccountRefreshEvent
import com.dalralor.platform.event.LoginStatusChangeEvent
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.platform.praisedialog.dialog.PraiseDialogController
import com.dalralor.xxy.model.nano.RespOfGetPop

object AccountManager : IAccountSec {
    
    private var accountEntity: AccountEntity? = null
    private val bdAccount: com.bytedance.sdk.account.api.e =
        com.bytedance.sdk.account.d.e.a(ContextUtils.getAppContext())
    /**
     * Built on first use of the api property, and only logout uses that property.
     */
    private val apiLazy by lazy {
        com.bytedance.sdk.account.d.d.a()
    }
    /**
     * Set by login and cleared by runPendingAction; a second login call before success replaces
     * the earlier action.
     */
    private var pendingAction: LoginPendingAction? = null
    /**
     * Kept so that a later onLoginSuccess can cancel a pop request that is still pending.
     */
    private var popCall: Call<RespOfGetPop>? = null
    
    // 标记登录状态
    private var loggedIn: Boolean = false
    
    // 用户手机号
    private var securityPhone: String = ""

    // The agreement checkbox state, shared by the login pages
    private var agreed: Boolean = false

    private var oneKeyLoginPageShowing: Boolean = false
    
    /**
     * Registering here means SDK events reach refreshAccount and onLogout once AccountManager is
     * first accessed.
     */
    init {
        bdAccount.a(AccountEventListener)
    }

    //初始化本机号码
    fun initLocalPhone(securityPhone: String, netType: String) {
        MobileOneLoginHelper.savePhoneInfo(securityPhone, netType)
    }
    
    /**
     * Returns the flag set through setLoggedIn, not the bdAccount state that isLogin reads.
     */
    fun isLoggedIn(): Boolean {
        return loggedIn
    }
    
    /**
     * 判断当前账号是否登录
     */
    val isLogin: Boolean
        get() = bdAccount.a()
    
    /**
     * 用户ID
     */
    val userId: String
        get() = bdAccount.b().toString()
    
    val userName: String
        get() = bdAccount.e().toString()
    
    val phone: String
        get() = bdAccount.h().toString()
    
    val avatarUrl: String
        get() = bdAccount.d().toString()
    
    /**
     * Falls back to an empty string when any link in the chain to the weixin nickname is null.
     */
    val userWxName: String
        get() = bdAccount.i()?.bindMap?.get("weixin")?.mNickname ?: ""
    
    val userDesc: String
        get() = bdAccount.g()
    
    /**
     * 主动获取本地缓存的用户信息
     */
    fun getAccount(): AccountEntity? {
        // Builds the entity on the first call. Later calls return that same object until
        // refreshAccount or onLoginSuccess replaces it or onLogout clears it.
        return accountEntity ?: run {
            accountEntity = createAccountEntity()
            accountEntity
        }
    }
    
    /**
     * 当前账号退出登录或者切换新账号后，需要获取新账号信息
     */
    fun refreshAccount() {
        // Rebuilds the entity from the SDK instead of reusing the cached one, so the data of a
        // switched account replaces the old data.
        val user = refreshAccountEntity()
        AccountCache.saveAccountEntity(user)
        BusProvider.post(AccountRefreshEvent(user))
        BusProvider.post(LoginStatusChangeEvent(true, user))
        WsChannelManager2.connect()
    }
    
    /**
     * 退出登录
     */
    fun onLogout() {
        // Clearing the field makes the next getAccount call rebuild the entity from the SDK.
        accountEntity = null
        AccountCache.saveAccountEntity(null)
        BusProvider.post(LoginStatusChangeEvent(false, null))
        WsChannelManager2.connect()
        PraiseDialogController.setEnabled(false)
    }
    
    //取存在本地的上次登录手机号
    fun getLastLoginMobile(): String {
        return AccountCache.getLastLoginMobile()
    }
    
    private fun runPendingAction() {
        // An action with notifyDelay 0 runs at once on the calling thread; any other delay posts
        // it through ThreadUtils after notifyDelay.
        pendingAction?.run {
            action?.apply {
                if (notifyDelay == 0L) {
                    run()
                } else {
                    ThreadUtils.getInstance().postDelayed(this, notifyDelay)
                }
            }
        }
        // The field is cleared even when there was nothing to run, so a stored action runs at most
        // once.
        pendingAction = null
    }
    
    /**
     * 登录成功后，缓存登录过的手机保存到本地
     */
    fun saveSecurityPhone() {
        // An empty number is not saved, so the previously stored last login mobile is kept.
        if(securityPhone.isNotEmpty()){
            AccountCache.saveLastLoginMobile(securityPhone)
        }
    }
    
    /**
     * 获取账号实体
     */
    private fun refreshAccountEntity(): AccountEntity? {
        accountEntity = createAccountEntity()
        return accountEntity
    }
    
    // 由账号 SDK 中的当前用户信息生成账号实体
    private fun createAccountEntity(): AccountEntity {
        // Every field is read through the getters above, so each call queries bdAccount afresh.
        val entity = AccountEntity()
        entity.userId = userId
        entity.userName = userName
        entity.phone = phone
        entity.avatarUrl = avatarUrl
        entity.userWxName = userWxName
        entity.userDesc = userDesc
        return entity
    }
    
    /**
     * 登录成功后保存账号信息、执行挂起的操作并拉取弹窗配置
     */
    fun onLoginSuccess() {
        // The entity is rebuilt from the SDK, as in refreshAccount, so a cached one is not reused.
        val user = refreshAccountEntity()
        AccountCache.saveAccountEntity(user)
        BusProvider.post(LoginStatusChangeEvent(true, user))
        WsChannelManager2.connect()
        
        // 执行登录前挂起的操作
        runPendingAction()
        
        // 保存手机号信息
        saveSecurityPhone()
        
        // Any earlier pop request is cancelled before a new one is queued, and PopCallback then
        // decides whether the praise dialog is enabled.
        popCall?.cancel()
        // If GetPop returns null, popCall becomes null and nothing is enqueued.
        popCall = ClientApiHolder.getClientApi().GetPop()
            ?.apply {
                enqueue(PopCallback())
            }
    }
    
    fun setLoggedIn(isFinish: Boolean) {
        loggedIn = isFinish
    }
    
    fun isAgreed(): Boolean {
        return agreed
    }

    fun setAgreed(agreed: Boolean) {
        this.agreed = agreed
    }

    fun setOneKeyLoginPageShowing(showing: Boolean) {
        oneKeyLoginPageShowing = showing
    }

    fun setSecurityPhone(securityPhone: String) {
        this.securityPhone = securityPhone
    }
    
    fun openFourthLogin(context: Context, extras: Bundle?) {
        LoginRouter.instance.fourthLoginLauncher.launch(context,extras)
    }
    
    fun openThirdLogin(context: Context, extras: Bundle?) {
        LoginRouter.instance.thirdLoginLauncher.launch(context, extras)
    }
    
    fun openFifthLogin(context: Context, extras: Bundle?) {
        LoginRouter.instance.fifthLoginLauncher.launch(context, extras)
    }
    
    fun getLoginIntent(
        context: Context,
        extras: Bundle? = null
    ): Intent {
        return LoginRouter.instance.loginLauncher.createIntent(context, extras)
    }
    
    fun login(
        context: Context,
        extras: Bundle? = null,
        pendingAction: LoginPendingAction? = null,
    ) {
        // The action is stored before launching, for onLoginSuccess to run; passing null clears
        // any earlier one.
        this.pendingAction = pendingAction
        LoginRouter.instance.loginLauncher.launch(context, extras)
    }
    
    fun logout(
        logoutScene: String,
        beforeCallback: Runnable? = null,
        successCallback: Runnable? = null,
        errorCallback: Runnable? = null,
        isCleanRelatedAccountForLogout: Boolean = true,
    ) {
        // Returns early when isLogin is false, so no callback runs and the SDK is not asked to log
        // out.
        if (!isLogin) {
            ALog.e("AccountManager", "App is already logout!!!Prevent repeated calls!!!")
            return
        }
        if (beforeCallback != null) {
            beforeCallback.run()
        }
        // On success, LogoutCallback calls onLogout and then successCallback; on failure it runs
        // errorCallback.
        api.a(
            logoutScene,
            null,
            LogoutCallback(
                successCallback,
                errorCallback,
                isCleanRelatedAccountForLogout
            )
        )
    }
    
    private val api: g
        get() = apiLazy
}

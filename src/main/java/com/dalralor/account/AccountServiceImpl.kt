/*
 * Implements IAccountService by forwarding most calls and properties to AccountManager, with
 * AccountCache used for clearing stored account data. Most members are one-line delegations and
 * keep no state of their own. Two members do more. The login-for-result path needs an
 * AbsBaseActivity so it can await the result. The token SDK version is read by reflection on
 * TokenFactory.
 */
package com.dalralor.account

import android.content.Context
import android.os.Bundle
import androidx.activity.result.ActivityResult
import com.bytedance.sdk.account.platform.api.d
import com.bytedance.services.apm.api.EnsureManager
import com.ss.android.token.TokenFactory
import com.dalralor.account.interceptor.ErrorCodeInterceptor
import com.dalralor.account.util.AccountManager
import com.dalralor.account.util.AccountCache
import com.dalralor.platform.base.arch.AbsBaseActivity
import com.dalralor.platform.entity.AccountEntity
import com.dalralor.platform.entity.LoginPendingAction
import com.dalralor.platform.services.IAccountService

class AccountServiceImpl : IAccountService {

    override fun gotoLogin(context: Context, bundle: Bundle?, pendingAction: LoginPendingAction?) {
        AccountManager.login(context, bundle, pendingAction)
    }

    override fun logout(logoutScene: String, onLoginStart: Runnable?, onLoginSuccess: Runnable?, onLoginError: Runnable?) {
        AccountManager.logout(logoutScene, onLoginStart, onLoginSuccess, onLoginError)
    }

    override val userMobile: String?
        get() = AccountManager.phone

    override val avatarUrl: String?
        get() = AccountManager.avatarUrl

    override fun gotoChangeMobile(context: Context, bundle: Bundle?) {
        AccountManager.openThirdLogin(context, bundle)
    }

    override val accountEntity: AccountEntity?
        get() = AccountManager.getAccount()

    override fun gotoCancelAccount(context: Context, bundle: Bundle?) {
        AccountManager.openFifthLogin(context, bundle)
    }

    /**
     * This suspends until the activity result arrives only when context is an AbsBaseActivity,
     * because startActivityForResultAwait is called on it. Any other Context, for example an
     * Application, gets null at once and no login screen is started.
     */
    override suspend fun gotoLoginForResult(context: Context, reqCode: Int): ActivityResult? {
        if (context is AbsBaseActivity) {
            val intent = AccountManager.getLoginIntent(context)
            return context.startActivityForResultAwait(intent, reqCode)
        }
        return null
    }

    /**
     * The SecurityPhoneCallback passed here forwards security_phone and net_type from a Bundle to
     * AccountManager.initLocalPhone, and only does so when both are non-empty.
     */
    override fun getOnekeySecurityPhone() {
        com.bytedance.sdk.account.platform.a.c.a(d::class.java).a(SecurityPhoneCallback())
    }

    override fun gotoChangePassword(context: Context, bundle: Bundle?) {
        AccountManager.openFourthLogin(context, bundle)
    }

    override fun clearAccountSP() {
        AccountCache.clear()
    }

    /**
     * This is recomputed by reflection on every read, and nothing is cached between reads.
     */
    override val tTTokenVersion: String
        get() = readTTTokenVersion()

    /**
     * Looks up TokenFactory.getInstance and getSdkVersion by name, makes each accessible for its
     * call and then turns access off again. Any failure, such as a missing class or method or a
     * failed cast to TokenFactory, is reported through EnsureManager and leaves the empty string
     * as the result. A version that is not a String also yields the empty string.
     */
    private fun readTTTokenVersion(): String {
        var version = ""
        try {
            // 通过反射获取 TokenFactory 的 getSdkVersion 方法
            val tokenFactoryInstanceMethod = Class.forName("com.ss.android.token.TokenFactory")
                .getDeclaredMethod("getInstance")
            tokenFactoryInstanceMethod
                .setAccessible(true)
            val tokenFactory = tokenFactoryInstanceMethod.invoke(null) as TokenFactory
            tokenFactoryInstanceMethod.setAccessible(false)

            val sdkVersionMethod = Class.forName("com.ss.android.token.TokenFactory")
                .getDeclaredMethod("getSdkVersion")
            sdkVersionMethod.setAccessible(true)
            version = sdkVersionMethod.invoke(tokenFactory) as? String ?: ""
            sdkVersionMethod.setAccessible(false)
        } catch (e: Exception) {
            EnsureManager.ensureNotReachHere("getTTTokenVersion：" + e.message)
        }
        return version
    }

    override val userId: String?
        get() = AccountManager.userId

    override val isLogin: Boolean
        get() = AccountManager.isLogin

    override val userName: String?
        get() = AccountManager.userName

    /**
     * Each read builds a new ErrorCodeInterceptor instance.
     */
    override val accountInterceptor: com.bytedance.retrofit2.b.a
        get() = ErrorCodeInterceptor()
}

package com.dalralor.account

import android.content.Context
import android.os.Bundle
import androidx.activity.result.ActivityResult
import com.bytedance.sdk.account.platform.api.d
import com.bytedance.services.apm.api.EnsureManager
import com.ss.android.token.TokenFactory
import com.dalralor.account.interceptor.ErrorCodeInterceptor
import com.dalralor.account.util.AccountManager
import com.dalralor.account.util.AccountStorage
import com.dalralor.platform.base.arch.AbsBaseActivity
import com.dalralor.platform.entity.AccountEntity
import com.dalralor.platform.entity.LoginPendingAction
import com.dalralor.platform.services.IAccountService

class AccountServiceImpl : IAccountService {

    override fun gotoLogin(context: Context, bundle: Bundle?, pendingAction: LoginPendingAction?) {
        AccountManager.instance.gotoLogin(context, bundle, pendingAction)
    }

    override fun logout(logoutScene: String, onLoginStart: Runnable?, onLoginSuccess: Runnable?, onLoginError: Runnable?) {
        AccountManager.instance.logout(logoutScene, onLoginStart, onLoginSuccess, onLoginError)
    }

    override fun getUserMobile(): String? {
        return AccountManager.instance.getUserMobile()
    }

    override fun getAvatarUrl(): String? {
        return AccountManager.instance.getAvatarUrl()
    }

    override fun gotoChangeMobile(context: Context, bundle: Bundle?) {
        AccountManager.instance.gotoChangeMobile(context, bundle)
    }

    override fun getAccountEntity(): AccountEntity? {
        return AccountManager.instance.getAccountEntity()
    }

    override fun gotoCancelAccount(context: Context, bundle: Bundle?) {
        AccountManager.instance.gotoCancelAccount(context, bundle)
    }

    override suspend fun gotoLoginForResult(context: Context?, reqCode: Int): ActivityResult? {
        // Only an AbsBaseActivity can await a result; any other context, including null, yields
        // null without starting login.
        if (context is AbsBaseActivity) {
            val intent = AccountManager.instance.getLoginIntent(context)
            return context.startActivityForResultAwait(intent, reqCode)
        }
        return null
    }

    override fun getOnekeySecurityPhone() {
        com.bytedance.sdk.account.platform.a.c.a(d::class.java).a(SecurityPhoneCallback())
    }

    override fun gotoChangePassword(context: Context, bundle: Bundle?) {
        AccountManager.instance.gotoChangePassword(context, bundle)
    }

    override fun clearAccountSP() {
        AccountStorage.instance.clear()
    }

    override fun getTTTokenVersion(): String {
        // Stays empty if reflection fails, so callers get "" rather than an exception.
        var version = ""
        try {
            // 通过反射获取 TokenFactory 的 getSdkVersion 方法
            val tokenFactoryInstanceMethod = Class.forName("com.ss.android.token.TokenFactory")
                .getDeclaredMethod("getInstance")
            tokenFactoryInstanceMethod
                .setAccessible(true)
            // getInstance is static, hence the null receiver.
            val tokenFactory = tokenFactoryInstanceMethod.invoke(null) as TokenFactory
            // Accessibility is restored after each call so the Method objects are left as found.
            tokenFactoryInstanceMethod.setAccessible(false)

            val sdkVersionMethod = Class.forName("com.ss.android.token.TokenFactory")
                .getDeclaredMethod("getSdkVersion")
            sdkVersionMethod.setAccessible(true)
            // A non-String or null result also falls back to "".
            version = sdkVersionMethod.invoke(tokenFactory) as? String ?: ""
            sdkVersionMethod.setAccessible(false)
        } catch (e: Exception) {
            // Any reflection failure is reported here instead of being thrown to the caller.
            EnsureManager.ensureNotReachHere("getTTTokenVersion：" + e.message)
        }
        return version
    }

    override fun getUserId(): String? {
        return AccountManager.instance.getUserId()
    }

    override fun isLogin(): Boolean {
        return AccountManager.instance.isLogin()
    }

    override fun getUserName(): String? {
        return AccountManager.instance.getUserName()
    }

    /**
     * A fresh interceptor is built on every call.
     */
    override fun getAccountInterceptor(): com.bytedance.retrofit2.b.a {
        return ErrorCodeInterceptor()
    }
}

/*
 * Declares the account service contract as an IService: read-only login state and user profile
 * fields, navigation to login and account pages, a logout with optional callbacks, and two
 * argument-free account actions.
 */
package com.dalralor.platform.services

import android.content.Context
import android.os.Bundle
import androidx.activity.result.ActivityResult
import com.bytedance.news.common.service.manager.IService
import com.dalralor.platform.entity.AccountEntity
import com.dalralor.platform.entity.LoginPendingAction

/**
 * Every property except isLogin is nullable, so callers must handle null for each one.
 */
interface IAccountService : IService {
    val accountEntity: AccountEntity?
    val accountInterceptor: com.bytedance.retrofit2.b.a?
    val isLogin: Boolean
    val userId: String?
    val userMobile: String?
    val userName: String?
    val avatarUrl: String?

    /**
     * 获取ttToken版本
     */
    val tTTokenVersion: String?

    /**
     * 登录接口
     */
    fun gotoLogin(context: Context, bundle: Bundle? = null, pendingAction: LoginPendingAction? = null)

    /**
     * 支持异步回调
     */
    suspend fun gotoLoginForResult(context: Context, requestCode: Int): ActivityResult?

    /**
     * 退出登录
     */
    fun logout(logoutScene: String, onLoginStart: Runnable? = null, onLoginSuccess: Runnable? = null, onLoginError: Runnable? = null)

    /**
     * 去修改密码页
     */
    fun gotoChangePassword(context: Context, bundle: Bundle? = null)

    /**
     * 去修改手机号页
     */
    fun gotoChangeMobile(context: Context, bundle: Bundle? = null)

    /**
     * 注销
     */
    fun gotoCancelAccount(context: Context, bundle: Bundle? = null)

    fun getOnekeySecurityPhone()

    fun clearAccountSP()

}

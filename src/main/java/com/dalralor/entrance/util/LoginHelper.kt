/*
 * Gates actions behind login through the account service: when the user is logged in a callback
 * can run at once, otherwise the login screen opens, either directly or after a confirm dialog. On
 * both login paths the callback is wrapped in a Runnable and packed with a delay into a
 * LoginPendingAction. That action goes, together with a Bundle carrying the entry animation, to
 * gotoLogin on the application context. If no account service is available, the user counts as
 * logged out and the gotoLogin call is skipped, so the callback is never run.
 */
package com.dalralor.entrance.util

import android.content.Context
import android.os.Bundle

import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.CommonDialogFactory
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.getIntRes
import com.dalralor.platform.base.arch.ActivityAnim
import com.dalralor.platform.entity.LoginPendingAction
import com.dalralor.platform.services.Services
import com.dalralor.platform.ui.dialogs.ELCommonDialog

object LoginHelper {

    /**
     * 未登录时跳转登录页，登录完成后延迟 notifyDelay 执行回调
     */
    fun requireLogin(
        loginAnim: ActivityAnim = ActivityAnim.SlideInFromBottom(),
        notifyDelay: Long = getIntRes(R.integer.activity_anim_duration).toLong(),
        asyncExec: Boolean = true,
        doAfterLogin: (() -> Unit)? = null
    ) {
        // Only an explicit true counts as logged in, and a null account service falls into the
        // login branch. When already logged in, doAfterLogin runs synchronously on the calling
        // thread, but only if asyncExec is true; with false nothing runs.
        if (Services.getAccountService()?.isLogin == true) {
            if (asyncExec) {
                doAfterLogin?.invoke()
            }
        } else {
            val loginCb = LoginCallbackRunnable(doAfterLogin) //登录完成后回调
            val options = Bundle().apply { ActivityAnim.putAnim(this, loginAnim) }
            // The delay is handed over as given; its default is the activity_anim_duration integer
            // resource widened to Long.
            val loginParams = LoginPendingAction(notifyDelay, loginCb) //登录参数
            Services.getAccountService()?.gotoLogin(ContextUtils.getAppContext(), options, loginParams)
        }
    }

    /**
     * Exactly one of the two callbacks is picked from the current login state. A missing account
     * service selects ifNotLogin, and a null callback for the chosen branch means nothing runs.
     */
    fun runOrElse(ifNotLogin: (() -> Unit)?, ifLogin: (() -> Unit)?) {
        if (Services.getAccountService()?.isLogin == true) {
            ifLogin?.invoke()
        } else {
            ifNotLogin?.invoke()
        }
    }

    /**
     * 判断是否登录
     * 未登录弹窗提示
     */
    @Synchronized
    fun requireLoginWithDialog(
        context: Context,
        loginAnim: ActivityAnim = ActivityAnim.SlideInFromBottom(),
        asyncExec: Boolean = true,
        doAfterLogin: (() -> Unit)? = null
    ) {
        // Unlike requireLogin, a logged-in user gets doAfterLogin whatever asyncExec says; the
        // flag is only forwarded to showLoginDialog. @Synchronized serializes concurrent callers
        // of this method on the object's lock.
        if (Services.getAccountService()?.isLogin == true) {
            doAfterLogin?.invoke()
        } else {
            // A second call while a dialog is already showing does not open another one, and
            // doAfterLogin only runs once the user has logged in.
            if (!CommonDialogFactory.isDialogShowing()) {
                showLoginDialog(context, loginAnim, asyncExec = asyncExec, doAfterLogin = doAfterLogin)
            }
        }
    }

    /**
     * 登录弹窗
     */
    fun showLoginDialog(
        context: Context,
        loginAnim: ActivityAnim = ActivityAnim.SlideInFromBottom(),
        notifyDelay: Long = getIntRes(R.integer.activity_anim_duration).toLong(),
        asyncExec: Boolean = true,
        doAfterLogin: (() -> Unit)? = null
    ) {
        // Login is checked again so this can be called directly; the logged-in branch mirrors
        // requireLogin and skips the callback when asyncExec is false.
        if (Services.getAccountService()?.isLogin == true) {
            if (asyncExec) {
                doAfterLogin?.invoke()
            }
        } else {
            ELCommonDialog.show(context) {
                setTitleRes(R.string.entrance_need_login_title)
                setContentRes(R.string.entrance_need_login_msg)
                // Only the positive button starts login: the dialog is dismissed first, then the
                // callback is wrapped and passed on the same way as in requireLogin.
                setPositiveButtonRes(R.string.entrance_agree_login) {
                    dismiss()
                    object : Runnable {
                        override fun run() {
                            doAfterLogin?.invoke()  //登录完成后回调
                        }
                    }.let { loginCb ->
                        val options = Bundle().apply { ActivityAnim.putAnim(this, loginAnim) }
                        val loginParams = LoginPendingAction(notifyDelay, loginCb)
                        Services.getAccountService()?.gotoLogin(
                            ContextUtils.getAppContext(),
                            options, loginParams
                        )
                    }
                }
                // Refusing only closes the dialog, so doAfterLogin is dropped and never runs.
                setNegativeButtonRes(R.string.entrance_refuse_login) {
                    dismiss()
                }
            }
        }
    }

    /**
     * Runnable adapter used by requireLogin so the pending action can hold the optional callback;
     * a null callback makes run a no-op.
     */
    class LoginCallbackRunnable(
        private val doAfterLogin: (() -> Unit)?
    ) : Runnable {
        override fun run() {
            doAfterLogin?.invoke()
        }
    }
}

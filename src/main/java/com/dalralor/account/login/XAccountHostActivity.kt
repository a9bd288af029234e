/*
 * Hosts a sequence of account pages in one container and returns a login result to the caller when
 * the sequence ends. initData picks the first page from the view model's flow type. Pages then
 * call back through LoginCallback: onResult stacks a new page on top, onError swaps in the next
 * page of the same flow, onCancel pops a page or finishes, and onSuccess or a login event marks
 * success before finishing. Every page starts with the launch intent's extras as arguments, with
 * any callback bundle merged over them. The back-stack count decides whether cancel pops or
 * finishes, and whether a swap is delayed.
 */
package com.dalralor.account.login

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.services.apm.api.EnsureManager
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.messagebus.Subscriber
import com.dalralor.account.R
import com.dalralor.account.bind.MobileNewPhoneFragment
import com.dalralor.account.bind.MobileNewSmsCodeInputFragment
import com.dalralor.account.bind.MobileOldPhoneFragment
import com.dalralor.account.bind.MobileOldSmsCodeInputFragment
import com.dalralor.account.bind.MobileOneBindFragment
import com.dalralor.account.bind.MobileSmsBindFragment
import com.dalralor.account.cancelaccount.CancelAccountCodeInputFragment
import com.dalralor.account.cancelaccount.CancelAccountFragment
import com.dalralor.account.change.ChangePasswordCodeInputFragment
import com.dalralor.account.change.ChangePasswordConfirmFragment
import com.dalralor.account.change.ChangePasswordFragment
import com.dalralor.account.common.SmsCodeInputFragment
import com.dalralor.foundation.utils.KeyboardUtils
import com.dalralor.foundation.utils.ThreadUtils
import com.dalralor.platform.base.arch.BaseVMActivity
import com.dalralor.platform.event.LoginStatusChangeEvent
import com.dalralor.platform.services.LoginResult
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

/**
 * X账号宿主Activity
 * 管理登录/绑定等账号流程Fragment的切换
 *
 * 流程类型：
 * - 1: 登录流程，从一键登录页开始
 * - 2: 绑定手机号流程，从一键绑定页开始
 * - 3: 更换手机号流程，从旧手机号页开始
 * - 4: 修改密码流程
 * - 5: 注销账号流程
 */
class XAccountHostActivity : BaseVMActivity<XAccountHostViewModel>(), LoginCallback {

    /**
     * Set by onSuccess or by a login event; finishWithResult reads it to choose the result it
     * returns.
     */
    private var loginSucceeded = false
    private var handler: Handler = ThreadUtils.getInstance()
    /**
     * Created lazily by findCachedView; maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Written only by setLoading; a LoginStatusChangeEvent finishes the screen only while this is
     * true.
     */
    private var loginStatusEnabled = true

    override fun getLayoutId(): Int {
        return R.layout.account_x_activity_account_host
    }

    override fun initStartAnim(): XAccountHostViewModel {
        return createViewModel()
    }

    fun createViewModel(): XAccountHostViewModel {
        return XAccountHostViewModel()
    }

    override fun initViews() {
        super.initViews()
    }

    override fun initListeners() {}

    /**
     * Any flow type outside 1 to 5 leaves the container empty. The first page is added without a
     * back-stack entry, so while it shows hasBackStack is false and onCancel finishes the activity
     * instead of popping.
     */
    override fun initData() {
        val flowType = viewModel.flowType
        val fragment: Fragment? = when (flowType) {
            1 -> createFragment(3)  // MobileOneLogin
            2 -> createFragment(50)  // MobileOneBind
            3 -> createFragment(2000)  // MobileOldPhone
            4 -> createFragment(101)  // ChangePassword
            5 -> createFragment(10000)  // CancelAccount
            else -> null
        }
        fragment?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, it)
                .commitAllowingStateLoss()
        }
    }

    override fun onComplete() {
        finishWithResult(false)
    }

    /**
     * Pops the top page when onResult or the delayed swap pushed one; on the first page it ends
     * the flow with whatever success state is recorded.
     */
    override fun onCancel() {
        if (hasBackStack()) {
            popLoginFragment()
        } else {
            onComplete()
        }
    }

    override fun onSuccess() {
        loginSucceeded = true
        onComplete()
    }

    /**
     * Moves to the fallback page chosen by createNextFragment for the failing page, keeping the
     * current back-stack depth.
     */
    override fun onError(fragmentType: Int, bundle: Bundle?) {
        switchFragment(createNextFragment(fragmentType, bundle), bundle)
    }

    /**
     * Pushes a new page over the current one. The current page is hidden rather than removed, so
     * popping the back stack shows it again with its state. If it is a BaseLoginFragment, its
     * agreement check is reset first. The class-name tag names both the fragment and its
     * back-stack entry.
     */
    override fun onResult(fragmentType: Int, bundle: Bundle?) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.platform_slide_in_right, R.anim.platform_stay_page,
            R.anim.platform_stay_page, R.anim.platform_slide_out_right
        )
        val currentFragment = fragmentManager.findFragmentById(R.id.fl_container)
        currentFragment?.let {
            if (it is BaseLoginFragment<*>) {
                it.resetAgreementCheck()
            }
            transaction.hide(it)
        }
        val nextFragment = createFragment(fragmentType)
        val next = nextFragment.arguments
        // Keys in the callback bundle override same-named keys from the launch extras; if either
        // side is null the other is used as is, and both null leaves no arguments.
        val args = if (bundle != null && next != null) {
            next.putAll(bundle)
            next
        } else {
            bundle ?: next
        }
        nextFragment.arguments = args
        val tag = nextFragment::class.java.name
        transaction.add(R.id.fl_container, nextFragment, tag)
        transaction.addToBackStack(tag)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Stores the flag that onLoginStatusChange checks.
     */
    override fun setLoading(loading: Boolean) {
        loginStatusEnabled = loading
    }

    /**
     * A null lookup result is stored, but being null it triggers a fresh findViewById on the next
     * call, so only views that were found stay cached.
     */
    override fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache!![viewId]
        if (cached == null) {
            cached = findViewById(viewId)
            viewCache!![viewId] = cached
        }
        return cached
    }

    /**
     * Adds one to the failing page's code and caps it per flow. For flow 1, page 3 failing gives
     * 4, and page 4 failing gives 5, capped back to 4. For flow 2, 50 gives 51, and 51 stays 51.
     * Other flows are not capped, so 2000 gives 2001, and a code with no page falls back to
     * MobileSmsLoginFragment.
     */
    private fun createNextFragment(fragmentType: Int, bundle: Bundle?): Fragment {
        var code = fragmentType + 1
        when (viewModel.flowType) {
            1 -> if (code >= 4) {
                code = 4  // 最终回退到短信登录
            }

            2 -> if (code >= 51) {
                code = 51  // 最终回退到MobileSmsBind
            }
        }
        return createFragment(code)
    }

    /**
     * Unknown codes yield MobileSmsLoginFragment. Each new page starts with the launch intent's
     * extras as arguments, which is how flow parameters reach every page.
     */
    private fun createFragment(fragmentType: Int): Fragment {
        val fragment: Fragment = when (fragmentType) {
            3 -> MobileOneLoginFragment()
            4 -> MobileSmsLoginFragment()
            5 -> PasswordLoginFragment()
            50 -> MobileOneBindFragment()
            51 -> MobileSmsBindFragment()
            1000 -> SmsCodeInputFragment()
            1002 -> ChangePasswordCodeInputFragment()
            1003 -> ChangePasswordConfirmFragment()
            2000 -> MobileOldPhoneFragment()
            2001 -> MobileOldSmsCodeInputFragment()
            2002 -> MobileNewPhoneFragment()
            2003 -> MobileNewSmsCodeInputFragment()
            10000 -> CancelAccountFragment()
            10001 -> CancelAccountCodeInputFragment()
            101 -> ChangePasswordFragment()
            else -> MobileSmsLoginFragment()
        }
        fragment.arguments = intent.extras
        return fragment
    }

    private fun switchFragment(fragment: Fragment, bundle: Bundle?) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val next = fragment.arguments
        // Same merge rule as in onResult.
        val args = if (bundle != null && next != null) {
            next.putAll(bundle)
            next
        } else {
            bundle ?: next
        }
        fragment.arguments = args
        val tag = fragment::class.java.name
        // With pages pushed, the swap is posted 300 ms later and replaces the top back-stack
        // entry; the transaction is begun now but committed in DelayedFragmentSwap. With no pages
        // pushed, the container content is replaced at once with no animation.
        if (hasBackStack()) {
            handler.postDelayed(DelayedFragmentSwap(fragmentManager, transaction, fragment, tag), 300L)
        } else {
            transaction.setCustomAnimations(0, 0, 0, 0)
                .replace(R.id.fl_container, fragment, tag)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Hides the soft keyboard, then pops the top back-stack entry asynchronously.
     */
    private fun popLoginFragment() {
        KeyboardUtils.hideSoftInputFromActivity(this)
        supportFragmentManager.popBackStack()
    }

    fun hasBackStack(): Boolean {
        return supportFragmentManager.backStackEntryCount > 0
    }

    fun finishWithResult(forceCancelled: Boolean) {
        KeyboardUtils.hideSoftInputFromActivity(this)
        // LoginResult(1, 1) when onSuccess or a login event set loginSucceeded, else
        // LoginResult(0, 0); the result code passed to setResult is -1 in both cases.
        val result = if (loginSucceeded) LoginResult(1, 1) else LoginResult(0, 0)
        val intent = Intent()
        intent.putExtra("key_login_result", result as Parcelable)
        setResult(-1, intent)
        finish()
    }

    /**
     * A logged-in event ends the flow as a success, but only while loginStatusEnabled is true.
     */
    @Subscriber
    fun onLoginStatusChange(event: LoginStatusChangeEvent) {
        if (event.isLogin && loginStatusEnabled) {
            loginSucceeded = true
            onComplete()
        }
    }

    /**
     * Runs on the handler after the delay, using a transaction begun earlier. If the fragment
     * manager has been destroyed by then, it only reports through ensureNotReachHere and commits
     * nothing.
     */
    private class DelayedFragmentSwap(
        private val manager: FragmentManager,
        private val transaction: FragmentTransaction,
        private val fragment: Fragment,
        private val tag: String
    ) : Runnable {
        override fun run() {
            if (!manager.isDestroyed) {
                // Pops synchronously, so the previous top entry is gone before the new page is
                // added and the stack depth stays the same.
                manager.popBackStackImmediate()
                transaction.setCustomAnimations(0, 0, R.anim.platform_stay_page, R.anim.platform_slide_out_right)
                    .add(R.id.fl_container, fragment, tag)
                    .addToBackStack(tag)
                    .commitAllowingStateLoss()
            } else {
                EnsureManager.ensureNotReachHere("XAccountHostActivity manager.isDestroy")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // ActivityAgent.onTrace brackets each lifecycle call, with true before super and false
        // after.
        ActivityAgent.onTrace("com.dalralor.account.login.XAccountHostActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        ActivityAgent.onTrace("com.dalralor.account.login.XAccountHostActivity", "onCreate", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.dalralor.account.login.XAccountHostActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.dalralor.account.login.XAccountHostActivity", "onStart", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.dalralor.account.login.XAccountHostActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.dalralor.account.login.XAccountHostActivity", "onResume", false)
    }

    override fun onStop() {
        // Does not call super directly; dispatchPreDrawOnStop reaches it through applyFinishAnim
        // and then dispatches a pre-draw.
        dispatchPreDrawOnStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.dalralor.account.login.XAccountHostActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * The only path to the inherited onStop, used by the static helper, which cannot call super
     * itself.
     */
    fun applyFinishAnim() {
        super.onStop()
    }

    companion object {
        // 织入 onStop：先执行原 onStop，再手动派发一次 onPreDraw
        @JvmStatic
        @Insert("onStop")
        @TargetClass("android.app.Activity")
        fun dispatchPreDrawOnStop(activity: XAccountHostActivity) {
            activity.applyFinishAnim()
            // The pre-draw dispatch runs only when EnterTransitionCrashOptimizer has a context and
            // on API 21 or higher. Any Throwable it throws is swallowed, so onStop still
            // completes.
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (_: Throwable) {
                    }
                }
            }
        }

    }

}

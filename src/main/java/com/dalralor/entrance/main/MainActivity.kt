/*
 * Hosts the home screen: it puts a NewMainFragment in the fragment container and a side drawer
 * beside it, holding the account header and a menu list. The drawer starts locked closed. A
 * listener tracks whether it is open and being dragged, so a drag that settles while open is
 * logged as a slide into the profile page. Menu clicks go through onDrawerMenuItemClick, which
 * mostly requires login, opens a route with a slide-in animation and then closes the drawer once
 * that animation has run. The view model feeds reach letters and privacy versions through
 * LiveData, and login and account events from the message bus refresh the header. The update
 * service is fetched in initViews, given a custom dialog and checked on every resume, and its
 * listener is removed on pause.
 */
package com.dalralor.entrance.main

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ies.bullet.service.base.BulletOpener
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.push.BDPush
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.renrazo.uikit.statusbar.StatusBarUtils
import com.ss.android.messagebus.Subscriber
import com.ss.android.update.OnUpdateStatusChangedListener
import com.ss.android.update.UpdateService
import com.dalralor.entrance.R
import com.dalralor.entrance.profile.mine.ProfileMenuProvider
import com.dalralor.entrance.activities.SplashPromotionLoader
import com.dalralor.entrance.update.UpdateMainDialog
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.entrance.util.LoginHelper
import com.dalralor.entrance.util.ProgressListener
import com.dalralor.entrance.util.RedDotUpdater
import com.dalralor.entrance.util.ShareUtils
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.ScreenUtils
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.foundation.utils.createLazy
import com.dalralor.foundation.utils.getColorRes
import com.dalralor.foundation.utils.toPxFloat
import com.dalralor.imageloader.ImageLoaderUtil
import com.dalralor.imageloader.ImageRequestBuilder2
import com.dalralor.platform.base.arch.ActivityAnim
import com.dalralor.platform.base.arch.BaseVMActivity
import com.dalralor.platform.base.drawer.DrawerAdapter
import com.dalralor.platform.base.drawer.DrawerItem
import com.dalralor.platform.base.drawer.DrawerMenuItem
import com.dalralor.platform.base.drawer.holder.EntranceMenuProvider
import com.dalralor.platform.entity.AccountEntity
import com.dalralor.platform.entity.LoginPendingAction
import com.dalralor.platform.event.AccountRefreshEvent
import com.dalralor.platform.event.LoginStatusChangeEvent
import com.dalralor.platform.praisedialog.dialog.CustomPraiseDialogActivity
import com.dalralor.platform.praisedialog.dialog.PraiseDialogController
import com.dalralor.platform.reddot.RedDotManager
import com.dalralor.platform.router.loader.RouteNavigator
import com.dalralor.platform.services.Services
import com.dalralor.platform.strategy.HomeDialogPriorityManager
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.xxy.model.nano.GlobalReachLetter
import kotlinx.android.synthetic.main.entrance_main_activity.*

class MainActivity : BaseVMActivity<MainActivityViewModel>() {

    companion object {

        /**
         * Runs the base onStop first through superOnStop. Then, when EnterTransitionCrashOptimizer
         * has a context, it forces a pre-draw pass on the decor view so that pending pre-draw
         * listeners still run. Any Throwable from that pass is caught, so it does not escape
         * onStop.
         */
        @JvmStatic
        fun onStopOptimized(activity: MainActivity) {
            activity.superOnStop()
            // Flush pending pre-draw work once the activity has been stopped
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    }
                } catch (e: Throwable) {
                }
            }
        }
    }

    private var drawerAdapter: DrawerAdapter? = null

    private var updateService: UpdateService? = null

    private var privacyUpdateDialog: PrivacyUpdateDialog? = null

    // Set only by the drawer listener's opened and closed callbacks; reportSlideExit reads it.
    private var drawerOpen = false

    // True from the first drag until the drawer settles back to idle.
    private var drawerDragging = false

    // Only this class may assign it; when set, it receives every slide offset, from 0 when closed
    // to 1 when fully open.
    var slideHelper: ProgressListener? = null
        private set

    // Assigned in initData and read by onBackPressed to decide whether back may run.
    private var currentFragment: Fragment? = null

    private var drawerItems: List<DrawerItem> = mutableListOf()

    // Built on first access in initViews and handed to the update service again in each onResume.
    private val updateDialog by createLazy { UpdateMainDialog(this@MainActivity) }

    private val drawerListener = object : DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerClosed(drawerView: View) {
            drawerOpen = false
        }

        override fun onDrawerOpened(drawerView: View) {
            drawerOpen = true
        }

        override fun onDrawerStateChanged(newState: Int) {
            when (newState) {
                DrawerLayout.STATE_DRAGGING -> drawerDragging = true
                // reportSlideExit runs before the flag is cleared, because it needs the flag to
                // tell a finger drag apart from a drawer that was opened or closed in code.
                DrawerLayout.STATE_IDLE -> {
                    reportSlideExit()
                    drawerDragging = false
                }
            }
        }

        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            super.onDrawerSlide(drawerView, slideOffset)
            slideHelper?.onProgress(slideOffset)
        }
    }

    private val updateStatusListener = object : OnUpdateStatusChangedListener {
        override fun onUpdateStatusChanged(status: Int) {
        }

        override fun onPrepare(pre: Boolean) {
        }

        override fun updateProgress(byteSoFar: Int, contentLength: Int, pre: Boolean) {
        }

        override fun downloadResult(isSuccess: Boolean, pre: Boolean) {
        }

        override fun saveDownloadInfo(size: Int, etag: String?, pre: Boolean) {
        }
    }

    private val drawerItemListener = object : DrawerAdapter.OnItemClickListener {
        override fun onItemClick(item: DrawerItem, action: Int) {
            // Only DrawerMenuItem clicks are handled; the action code is ignored.
            if (item is DrawerMenuItem) {
                onDrawerMenuItemClick(item)
            }
        }
    }

    // Captured once, when the activity object is constructed.
    private val fragmentManager: FragmentManager = supportFragmentManager

    override fun getLayoutId(): Int {
        return R.layout.entrance_main_activity
    }

    override fun beforeCreate() {

    }

    override fun createActivityAnim(): ActivityAnim {
        return ActivityAnim.NoAnim()
    }

    // Types 1, 6, 2 and 7 run inside requireLogin with no delay, while 5, 3, 4, 1111 and 0 run at
    // once; any other type does nothing. Type 1 also activates and hides red dot 1, the same dot
    // that ReachLetterObserver turns on. Type 2 does not go through openRoute, so it closes the
    // drawer itself. Type 3 only shows the share dialog and leaves the drawer open.
    private fun onDrawerMenuItemClick(item: DrawerMenuItem) {
        when (item.type) {
            1 -> LoginHelper.requireLogin(ActivityAnim.SlideInFromRightWithSlideOut(), 0L) {
                openRoute("//mine/inbox")
                RedDotManager.activateRedDot(1)
                RedDotManager.setRedDotVisible(1, false)
                EntranceLogUtils.logClickButton("my_message", "my_profile")
            }
            6 -> LoginHelper.requireLogin(ActivityAnim.SlideInFromRightWithSlideOut(), 0L) {
                openRoute("//mine/collection")
                EntranceLogUtils.logClickButton("my_bookmark", "my_profile")
            }
            2 -> LoginHelper.requireLogin(ActivityAnim.SlideInFromRightWithSlideOut(), 0L) {
                val bulletService = ServiceCenter.instance().get(BulletOpener::class.java)
                if (bulletService != null) {
                    val uri = Uri.parse("snssdk://lynx_page?show_loading=1&show_error=1&hide_nav_bar=1&status_bar_color=FFFFFF&need_out_animation=right&surl=https%3A%2F%2Fcdn.app-host.example%2Flynx%2Fupload-doc%2Ftemplate.js&el_global_props=%7B%22enter_from%22%3A%22my_profile%22%7D")
                    bulletService.open(this, uri)
                }
                closeDrawerDelayed()
            }
            7 -> LoginHelper.requireLogin(ActivityAnim.SlideInFromRightWithSlideOut(), 0L) {
                openRoute("//mine/one_click_search")
            }
            5 -> {
                openRoute("//mine/settings")
                EntranceLogUtils.logClickButton("setting", "my_profile")
            }
            3 -> {
                ShareUtils.showShareDialog(this, "https://www.app-host.example/", getString(R.string.entrance_share_app_title),
                        getString(R.string.entrance_share_app_content))
                EntranceLogUtils.logClickButton("share", "my_profile")
            }
            4 -> {
                val params = Bundle()
                params.putString("url", "https://help.app-host.example/m/normal-question")
                openRoute("//webview", params)
                EntranceLogUtils.logClickButton("feedback", "my_profile")
            }

            1111 -> {
                openRoute("//history/record")
                EntranceLogUtils.logClickButton("my_history", "my_profile")
            }

            0 -> {
                openRoute("//debug")
            }

        }
    }

    // The default delay is the activity animation duration plus 100 ms, so the drawer closes after
    // the new page has covered it. By default the close is not animated. If drawerView is null,
    // nothing is posted.
    private fun closeDrawerDelayed(delay: Long = ActivityAnim.getAnimDuration() + 100L, animate: Boolean = false) {
        drawerView?.postDelayed({
            drawerView?.closeDrawer(slideView, animate)
        }, delay)
    }

    // A null bundle is replaced with a new one. Otherwise the animation is written into the
    // caller's own bundle before routing, and the drawer close is queued afterwards.
    private fun openRoute(route: String, bundle: Bundle? = null) {
        val params = bundle ?: Bundle()
        ActivityAnim.putAnim(params, ActivityAnim.SlideInFromRightWithSlideOut())
        RouteNavigator.openWithOptions(this, route, params)
        closeDrawerDelayed()
    }

    // Logs only when the drawer is open and got there by dragging. It then sends both a page_slide
    // event and an enter-page event marked as a slide.
    private fun reportSlideExit() {
        if (!drawerOpen) return
        if (drawerDragging) {
            EntranceLogUtils.logEvent("page_slide", "search_homepage", "my_profile")
            reportSearchEntry(true)
        }
    }

    // A slide entry is logged as page_slide and any other entry as click_button, always with
    // my_profile as the page.
    fun reportSearchEntry(slide: Boolean) {
        val eventName = if (slide) {
            "page_slide"
        } else "click_button"
        EntranceLogUtils.logEnterPageEvent("my_profile", "search_homepage", "my_profile", eventName)
    }




    // The first block fills in the logged-out text and logo, and the second fills in the account
    // fields. A null entity gives an empty name and description, and an empty avatar URL falls
    // back to the same logo that is used as the placeholder.
    private fun updateHeader(entity: AccountEntity?) {
        LoginHelper.runOrElse({
            userLoginTv?.text = getString(R.string.entrance_profile_no_login_tv)
            userLoginTv?.setTypeface(FontManager.lantingheiTypeface)
            userLoginDescTv?.text = getString(R.string.entrance_profile_no_login_desc)
            userAvatarIv?.setActualImageResource(R.drawable.platform_logo_red_round)
        }) {
            userLoginTv?.text = entity?.userName ?: ""
            userLoginDescTv?.text = entity?.userDesc ?: ""
            val url = entity?.avatarUrl ?: ""
            if (url.isNotEmpty()) {
                ImageLoaderUtil.load(ImageRequestBuilder2(userAvatarIv)
                        .setUrl(entity?.avatarUrl)
                        .setPlaceholder(R.drawable.platform_logo_red_round)
                        .setFadeIn(true)
                        .build())
            } else {
                userAvatarIv?.setActualImageResource(R.drawable.platform_logo_red_round)
            }
        }
    }

    // The dialog and its listener are created on the first call and reused after that. Agreeing
    // dismisses the dialog and saves the version through the view model, and showByPriority leaves
    // the timing of the display to the priority logic.
    private fun showPrivacyUpdateDialog(version: String) {
        if (privacyUpdateDialog == null) {
            privacyUpdateDialog = PrivacyUpdateDialog(this)
            privacyUpdateDialog?.agreeClickListener = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    privacyUpdateDialog?.dismiss()
                    viewModel.savePrivacyVersion(version)
                }

            }
        }
        privacyUpdateDialog?.showByPriority()
    }

    override fun shouldTranslateStatusBar(): Boolean {
        return StatusBarUtils.supportsStatusBarColor()
    }

    // Public so that the companion's onStopOptimized can reach the base onStop, which cannot be
    // called through super from outside the class.
    fun superOnStop() {
        super.onStop()
    }

    override fun onStop() {
        onStopOptimized(this)
    }

    // The update service is told to exit once the activity is gone.
    override fun onDestroy() {
        super.onDestroy()
        updateService?.exitUpdate()
    }

    // Pairs with onResume: the status listener is removed here and registered again by checkUpdate
    // when the activity comes back.
    override fun onPause() {
        super.onPause()
        updateService?.removeUpdateStatusListener(updateStatusListener)
    }

    override fun onBackPressed() {
        val fragment = currentFragment
        // isFlutterPracticeBackable returning true means the flutter page consumed the press, so
        // the activity's default back is skipped. Any other fragment type always allows back.
        val backAllowed = if (fragment is NewMainFragment) !fragment.isFlutterPracticeBackable() else true
        if (backAllowed) {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // The custom dialog is set again on every resume before the check runs.
        updateService?.setCustomUpdateDialog(updateDialog, null)
        updateService?.checkUpdate(2, updateStatusListener, true)
    }


    // Returns the activity-scoped view model, so the same instance survives configuration changes.
    override fun initStartAnim(): MainActivityViewModel {
        return ViewModelProviders.of(this).get(MainActivityViewModel::class.java)
    }

    override fun initListeners() {
        // ReachLetterObserver is one shared instance, but each registration is bound to this
        // activity's lifecycle. Both observers are registered before fetchGlobalReach is started.
        viewModel.letterLiveData.observe(this, ReachLetterObserver.instance)
        viewModel.versionLiveData.observe(this, Observer<String> {
            showPrivacyUpdateDialog(it)
        })
        viewModel.fetchGlobalReach(0)
    }

    override fun initData() {
        val accountEntity = Services.getAccountService()?.accountEntity
        updateHeader(accountEntity)
        val fragment = NewMainFragment()
        fragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
        currentFragment = fragment
        // The drawer width is three quarters of the screen, with the division done first in
        // integers. A 1080 px screen gives 1080 / 4 * 3 = 810, and so does a 1081 px screen.
        val params = slideView.getLayoutParams()
        val screenWidth = ScreenUtils.getScreenWidth()
        params.width = screenWidth / 4 * 3
        slideView.setLayoutParams(params)
        drawerView?.setScrimColor(getColorRes(R.color.bl800_50))
        drawerView?.setDrawerElevation(1.toPxFloat())
        // Removing the listener before adding it keeps a repeated initData from registering it
        // twice.
        drawerView?.removeDrawerListener(drawerListener)
        drawerView?.addDrawerListener(drawerListener)
        // Locked closed, so the drawer cannot be swiped open from the edge.
        drawerView?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    override fun onStart() {
        super.onStart()
    }

    // Swipe handling in the base activity is turned off for this screen.
    override fun isSwipeEnabled(): Boolean {
        return false
    }

    override fun initViews() {
        HomeDialogPriorityManager.bindLifecycle(this)
        updateService = ServiceManager.getService(UpdateService::class.java)
        updateService?.setCustomUpdateDialog(updateDialog, null)
        // A logged-in user goes to the profile route. Otherwise the login page opens, sliding in
        // from the bottom, with a pending action that closes the drawer at once with animation.
        drawerHeaderRoot?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                val accountService = Services.getAccountService()
                if (accountService != null && accountService.isLogin) {
                    RouteNavigator.openWithOptions(this@MainActivity, "//mine/profile")
                    EntranceLogUtils.logClickButton("my_info", "my_profile")
                } else {
                    val closeTask = Runnable { closeDrawerDelayed(0L, true) }
                    val bundle = Bundle()
                    ActivityAnim.putAnim(bundle, ActivityAnim.SlideInFromBottom())
                    val pendingAction = LoginPendingAction(300L, closeTask)
                    Services.getAccountService()?.gotoLogin(ContextUtils.getAppContext(), bundle, pendingAction)
                }
            }
        })
        drawerItems = ProfileMenuProvider.getMenuItems()

        // The adapter is given the same list that RedDotUpdater observes, so red-dot changes reach
        // these items.
        drawerAdapter = DrawerAdapter(EntranceMenuProvider()).apply {
            setItems(drawerItems)
            setListener(drawerItemListener)
        }
        drawerRv.apply {
            layoutManager = LinearLayoutManager(this@MainActivity, RecyclerView.VERTICAL, false)
            adapter = drawerAdapter
        }
        RedDotUpdater.observeRedDot(this, drawerItems, drawerAdapter)
    }


    /**
     * reach触达消息
     */
    private class ReachLetterObserver private constructor(): Observer<GlobalReachLetter> {

        /**
         * Built once when the companion is first used, and shared by every observe call.
         */
        companion object  {
            val instance: ReachLetterObserver = ReachLetterObserver()
        }
        override fun onChanged(letter: GlobalReachLetter) {
            onReachLetterChanged(letter)
        }

        /**
         * A letter whose key is non-empty turns on red dot 1, but only for a logged-in user. A
         * null letter or an empty key changes nothing, and the dot is hidden again when the inbox
         * item is clicked.
         */
        private fun onReachLetterChanged(letter: GlobalReachLetter?) {
            if (letter?.getLetterKey()?.length ?: 0 > 0) {
                val accountService = Services.getAccountService()
                if (accountService != null && accountService.isLogin) {
                    RedDotManager.setRedDotVisible(1, true)
                }
            }
        }
    }

    @Subscriber
    fun onLoginStatusChange(event: LoginStatusChangeEvent) {
        // A login change also refreshes the splash promotion, which a plain account refresh does
        // not.
        updateHeader(event.accountEntity)
        SplashPromotionLoader.refresh(true)
    }

    @Subscriber
    fun onRefreshUserInfo(event: AccountRefreshEvent) {
        updateHeader(event.accountEntity)
    }

    // On API 29 the restored fragment state is dropped before super.onCreate
    private fun removeFragmentState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            savedInstanceState.remove("android:support:fragments")
        }
    }

    // The removal has to come first, because super.onCreate is where saved fragments are restored;
    // initData then adds a fresh NewMainFragment.
    override fun onCreate(savedInstanceState: Bundle?) {
        removeFragmentState(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 1000, and only when PraiseDialogController allows it, the custom praise
        // dialog opens with text_search as its source.
        if (requestCode == 1000 && PraiseDialogController.shouldShow()) {
            CustomPraiseDialogActivity.show(this, "text_search")
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After the base handling, permission results are also passed on to the push service.
        BDPush.getPushService().c().a(requestCode, permissions, grantResults)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }
}

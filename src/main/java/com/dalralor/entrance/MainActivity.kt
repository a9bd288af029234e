/*
 * Runs the main screen: it puts a MainFragment in a container beside a side drawer that holds a
 * profile header and a menu list, and acts on menu taps by opening routes, sharing or logging.
 * initDrawerView gets the update service and builds the menu adapter, setupDrawer fills the header
 * and sizes and styles the drawer, and observeViewModel links view-model data to the red dot and
 * the privacy dialog. The drawer listener keeps drawerOpened and drawerDragging, and
 * reportPageSlide reads them when the drawer goes idle. The update service checks on each resume,
 * drops the listener on pause and exits on destroy.
 */
package com.dalralor.entrance

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.news.common.service.manager.ServiceManager
import com.renrazo.uikit.statusbar.StatusBarUtils
import com.ss.android.messagebus.Subscriber
import com.ss.android.update.OnUpdateStatusChangedListener
import com.ss.android.update.UpdateService
import com.dalralor.entrance.main.PrivacyUpdateDialog
import com.dalralor.entrance.profile.data.ProfileMenuProvider
import com.dalralor.entrance.update.UpdateMainDialog
import com.dalralor.entrance.util.DrawerRedDotBinder
import com.dalralor.entrance.util.DrawerSlideListener
import com.dalralor.entrance.util.EventTracker
import com.dalralor.entrance.util.LoginHelper
import com.dalralor.entrance.util.ShareHelper
import com.dalralor.foundation.utils.DebounceClickListener
import com.dalralor.foundation.utils.DimensionUtils
import com.dalralor.foundation.utils.LazyUtils
import com.dalralor.foundation.utils.ScreenUtils
import com.dalralor.imageloader.ImageLoadRequest
import com.dalralor.imageloader.ImageLoadView
import com.dalralor.imageloader.ImageLoader
import com.dalralor.platform.base.adapter.ListItem
import com.dalralor.platform.base.adapter.NormalItem
import com.dalralor.platform.base.adapter.SimpleListAdapter
import com.dalralor.platform.base.adapter.factory.DefaultViewHolderFactory
import com.dalralor.platform.base.arch.ActivityAnim
import com.dalralor.platform.base.arch.BaseActivity
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.entity.AccountEntity
import com.dalralor.platform.event.LoginStatusEvent
import com.dalralor.platform.reddot.RedDotManager
import com.dalralor.platform.router.navigation.Navigator
import com.dalralor.platform.services.ServiceCenter
import com.dalralor.platform.strategy.HomeDialogPriorityManager
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.xxy.model.nano.GlobalReachLetter

class MainActivity : BaseActivity() {

    /**
     * Created in initDrawerView; the drawer list and DrawerRedDotBinder share this same instance,
     * so both work on one item list.
     */
    private var adapter: SimpleListAdapter? = null
    /**
     * Null until initDrawerView looks it up, and may stay null if the service manager has none, so
     * each lifecycle call uses a safe call.
     */
    private var updateService: UpdateService? = null
    /**
     * Built on the first showPrivacyDialog call and reused by later calls.
     */
    private var privacyDialog: PrivacyUpdateDialog? = null
    /**
     * Set to false by callback b and true by callback a below; reportPageSlide logs only while it
     * is true.
     */
    private var drawerOpened = false
    /**
     * True from the moment a drag starts until the drawer next reports the idle state, so it marks
     * a state change that began with a drag.
     */
    private var drawerDragging = false
    /**
     * Gets every slide offset the drawer reports; left null, offsets are dropped.
     */
    var slideListener: DrawerSlideListener? = null
    private var menuItems: List<ListItem> = emptyList()
    /**
     * Built on the first getUpdateDialog call, which initDrawerView makes, and then shared by
     * later calls.
     */
    private val updateDialogLazy = LazyUtils.lazyOf {
        UpdateMainDialog(this@MainActivity)
    }

    private val drawerListener = object : DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            super.onDrawerSlide(drawerView, slideOffset)
            // Passes the raw offset through to the outside listener.
            slideListener?.onSlide(slideOffset)
        }

        override fun b(drawerView: View) {
            drawerOpened = false
        }

        override fun a(drawerView: View) {
            drawerOpened = true
        }

        override fun onDrawerStateChanged(newState: Int) {
            when (newState) {
                // idle: the drawer has settled, report a slide-open if one happened
                0 -> {
                    // Runs before the dragging flag is cleared, because reportPageSlide reads that
                    // flag.
                    reportPageSlide()
                    drawerDragging = false
                }

                // dragging
                1 -> drawerDragging = true
            }
        }
    }

    private val updateListener = object : OnUpdateStatusChangedListener {
        // Every callback is empty, so the object serves only as the key that onResume registers
        // and onPause removes.
        override fun onUpdateStatusChanged(status: Int) = Unit

        override fun onProgressChanged(progress: Int, total: Int, flag: Boolean) = Unit

        override fun onStatusMessage(status: Int, message: String?, flag: Boolean) = Unit

        override fun onCheckFinished(hasUpdate: Boolean) = Unit

        override fun onUpdateFinished(first: Boolean, second: Boolean) = Unit
    }

    private val adapterListener = object : SimpleListAdapter.OnItemClickListener {
        override fun onItemClick(item: ListItem, position: Int) {
            // Only NormalItem rows carry an action type, so taps on any other list item are
            // ignored.
            if (item is NormalItem) {
                onDrawerItemClick(item)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.entrance_main_activity

    fun createViewModel(): MainActivityViewModel =
        ViewModelProviders.of(this).get(MainActivityViewModel::class.java)

    override fun getEnterAnim(): ActivityAnim {
        return ActivityAnim.NoAnim()
    }

    /**
     * Asks for a light status bar only where StatusBarUtils reports support for it.
     */
    override fun useLightStatusBar(): Boolean {
        return StatusBarUtils.isLightStatusBarSupported()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, because FragmentActivity restores fragments from this
        // bundle key during that call.
        removeFragmentState(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Each call asks ViewModelProviders, which returns the one instance kept for this activity
     * rather than a new one.
     */
    override fun getViewModel(): BaseViewModel = createViewModel()

    override fun onNoop() = Unit

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the update check repeats each time the screen comes back to the
        // front.
        updateService?.checkUpdate(2, updateListener, true)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the check in onResume, so the listener is registered only while the activity
        // is resumed.
        updateService?.removeUpdateStatusListener(updateListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        updateService?.exitUpdate()
    }

    override fun initDrawerView() {
        HomeDialogPriorityManager.attach(this)
        updateService = ServiceManager.getService(UpdateService::class.java)
        // Calling getUpdateDialog here builds the lazy dialog now, so it exists before any update
        // check runs.
        updateService?.setCustomUpdateDialog(getUpdateDialog(), null)
        // Tapping the header runs DebouncedClickListener, which closes the drawer once login
        // succeeds.
        findViewById<View?>(R.id.drawerHeaderRoot)?.setOnClickListener(DebouncedClickListener(this))
        menuItems = ProfileMenuProvider.createMenuItems()
        adapter = SimpleListAdapter(DefaultViewHolderFactory())
        adapter?.setItems(menuItems)
        adapter?.setOnItemClickListener(adapterListener)
        findViewById<RecyclerView>(R.id.drawerRv).apply {
            layoutManager = LinearLayoutManager(this@MainActivity)
            adapter = this@MainActivity.adapter
        }
        // Gets the same list and adapter the RecyclerView uses, so red-dot changes can reach the
        // rows on screen.
        DrawerRedDotBinder.bind(this, menuItems, adapter)
    }

    override fun setupDrawer() {
        // The entity may be null; updateHeader still chooses its branch by login state.
        updateHeader(ServiceCenter.getAccountService()?.getAccountEntity())
        supportFragmentManager.beginTransaction().b(R.id.fragmentContainer, MainFragment()).b()
        findViewById<LinearLayout>(R.id.slideView).apply {
            val layoutParams = layoutParams
            // Integer division runs first, so the width is rounded down to a multiple of 3: a 1080
            // px screen gives 1080 / 4 * 3 = 810, and 1081 px also gives 810.
            layoutParams.width = ScreenUtils.getScreenWidth() / 4 * 3
            this.layoutParams = layoutParams
        }
        findViewById<DrawerLayout?>(R.id.drawerView)?.setScrimColor(DimensionUtils.getColor(R.color.bl800_50))
        findViewById<DrawerLayout?>(R.id.drawerView)?.setDrawerElevation(DimensionUtils.dp2px(1))
        findViewById<DrawerLayout>(R.id.drawerView)?.b(drawerListener)
        findViewById<DrawerLayout?>(R.id.drawerView)?.a(drawerListener)
    }

    fun openDrawer() {
        findViewById<DrawerLayout?>(R.id.drawerView)?.e(GravityCompat.START)
    }

    private fun onDrawerItemClick(item: NormalItem) {
        // Types 1, 2, 4 and 6 run only through LoginHelper.doAfterLogin, while 0, 3 and 5 run at
        // once; any other value does nothing.
        when (item.actionType()) {
            0 -> {
                navigateTo("//debug")
            }

            1 -> {
                LoginHelper.doAfterLogin(ActivityAnim.SlideInFromRightWithSlideOut(), 0L) {
                    navigateTo("//mine/inbox")
                    // Red dot 1 is the same one LetterObserver shows when a letter arrives, so
                    // this tap hides it again.
                    RedDotManager.activateRedDot(1)
                    RedDotManager.setRedDotVisible(1, false)
                    EventTracker.logClick("my_message", "my_profile")
                }
            }

            2 -> {
                LoginHelper.doAfterLogin(ActivityAnim.SlideInFromRightWithSlideOut(), 0L) {
                    val user = ServiceCenter.getAccountService()
                    // A missing account or user id becomes an empty string, so the query still has
                    // a user_id parameter, just with no value.
                    val userId = user?.getUserId().orEmpty()
                    val args = Bundle().apply {
                        putString("url", "https://survey.example/q/85040/N5I5990U/40ba/?user_id=$userId#/")
                    }
                    navigateTo("//webview", args)
                    EventTracker.logClick("upload", "my_profile")
                }
            }

            3 -> {
                // This branch does not go through navigateTo, so the drawer stays open after
                // sharing.
                ShareHelper.share(
                    this,
                    "https://www.app.example/",
                    getString(R.string.entrance_share_app_title),
                    getString(R.string.entrance_share_app_content)
                )
                EventTracker.logClick("share", "my_profile")
            }

            4 -> {
                LoginHelper.doAfterLogin(ActivityAnim.SlideInFromRightWithSlideOut(), 0L) {
                    val args = Bundle().apply {
                        putString("url", "https://help.app.example/m/normal-question")
                    }
                    navigateTo("//webview", args)
                    EventTracker.logClick("feedback", "my_profile")
                }
            }

            5 -> {
                navigateTo("//mine/settings")
                EventTracker.logClick("setting", "my_profile")
            }

            6 -> {
                LoginHelper.doAfterLogin(ActivityAnim.SlideInFromRightWithSlideOut(), 0L) {
                    navigateTo("//mine/collection")
                    EventTracker.logClick("my_bookmark", "my_profile")
                }
            }
        }
    }

    private fun navigateTo(path: String, args: Bundle? = null) {
        // When a bundle is passed in, the slide animation is written into that same bundle rather
        // than a copy.
        val navArgs = (args ?: Bundle()).apply {
            ActivityAnim.putAnim(this, ActivityAnim.SlideInFromRightWithSlideOut())
        }
        Navigator.open(this, path, navArgs)
        // Every route opened from the drawer also schedules the drawer close, using the default
        // delay and no animation.
        closeDrawerAfter()
    }

    /**
     * The default delay is the activity animation length plus 100 ms: with a 300 ms animation the
     * close is posted for 400 ms later, after the new screen has covered this one.
     */
    private fun closeDrawerAfter(
        delay: Long = ActivityAnim.getAnimDuration() + 100,
        animate: Boolean = false,
    ) {
        findViewById<DrawerLayout?>(R.id.drawerView)?.postDelayed({
            // The views are looked up again when the posted task runs, not when it is scheduled.
            findViewById<DrawerLayout?>(R.id.drawerView)?.b(findViewById<LinearLayout>(R.id.slideView), animate)
        }, delay)
    }

    private fun reportPageSlide() {
        // An idle state that does not follow a drawer-opened callback, such as a drag that falls
        // back shut, logs nothing.
        if (!drawerOpened) {
            return
        }
        // A drawer opened without any drag never sets the dragging flag, so only drag openings
        // count as page slides here.
        if (drawerDragging) {
            EventTracker.logAction("page_slide", "search_homepage", "my_profile")
            reportDrawerAction(true)
        }
    }

    /**
     * Public, so other code can report a button-driven opening by passing false, which logs
     * "click_button" instead of "page_slide".
     */
    fun reportDrawerAction(pageSlide: Boolean) {
        EventTracker.logEnterPage(
            "my_profile",
            "search_homepage",
            "my_profile",
            if (pageSlide) "page_slide" else "click_button"
        )
    }

    override fun observeViewModel() {
        (requireViewModel() as MainActivityViewModel).letterLiveData.observe(this, LetterObserver)
        (requireViewModel() as MainActivityViewModel).versionLiveData.observe(this, Observer<String> { s ->
            showPrivacyDialog(s)
        })
        (requireViewModel() as MainActivityViewModel).fetchGlobalReach(0)
    }

    private fun updateHeader(entity: AccountEntity?) {
        // The first lambda fills the header with the not-logged-in strings, the bold medium font
        // and the default logo; the second uses the account data.
        LoginHelper.dispatchByLoginState({
            findViewById<TextView?>(R.id.userLoginTv)?.text = getString(R.string.entrance_profile_no_login_tv)
            findViewById<TextView?>(R.id.userLoginTv)?.typeface = FontManager.mediumTypeface
            findViewById<TextView?>(R.id.userLoginDescTv)?.text = getString(R.string.entrance_profile_no_login_desc)
            findViewById<ImageLoadView?>(R.id.userAvatarIv)?.setActualImageResource(R.drawable.platform_logo_red_round)
        }, {
            // A null entity or user name shows an empty name instead of failing.
            findViewById<TextView?>(R.id.userLoginTv)?.text = entity?.getUserName().orEmpty()
            findViewById<TextView?>(R.id.userLoginDescTv)?.text = getString(R.string.entrance_profile_login_desc)

            val avatar = entity?.getAvatarUrl()
            // Null and empty URLs both skip the image load and show the bundled logo.
            if (avatar.isNullOrEmpty()) {
                findViewById<ImageLoadView?>(R.id.userAvatarIv)?.setActualImageResource(R.drawable.platform_logo_red_round)
            } else {
                // The same logo serves as placeholder and error image, so a failed load looks like
                // the not-logged-in header.
                ImageLoader.load(
                    ImageLoadRequest(findViewById<ImageLoadView>(R.id.userAvatarIv))
                        .url(entity?.getAvatarUrl())
                        .placeholder(R.drawable.platform_logo_red_round)
                        .error(R.drawable.platform_logo_red_round)
                        .circleCrop(true)
                        .build()
                )
            }
        })
    }

    private fun getUpdateDialog(): UpdateMainDialog = updateDialogLazy.value

    @Subscriber
    fun onLoginStatusChange(event: LoginStatusEvent) {
        // Each login status event redraws the header from the entity the event carries.
        updateHeader(event.accountEntity())
    }

    /**
     * One shared object for every observer registration; it holds no state and reads only the
     * letter and the account service.
     */
    private object LetterObserver : Observer<GlobalReachLetter> {
        override fun onChanged(letter: GlobalReachLetter?) {
            // A null letter also counts as empty here, so the red dot is left unchanged.
            if (letter?.getLetterKey().isNullOrEmpty()) {
                return
            }
            // For logged-out users the letter is ignored and the red dot stays as it was.
            if (ServiceCenter.getAccountService()?.isLogin() == true) {
                RedDotManager.setRedDotVisible(1, true)
            }
        }
    }

    /**
     * Keeps a strong reference to the activity for as long as the header view holds this listener.
     */
    private class DebouncedClickListener(private val activity: MainActivity) : DebounceClickListener() {
        override fun onDebouncedClick(v: View) {
            LoginHelper.doAfterLogin(silent = false) {
                // A zero delay with animation, unlike the delayed unanimated close that navigateTo
                // uses.
                activity.closeDrawerAfter(0, true)
            }
        }
    }

    private fun showPrivacyDialog(version: String) {
        // Only the first call builds the dialog and its confirm listener; later calls just show
        // the stored dialog again.
        if (privacyDialog == null) {
            privacyDialog = PrivacyUpdateDialog(this).apply {
                setOnConfirmListener(View.OnClickListener {
                    // The dialog is closed first, and the version is then saved through the view
                    // model.
                    this@MainActivity.privacyDialog?.dismiss()
                    (requireViewModel() as MainActivityViewModel).saveLastUpdatePrivacyVersion(version)
                })
            }
        }
        privacyDialog?.showDialog()
    }

    // On Android 10 the saved fragment state is dropped before it is restored
    private fun removeFragmentState(bundle: Bundle?) {
        // The key is removed only when a saved state exists and the API level is exactly 29; other
        // levels restore fragments as usual.
        if (bundle != null && Build.VERSION.SDK_INT == 29) {
            bundle.remove("android:support:fragments")
        }
    }

    override fun enableImmersive() = false
}

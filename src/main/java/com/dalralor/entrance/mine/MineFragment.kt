/*
 * Builds the "mine" profile screen: a header showing the signed-in account or a logged-out prompt,
 * a row of shortcut cards, a VIP view and a RecyclerView of drawer menu items. prepare() loads the
 * menu items, builds the adapter and registers with the message bus, and initViews() later
 * attaches that adapter to the list. Login and account-refresh bus events and the view model's
 * letter LiveData feed back into the header and into red dot 1. Menu clicks, card clicks and
 * header clicks end up in route navigation, a Lynx page or a share dialog, and most of them are
 * logged with source "my_profile". Every method first asks PatchProxy.proxy with its own arguments
 * and numeric id, and returns early (or returns the proxied result) when isSupported is true.
 */
package com.dalralor.entrance.mine

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.UniqueOnly
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.base.BulletOpener
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.ss.android.messagebus.BusProvider
import com.ss.android.messagebus.Subscriber
import com.dalralor.entrance.R
import com.dalralor.entrance.main.MainActivityViewModel
import com.dalralor.entrance.mine.view.MineHeaderView
import com.dalralor.entrance.mine.view.MineItemCardGroupView
import com.dalralor.entrance.mine.view.MineVipView
import com.dalralor.entrance.profile.mine.ProfileMenuProvider
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.entrance.util.LoginHelper
import com.dalralor.entrance.util.RedDotUpdater
import com.dalralor.entrance.util.ShareUtils
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.imageloader.ImageLoadView
import com.dalralor.imageloader.ImageLoaderUtil
import com.dalralor.imageloader.ImageRequestBuilder2
import com.dalralor.platform.base.arch.ActivityAnim
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.base.drawer.DrawerAdapter
import com.dalralor.platform.base.drawer.DrawerItem
import com.dalralor.platform.base.drawer.DrawerMenuItem
import com.dalralor.platform.base.drawer.holder.EntranceMenuProvider
import com.dalralor.platform.entity.AccountEntity
import com.dalralor.platform.event.AccountRefreshEvent
import com.dalralor.platform.event.LoginStatusChangeEvent
import com.dalralor.platform.reddot.RedDotManager
import com.dalralor.platform.router.loader.RouteNavigator
import com.dalralor.platform.services.Services
import com.dalralor.platform.services.IAccountService
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.xxy.model.nano.GlobalReachLetter

/**
 * A fragment bound to MainActivityViewModel that also implements MavericksView, so it can override
 * the Mavericks subscription hooks.
 */
class MineFragment constructor() : BaseVMFragment<MainActivityViewModel>(), MavericksView {
    /**
     * Maps view ids to views already found. It is created lazily by findCachedView and emptied in
     * onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Set only in prepare(). initViews hands this value to the RecyclerView, so if initViews runs
     * first the list gets a null adapter.
     */
    private var adapter: DrawerAdapter? = null
    /**
     * The menu items from ProfileMenuProvider. The same list goes to the adapter and to
     * RedDotUpdater, so both see the same item objects.
     */
    private var items: List<DrawerItem> = ArrayList()
    /**
     * Clicks on items that are not DrawerMenuItem are ignored, for example header or divider
     * entries in the adapter.
     */
    private val itemClickListener = object : DrawerAdapter.OnItemClickListener {
        override fun onItemClick(item: DrawerItem, position: Int) {
            if (item is DrawerMenuItem) {
                handleDrawerNormalItemClick(item)
            }
        }
    }

    /**
     * Fills the header from the current account, or passes null when no account service is
     * available. It then sets up a vertical list and refreshes the card group.
     */
    public override fun initViews(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState), this, changeQuickRedirect, false, 1988).isSupported) return
        val accountServiceImpl: IAccountService? = Services.getAccountService()
        this.updateHeader(if (accountServiceImpl != null) accountServiceImpl.accountEntity else null)
        // This cast is non-null, so the view must exist in entrance_mine_fragment and the
        // fragment's view must already be created.
        val recycleView: RecyclerView = findCachedView(R.id.mineRecycle) as RecyclerView
        recycleView.setLayoutManager(LinearLayoutManager(recycleView.getContext(), RecyclerView.VERTICAL, false))
        recycleView.setAdapter(adapter)
        (findCachedView(R.id.cardGroup) as MineItemCardGroupView).updateCards()
    }

    public override fun getLayoutId(): Int {
        return R.layout.entrance_mine_fragment
    }

    /**
     * Delegates to observeUiState(), which scopes the view model to this fragment rather than to
     * its activity.
     */
    public override fun createViewModel(): MainActivityViewModel {
        return observeUiState()
    }

    /**
     * Unless the proxy handles the call, this uses the default id from MavericksView.
     * subscriptionLifecycleOwner and uniqueOnly below work the same way.
     */
    override val mvrxViewId: String
        get() {
            val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1981)
            if (patchProxyResult.isSupported) return patchProxyResult.result as String
            return super<MavericksView>.mvrxViewId
        }

    override val subscriptionLifecycleOwner: LifecycleOwner
        get() {
            val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1964)
            if (patchProxyResult.isSupported) return patchProxyResult.result as LifecycleOwner
            return super<MavericksView>.subscriptionLifecycleOwner
        }

    public override fun invalidate() {
    }

    public override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1973).isSupported) return
        super.onDestroy()
        BusProvider.unregister(this)
    }

    /**
     * Reloads the VIP info on every resume, so it changes when the user comes back from another
     * screen.
     */
    public override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1989).isSupported) return
        super.onResume()
        (findCachedView(R.id.user_vip_view) as MineVipView).loadVipInfo()
    }

    /**
     * Forwards to MavericksView's postInvalidate rather than the base fragment's version.
     */
    public override fun postInvalidate() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1968).isSupported) return
        super<MavericksView>.postInvalidate()
    }

    /**
     * ViewModelProviders.of(this) keys the store to this fragment. Repeated calls return the same
     * instance until the fragment is destroyed.
     */
    public fun observeUiState(): MainActivityViewModel {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1992)
        if (patchProxyResult.isSupported) return patchProxyResult.result as MainActivityViewModel
        return ViewModelProviders.of(this).get(MainActivityViewModel::class.java)
    }

    /**
     * Registers on the bus before it builds the adapter. RedDotUpdater receives the fragment as
     * owner, together with the same items and adapter, so it can update the list's red dots.
     */
    public override fun prepare() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1982).isSupported) return
        BusProvider.register(this)
        items = ProfileMenuProvider.getMenuItems()
        val drawerAdapter = DrawerAdapter(EntranceMenuProvider())
        drawerAdapter.setItems(items)
        drawerAdapter.setListener(itemClickListener)
        this.adapter = drawerAdapter
        RedDotUpdater.observeRedDot(this, items, drawerAdapter)
    }

    /**
     * A bus callback on login or logout. It redraws the header from the event's account, which may
     * be null.
     */
    @Subscriber
    public fun onLoginStatusChange(event: LoginStatusChangeEvent) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 1976).isSupported) return
        this.updateHeader(event.accountEntity)
    }

    /**
     * A bus callback for changed account data. It shares the same header path as the login change.
     */
    @Subscriber
    public fun onRefreshUserInfo(event: AccountRefreshEvent) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 1987).isSupported) return
        this.updateHeader(event.accountEntity)
    }

    public override fun uniqueOnly(viewModelId: String?): UniqueOnly {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(viewModelId), this, changeQuickRedirect, false, 1966)
        if (patchProxyResult.isSupported) return patchProxyResult.result as UniqueOnly
        return super<MavericksView>.uniqueOnly(viewModelId)
    }

    /**
     * Views are looked up through the cache and may be null, for example when the fragment has no
     * view yet. In that case every set call is skipped through ?. and nothing is thrown.
     */
    private fun updateHeader(accountEntity: AccountEntity?) {
        if (PatchProxy.proxy(arrayOf<Any?>(accountEntity), this, changeQuickRedirect, false, 1970).isSupported) return
        val userLoginTv: TextView? = findCachedView(R.id.mine_name) as TextView?
        val userLoginDescTv: TextView? = findCachedView(R.id.mine_desc) as TextView?
        val userAvatarIv: ImageLoadView? = findCachedView(R.id.userAvatarIv) as ImageLoadView?
        // First block shows the logged-out header, second block shows the account's data
        LoginHelper.runOrElse({
            userLoginTv?.setText(getString(R.string.entrance_profile_no_login_tv))
            userLoginTv?.setTypeface(FontManager.boldTypeface)
            userLoginDescTv?.setText(getString(R.string.entrance_profile_no_login_desc))
            userAvatarIv?.setActualImageResource(R.drawable.platform_logo_red_round)
        }, {
            // A null account or a null name or description becomes an empty string, so old text
            // never stays on screen.
            userLoginTv?.setText(accountEntity?.userName ?: "")
            userLoginDescTv?.setText(accountEntity?.userDesc ?: "")
            val apiUrl: String? = accountEntity?.avatarUrl
            // A missing avatar URL or an empty one, such as "", shows the default round logo
            // instead of starting a load.
            if (apiUrl == null || apiUrl.length == 0) {
                userAvatarIv?.setActualImageResource(R.drawable.platform_logo_red_round)
            } else {
                ImageLoaderUtil.load(ImageRequestBuilder2(userAvatarIv).setUrl(accountEntity?.avatarUrl)
                    .setMaxWidth(R.drawable.platform_logo_red_round)
                    .setMaxHeight(R.drawable.platform_logo_red_round)
                    .setFadeIn(true)
                    .build())
            }
        })
    }

    /**
     * Dispatches on the item's type code. A code not listed here, for example 8, matches no branch
     * and the click does nothing.
     */
    private fun handleDrawerNormalItemClick(drawerMenuItem: DrawerMenuItem) {
        if (PatchProxy.proxy(arrayOf<Any?>(drawerMenuItem), this, changeQuickRedirect, false, 1975).isSupported) return
        when (drawerMenuItem.type) {
            0 -> {
                openRoute("//debug", null)
            }
            1 -> {
                // The block runs only through LoginHelper.requireLogin, so the inbox opens behind
                // the login check with a slide-in animation and no delay.
                LoginHelper.requireLogin(ActivityAnim.SlideInFromRightWithSlideOut(), 0L) {
                    openRoute("//mine/inbox", null)
                    // Red dot 1 is the one the letter observer in initListeners turns on. Opening
                    // the inbox activates it and hides it again.
                    RedDotManager.activateRedDot(1)
                    RedDotManager.setRedDotVisible(1, false)
                    EntranceLogUtils.logClickButton("my_message", "my_profile")
                }
            }
            // Opens a Lynx page through the BulletOpener service. If that service is not
            // registered, the click does nothing silently. Card one in initListeners opens the
            // same URI, so both must be changed together.
            2 -> {
                LoginHelper.requireLogin(ActivityAnim.SlideInFromRightWithSlideOut(), 0L) {
                    val lynxService: BulletOpener? = ServiceCenter.instance().get(BulletOpener::class.java)
                    if (lynxService != null) lynxService.open(requireContext(), Uri.parse("snssdk://lynx_page?show_loading=1&show_error=1&hide_nav_bar=1&status_bar_color=FFFFFF&need_out_animation=right&surl=https%3A%2F%2Fcdn.app.example%2Flynx%2Fupload-doc%2Ftemplate.js&el_global_props=%7B%22enter_from%22%3A%22my_profile%22%7D"))
                }
            }
            3 -> {
                // Sharing does not require login. Only the click is logged.
                ShareUtils.showShareDialog(requireActivity(), "https://www.app.example/", getString(R.string.entrance_share_app_title), getString(R.string.entrance_share_app_content))
                EntranceLogUtils.logClickButton("share", "my_profile")
            }
            4 -> {
                val args: Bundle = Bundle()
                // The webview route reads its target from the "url" key. openRoute then adds the
                // animation to this same bundle.
                args.putString("url", "https://help.app.example/m/normal-question")
                openRoute("//webview", args)
                EntranceLogUtils.logClickButton("feedback", "my_profile")
            }
            5 -> {
                openRoute("//mine/settings", null)
                EntranceLogUtils.logClickButton("setting", "my_profile")
            }
            6 -> {
                LoginHelper.requireLogin(ActivityAnim.SlideInFromRightWithSlideOut(), 0L) {
                    openRoute("//mine/collection", null)
                    EntranceLogUtils.logClickButton("my_bookmark", "my_profile")
                }
            }
            7 -> {
                LoginHelper.requireLogin(ActivityAnim.SlideInFromRightWithSlideOut(), 0L) {
                    openRoute("//mine/one_click_search", null)
                }
            }
            // Type 1111 opens history without a login check. This is the same action as card
            // three, so keep the two in sync.
            1111 -> {
                openRoute("//history/record", null)
                EntranceLogUtils.logClickButton("my_history", "my_profile")
            }
        }
    }

    /**
     * Wires the view model and click listeners. It needs the header and card group views to exist,
     * because the casts are non-null.
     */
    public override fun initListeners(view: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 1972).isSupported) return
        // Shows red dot 1 only when three things hold: a letter arrives, its letterKey is not null
        // or empty, and the user is logged in. An empty key leaves the dot as it is.
        viewModel.letterLiveData.observe(this, Observer<GlobalReachLetter> { letter ->
            if (letter != null) {
                val letterKey: String? = letter.letterKey
                if (letterKey != null && letterKey.length > 0) {
                    val accountServiceImpl: IAccountService? = Services.getAccountService()
                    if (accountServiceImpl != null && accountServiceImpl.isLogin) {
                        RedDotManager.setRedDotVisible(1, true)
                    }
                }
            }
        })
        // The fetch is started after the observer is attached, and its result reaches the fragment
        // through letterLiveData.
        viewModel.fetchGlobalReach(0)
        (findCachedView(R.id.mine_header) as MineHeaderView).setOnClickListener(View.OnClickListener {
            // A logged-in user goes to the profile route. Otherwise the login screen opens with
            // the application context, enter_from "my_profile" and a slide-from-bottom animation.
            val accountServiceImpl: IAccountService? = Services.getAccountService()
            if (accountServiceImpl != null && accountServiceImpl.isLogin) {
                RouteNavigator.openWithOptions(context, "//mine/profile")
                EntranceLogUtils.logClickButton("my_info", "my_profile")
            } else {
                val bundle: Bundle = Bundle()
                bundle.putString("enter_from", "my_profile")
                ActivityAnim.putAnim(bundle, ActivityAnim.SlideInFromBottom())
                val accountService: IAccountService? = Services.getAccountService()
                if (accountService != null) {
                    accountService.gotoLogin(ContextUtils.getAppContext(), bundle)
                }
            }
        })
        (findCachedView(R.id.cardGroup) as MineItemCardGroupView).setCardOneClickListener(View.OnClickListener {
            // Card one matches drawer type 2, except that it also logs "upload" and that logging
            // happens inside the login-gated block.
            LoginHelper.requireLogin(ActivityAnim.SlideInFromRightWithSlideOut(), 0L) {
                val service: BulletOpener? = ServiceCenter.instance().get(BulletOpener::class.java)
                if (service != null) {
                    service.open(requireContext(), Uri.parse("snssdk://lynx_page?show_loading=1&show_error=1&hide_nav_bar=1&status_bar_color=FFFFFF&need_out_animation=right&surl=https%3A%2F%2Fcdn.app.example%2Flynx%2Fupload-doc%2Ftemplate.js&el_global_props=%7B%22enter_from%22%3A%22my_profile%22%7D"))
                }
                EntranceLogUtils.logClickButton("upload", "my_profile")
            }
        })
        (findCachedView(R.id.cardGroup) as MineItemCardGroupView).setCardTwoClickListener(View.OnClickListener {
            // Card two behaves like drawer type 6: bookmarks behind a login check.
            LoginHelper.requireLogin(ActivityAnim.SlideInFromRightWithSlideOut(), 0L) {
                openRoute("//mine/collection", null)
                EntranceLogUtils.logClickButton("my_bookmark", "my_profile")
            }
        })
        (findCachedView(R.id.cardGroup) as MineItemCardGroupView).setCardThreeClickListener(View.OnClickListener {
            // Card three behaves like drawer type 1111: history with no login check.
            openRoute("//history/record", null)
            EntranceLogUtils.logClickButton("my_history", "my_profile")
        })
    }

    /**
     * Every in-app route from this screen goes through here, so each gets the slide-in-from-right
     * animation. Callers pass null when they have no extra arguments.
     */
    private fun openRoute(uri: String, args: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(uri, args), this, changeQuickRedirect, false, 1978).isSupported) return
        // A null argument gets a fresh Bundle, so the animation always has somewhere to be
        // written.
        val finalArgs: Bundle = args ?: Bundle()
        ActivityAnim.putAnim(finalArgs, ActivityAnim.SlideInFromRightWithSlideOut())
        RouteNavigator.openWithOptions(context, uri, finalArgs)
    }

    // Looks views up by id once and keeps them until the view is destroyed
    public override fun findCachedView(id: Int): View? {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(id), this, changeQuickRedirect, false, 1971)
        if (patchProxyResult.isSupported) return patchProxyResult.result as View?
        if (viewCache == null) viewCache = HashMap<Int, View?>()
        // A cached null counts as a miss, so a view that was not found is searched again on the
        // next call.
        var findViewById: View? = viewCache!!.get(id)
        if (findViewById == null) {
            val view: View? = getView()
            // Before the view exists or after it is gone, this returns null and caches nothing.
            if (view == null) return null
            findViewById = view.findViewById(id)
            // The result is cached even when findViewById returns null.
            viewCache!!.put(id, findViewById)
        }
        return findViewById
    }

    /**
     * Empties the map but keeps the instance, so the next lookup searches the new view hierarchy.
     */
    public override fun clearViewCache() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1979).isSupported) return
        val cache: HashMap<Int, View?>? = viewCache
        if (cache != null) cache.clear()
    }

    public override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1991).isSupported) return
        super.onDestroyView()
        // Clearing here stops views from the destroyed hierarchy from being handed out after the
        // view is recreated.
        clearViewCache()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Builds the search home screen: a header with search entry cards and an ad banner sits above a
 * two-tab pager, all inside a scroll view whose top section collapses into a compact ceiling bar.
 * The view setup wires the pager, the tab strip and its indicator, and the listener setup
 * subscribes to HomeViewModel state for home data, welcome text and VIP rights. Home data is
 * requested as soon as a device id exists, or else once device registration reports back. Scroll
 * position decides when the ceiling bar appears and when the outer scroll view stops intercepting
 * touches. Every search entry goes through a login dialog before routing, and the photo and AI
 * ceiling entries mark the page to scroll back down when the user returns.
 */
package com.dalralor.entrance.home

import android.Manifest
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.mocking.CustomMockableMavericksView
import com.youth.banner.indicator.RectangleIndicator
import com.bytedance.push.PushPermissionManager
import com.ss.android.common.applog.TeaAgentHelper
import com.ss.android.deviceregister.DeviceRegisterManager
import com.dalralor.ad.widget.AdBannerAdapter
import com.dalralor.ad.widget.BannerData
import com.dalralor.entrance.R
import com.dalralor.entrance.activities.SplashPromotionLoader
import com.dalralor.entrance.activities.data.getSplashMaterial
import com.dalralor.entrance.home.collect.CollectNewFragment
import com.dalralor.entrance.home.hotdoc.HotDocAdapter
import com.dalralor.entrance.home.hotdoc.HotDocFragment
import com.dalralor.entrance.home.hotdoc.document.DocumentAdapter
import com.dalralor.entrance.home.hotdoc.document.DocumentBookNewEntity
import com.dalralor.entrance.home.util.HomeBaseFragment
import com.dalralor.entrance.home.util.HomeUiHelper
import com.dalralor.entrance.home.widget.StickyScrollView
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.entrance.searchresult.utils.SearchUtil
import com.dalralor.entrance.searchresult.utils.UserVipManager
import com.dalralor.entrance.splash.SplashManager
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.entrance.util.LoginHelper
import com.dalralor.entrance.widget.tab.TabViewGroup
import com.dalralor.foundation.AppEnvironment
import com.dalralor.foundation.utils.SpUtils
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.foundation.utils.dpToPx
import com.dalralor.foundation.utils.getDrawableRes
import com.dalralor.foundation.utils.isVisible
import com.dalralor.foundation.utils.setGone
import com.dalralor.foundation.utils.setVisible
import com.dalralor.hybrid.settings.AppConfigSettingsAccessor
import com.dalralor.platform.base.arch.AbsBaseFragment
import com.dalralor.platform.base.arch.ActivityAnim
import com.dalralor.platform.router.loader.RouteNavigator
import com.dalralor.platform.services.LogDelegate
import com.dalralor.platform.services.Services
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.utils.throttleClick
import com.dalralor.xxy.model.nano.HomeData
import com.dalralor.xxy.model.nano.RespOfGetUserRight
import com.dalralor.xxy.model.nano.RespOfHome
import com.dalralor.xxy.model.nano.WelcomeWords
import kotlinx.android.synthetic.main.entrance_home_layout.*
import org.json.JSONObject

class HomeFragment : AbsBaseFragment(), CustomMockableMavericksView, StickyScrollView.ScrollViewListener {

    private var ceilingListener: CeilingListener? = null
    val viewModel: HomeViewModel by fragmentViewModel()
    private val pageFragments: MutableList<Fragment> = mutableListOf()
    /**
     * Assigned in initViews before the tab adapter is created, because the adapter's callback
     * registers scroll-progress listeners on it.
     */
    private lateinit var catePageChangedCallback: TabIndicatorController
    /**
     * Recomputed in the one-shot layout pass in onViewCreated as the height of subRoot plus
     * topLayout.
     */
    private var headerHeight: Int = 0
    // set when a ceiling search icon is tapped, so that the page scrolls back down on return
    private var pendingScrollToBottom = false
    private var bottomView: TabViewGroup? = null

    private var ceilingOffsetPx: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.entrance_home_layout
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Runs first so that the inflated search card and the hidden ceiling icon are settled
        // before the rest of the views are configured.
        setupTopCard()
        adBanner?.let { banner ->
            banner.addBannerLifecycleObserver(viewLifecycleOwner)
            val indicator = RectangleIndicator(banner.context)
            banner.setIndicator(indicator)
        }

        // Each list index is both the pager position and the tab position. The first string of
        // each pair becomes a tab title, and the second is the page class.
        val tabList = listOf(
            Pair("热门文档", HotDocFragment::class.java),
            Pair("我的收藏", CollectNewFragment::class.java)
        )
        viewPager.adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun getItemCount(): Int = tabList.size

            override fun createFragment(position: Int): Fragment {
                // newInstance goes through reflection, so every page class needs a no-argument
                // constructor. The cast throws if a class listed here does not extend
                // HomeBaseFragment.
                val fragment = tabList[position].second.newInstance() as HomeBaseFragment
                // pageFragments is appended in creation order, not indexed by position, so
                // isAtTop, isAtBottom and scrollToTop look up the current page through the
                // child fragment manager instead.
                pageFragments.add(fragment)
                // Only the hot-document page gets item-click logging; the bookmark page is
                // returned as created.
                if (fragment is HotDocFragment) {
                    fragment.getDocumentAdapter().setClickListener(object :
                        DocumentAdapter.OnHotDocItemClickListener {
                        override fun onItemClick(doc: DocumentBookNewEntity?, position: Int) {
                            if (doc == null) return
                            val info = JSONObject()
                            // Rank is 1-based, so the item at adapter position 0 is logged as rank
                            // "1".
                            info.put("rank", (position + 1).toString())
                            info.put("book_id", doc.bookId)
                            info.put("tab_name", "hot_file")

                            // toTopIcon is shown only while the header is collapsed into the
                            // ceiling bar, so this tells apart clicks made in the collapsed and
                            // the expanded state.
                            val enterFrom =
                                if (toTopIcon.isVisible()) {
                                    "ceiling_effect"
                                } else {
                                    "search_homepage"
                                }
                            EntranceLogUtils.logEvent("select_document", enterFrom, extra = info)
                        }
                    })
                }
                return fragment
            }
        }
        val tabLayout = rvCate
        val controller = TabIndicatorController(
            tabLayout,
            viewPager,
            divider
        )
        this.catePageChangedCallback = controller
        // Places the indicator on the first tab before the pager has reported any scroll of its
        // own.
        controller.onPageScrolled(0, 0f, 0)
        // The indicator controller is registered before TabPageChangeListener, so on every page
        // event the indicator updates first.
        viewPager.registerOnPageChangeCallback(
            this.catePageChangedCallback
        )
        viewPager.registerOnPageChangeCallback(
            TabPageChangeListener(this)
        )

        rvCate.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvCate.addItemDecoration(CateSpacingDecoration())

        // Each listener the adapter hands over is wrapped and attached to the indicator
        // controller, so tab items follow pager scroll progress.
        HotDocAdapter(
            rvCate.context,
            tabList.map { it.first },
            { listener ->
                catePageChangedCallback.addListener(CateScrollProgressListener(listener))
            }).apply {
            setOnItemClickListener(TabPageSelectedAction(this@HomeFragment))
        }.run {
            rvCate.adapter = this
        }

        tvPhotoSearch?.typeface = FontManager.mediumTypeface
        // These labels are looked up by id at run time, and any that is missing from the inflated
        // card is skipped by the safe calls.
        this.view?.findViewById<TextView>(R.id.tvAISearch)?.typeface = FontManager.mediumTypeface
        this.view?.findViewById<TextView>(R.id.tvTextSearch)?.typeface = FontManager.mediumTypeface
        this.view?.findViewById<TextView>(R.id.tvDocSearch)?.typeface = FontManager.mediumTypeface

    }

    override fun initListeners(view: View) {
        initClickListener()
        // With uniqueOnly the block runs only when respOfHome changes to a new value. A null
        // response or a null data field does nothing.
        viewModel.onEach(HomeState::respOfHome, uniqueOnly()) { homeResponse: RespOfHome? ->
            homeResponse?.data?.also {
                SpUtils.getInstance("new_main_upgrade")
                    .putBoolean("key_show_splash_ad", it.appConfig?.splashAd ?: false)
                showBanners(it)
                SplashPromotionLoader.setMaterial(it.getSplashMaterial())
            }
        }

        viewModel.onEach(HomeState::welcomeWords, uniqueOnly()) { welcomeResponse: WelcomeWords? ->
            tvHeadTitle.text =
                welcomeResponse?.welcomeTitle ?: "Hey,同学好!"

            tvHeadSubTitle.text =
                welcomeResponse?.welcomeContent ?: "常备题知宝,大学少难题"
        }
        viewModel.onEach(HomeState::userRightResp, uniqueOnly()) { resp: RespOfGetUserRight? ->
            val right = resp?.data?.userRight ?: return@onEach
            if (right.isEffective) {
                ivHeadVip.setImageDrawable(getDrawableRes(R.drawable.entrance_user_vip))
            } else {
                ivHeadVip.setImageDrawable(
                    getDrawableRes(R.drawable.entrance_user_non_vip)
                )

            }
            UserVipManager.applyUserRight(resp.data)
        }

        registerDeviceListener()
    }

    /**
     * Either login path runs the same callback. If after is null, after?.invoke() yields null and
     * the route opens. If after is given, it returns Unit, which is not null, so after replaces
     * the navigation entirely. Nothing happens while the fragment has no activity.
     */
    private fun checkLoginAndJump(
        schema: String,
        bundle: Bundle? = null,
        after: (() -> Unit)? = null
    ) {
        activity?.let { theActivity ->

            if (SplashManager.shouldShowLoginDialog()) {
                LoginHelper.showLoginDialog(
                    theActivity,
                    ActivityAnim.SlideInFromRightWithSlideOut()
                ) {
                    if (after?.invoke() == null) {
                        RouteNavigator.openRoute(
                            activity, schema, bundle
                        )
                    }
                }
            } else {
                LoginHelper.requireLoginWithDialog(
                    theActivity, ActivityAnim.SlideInFromRightWithSlideOut()
                ) {
                    if (after?.invoke() == null) {
                        RouteNavigator.openRoute(
                            activity, schema, bundle
                        )
                    }
                }
            }
        }
    }

    /**
     * Unlike checkLoginAndJump, this always goes through showLoginDialog and opens the route with
     * a request code. Int.MIN_VALUE is the default passed when the caller gives none.
     */
    private fun baseFuncCheckLoginAndJump(
        schema: String,
        bundle: Bundle? = null,
        requestCode: Int = Int.MIN_VALUE,
        checkSearchTime: Boolean = false
    ) {
        activity?.let { theActivity ->
            LoginHelper.showLoginDialog(
                theActivity, ActivityAnim.SlideInFromRightWithSlideOut()
            ) {
                RouteNavigator.openWithOptions(
                    activity, schema, bundle, requestCode
                )
            }
        }
    }

    fun setScrollEnabled(enableScroll: Boolean) {
        // Passes the flag to the sticky scroll view's touch interception. The scroll listener in
        // onViewCreated switches it off once the header has collapsed, so the inner page list
        // receives the drags.
        scrollView?.apply {
            updateInterceptTouchEvent(enableScroll)
        }
    }

    fun setBottomView(bottomView: TabViewGroup) {
        this.bottomView = bottomView
    }

    fun setCeilingListener(ceilingListener: CeilingListener) {
        this.ceilingListener = ceilingListener
    }

    override fun prepare() {
        // Converts 82 dp to pixels for the current screen density.
        this.ceilingOffsetPx = 82.dpToPx()
        // Turns interception on from the start, before any scroll event has run the threshold
        // check in onViewCreated.
        scrollView.updateInterceptTouchEvent(true, true)
        scrollView.setScrollViewListener(this)
        EntranceLogUtils.logEnterPageEvent("search_homepage", "enter_app")
    }

    override fun onResume() {
        super.onResume()
        val accountService = Services.getAccountService()
        if (accountService == null || !accountService.isLogin) {
            // A logged-out user is always returned to the first tab (hot documents) without
            // animation, with no account service counting as logged out.
            viewPager.setCurrentItem(0, false)
        }

        if (pendingScrollToBottom) {
            // The flag is cleared before posting, so the scroll-down happens once per return from
            // a ceiling search. The 250 ms delay gives the layout time to settle first.
            pendingScrollToBottom = false
            scrollView?.postDelayed({
                // scrollView.bottom is used only as a large target. NestedScrollView clamps
                // scrollTo to its maximum scroll, so this lands at the end of the header,
                // collapsed state.
                scrollView?.scrollTo(
                    0,
                    scrollView.bottom
                )
            }, 250)
        }
        // Called on every resume. With a device id it reloads home state; without one it registers
        // another registration listener.
        registerDeviceListener()
        adBanner?.start()
        // The permission request is limited to API 33 and above, where posting notifications needs
        // a runtime permission. Any exception it throws is logged and swallowed so that resume
        // continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                PushPermissionManager.getInstance().requestNotificationPermission()
            } catch (timeOutEx: Exception) {
                LogDelegate.w("HomeFragment", "requestNotificationPermission error", timeOutEx)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops banner auto-play while the fragment is not in the foreground; onResume starts it
        // again.
        adBanner?.stop()
    }

    /**
     * The icons are made unclickable while hidden, so taps on the invisible ceiling bar do
     * nothing. The event is logged on each call with true, and the scroll listener makes that call
     * on every scroll change past the threshold, not only on the transition.
     */
    private fun setTopIconsVisible(isVisible: Boolean) {
        toTopIcon.setVisible(isVisible)
        photoSearchTop.isClickable = isVisible
        textSearchTop.isClickable = isVisible
        docSearchTop.isClickable = isVisible
        if (isVisible) {
            // Pager position 0 is the hot-document tab; any other position is reported as the
            // bookmark tab.
            val enterFrom = if (viewPager.currentItem == 0) {
                "search_homepage_hot_file"
            } else {
                "search_homepage_my_bookmark"
            }
            EntranceLogUtils.logEvent(
                "page_slide",
                "ceiling_effect",
                null,
                JSONObject().apply {
                    put("enter_event", "slide_tag")
                    put("enter_from", enterFrom)
                }
            )
        }
    }

    private fun initClickListener() {
        photoSearchTop.setOnClickListener(object :
            ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                // Only the photo and AI ceiling entries set this flag. The text and document
                // ceiling entries leave the page where it is on return.
                pendingScrollToBottom = true
                jumpToOCRFragment("ceiling_effect")
                EntranceLogUtils.logEvent(
                    "camera_search",
                    "ceiling_effect"
                )
            }
        })
        aiSearchTop.setOnClickListener(object :
            ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                pendingScrollToBottom = true
                jumpToAiSearch("ceiling_effect")
                EntranceLogUtils.logEvent(
                    "ai_search", "ceiling_effect"
                )
            }
        })
        textSearchTop.setOnClickListener(object :
            ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                jumpToTextSearch("ceiling_effect")
                EntranceLogUtils.logEvent(
                    "text_search", "ceiling_effect"
                )
            }
        })
        docSearchTop.setOnClickListener(object :
            ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                jumpToDocumentSearch("ceiling_effect")
                EntranceLogUtils.logEvent(
                    "document_search", "ceiling_effect"
                )
            }
        })
        // The header entries log "search_homepage" as their source, while the ceiling entries log
        // "ceiling_effect"; the targets are otherwise the same.
        ivPhotoSearch.setOnClickListener(object :
            ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                jumpToOCRFragment("search_homepage")
                EntranceLogUtils.logEvent(
                    "camera_search", "search_homepage"
                )
            }
        })
        view?.findViewById<View>(R.id.clAISearch)?.setOnClickListener(object :
            ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                jumpToAiSearch("search_homepage")
                EntranceLogUtils.logEvent(
                    "ai_search", "search_homepage"
                )
            }
        })
        view?.findViewById<View>(R.id.clTextSearch)?.setOnClickListener(object :
            ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                jumpToTextSearch("search_homepage")
                EntranceLogUtils.logEvent(
                    "text_search", "search_homepage"
                )
            }
        })
        view?.findViewById<View>(R.id.clDocSearch)?.setOnClickListener(object :
            ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                jumpToDocumentSearch("search_homepage")
                EntranceLogUtils.logEvent(
                    "document_search", "search_homepage"
                )
            }
        })
        uploadIcon.setOnClickListener(
            UploadClickListener(
                this
            )
        )
        toTopIcon.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                scrollToTop()
            }
        })
        // When no entrance service is available, nothing opens, but the click is still logged.
        ivHeadVip.throttleClick { view: View ->
            Services.getEntranceService()?.toPaymentPage(
                requireContext(),
                "search_homepage",
                "homepage_ceiling_area"
            )
            EntranceLogUtils.logEvent(
                "click_button",
                "search_homepage",
                null,
                JSONObject().apply {
                    put("button_type", "get_subscription")
                })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
                if (scrollY >= (subRoot.top - HomeUiHelper.measureHeight(
                        topLayout) - 1)
                ) {
                    topLayout.setVisible()
                    setTopIconsVisible(true)
                } else {
                    topLayout.setGone()
                    setTopIconsVisible(false)
                }

                if (scrollY >= (subRoot.top - HomeUiHelper.measureHeight(
                        topLayout))
                ) {
                    setScrollEnabled(false)
                } else {
                    setScrollEnabled(true)
                }
            })

        // Asks topLayout's parents up the chain not to intercept touch events, so the ceiling bar
        // handles its own taps.
        topLayout.requestDisallowInterceptTouchEvent(true)
        val homeView = homeView
        homeView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                val localVisibleRect = Rect()
                this@HomeFragment.homeView.getLocalVisibleRect(localVisibleRect)
                // Only the visible part of homeView counts toward the height available for the
                // pager.
                val homeHeight = localVisibleRect.bottom - localVisibleRect.top
                headerHeight = HomeUiHelper.measureHeight(subRoot) +
                        HomeUiHelper.measureHeight(topLayout)

                // the pager fills whatever height is left below the header
                val viewPagerHeight = homeHeight - headerHeight
                // Reassigning layoutParams, instead of only changing the height field, makes the
                // view request a new layout.
                viewPager.layoutParams =
                    viewPager.layoutParams.also {
                        it.height = viewPagerHeight
                    }
                // The listener removes itself after its first call, so later size changes do not
                // resize the pager.
                this@HomeFragment.homeView.viewTreeObserver.removeOnGlobalLayoutListener(
                    this
                )
            }
        })
    }

    /**
     * The sticky scroll view reports to this fragment from prepare, but all collapse handling
     * lives in the NestedScrollView listener in onViewCreated.
     */
    override fun onScrollChanged2(sob: StickyScrollView?, x: Int, y: Int, oldX: Int, oldY: Int) {

    }

    /**
     * The screen is updated from the onEach subscriptions in initListeners instead of from a full
     * re-render here.
     */
    override fun invalidate() {
    }

    private fun jumpToOCRFragment(from: String) {
        if (activity != null) {
            val permissions = arrayOf(
                Manifest.permission.CAMERA,
            )
            val extras = EntranceLogUtils.buildEnterPageBundle(
                from, "click_button", "camera_search"
            )
            // Because an after action is passed, checkLoginAndJump does not open the photo route
            // itself after login. OcrPermissionAction receives the camera permission, the extras
            // and the source and handles the jump.
            checkLoginAndJump(
                "//search/photo_search",
                extras,
                OcrPermissionAction(permissions, extras, this, from)
            )
        }
    }

    private fun jumpToAiSearch(from: String) {
        val bundle = Bundle()
        // The AI search starts with an empty query, an OCR input type and a freshly generated
        // search id.
        bundle.putParcelable(
            "bundle_key_search_info",
            SearchInfo("", SearchInfo.InputType.OCR_INPUT, SearchUtil.generateSearchId())
        )
        bundle.putString("enterFrom", from)
        bundle.putBoolean("enter_from_home", true)
        bundle.putBoolean("isTranslate", true)
        ActivityAnim.putAnim(
            bundle,
            ActivityAnim.SlideInFromBottom()
        )
        // Goes through baseFuncCheckLoginAndJump with no request code, so the default of
        // Int.MIN_VALUE is used.
        baseFuncCheckLoginAndJump("//search/result_ai", bundle)
    }

    private fun jumpToTextSearch(from: String) {
        val bundle = Bundle()
        // Carries over whatever the user has typed; a missing field or missing text becomes an
        // empty query.
        val inputWord =
            inputET?.text?.toString() ?: ""
        bundle.putParcelable(
            "bundle_key_search_info",
            SearchInfo(inputWord, SearchInfo.InputType.TEXT_INPUT, SearchUtil.generateSearchId())
        )
        bundle.putString("enterFrom", from)
        bundle.putBoolean("enter_from_home", true)
        // This route is opened with request code 1000.
        baseFuncCheckLoginAndJump("//search/result_text", bundle, 1000)
    }

    private fun jumpToDocumentSearch(from: String) {
        val bundle = Bundle()
        bundle.putString("enterFrom", from)
        // No after action is given, so the document search route opens directly once the login
        // step finishes.
        checkLoginAndJump("//search/document_search", bundle)
    }

    private fun showBanners(data: HomeData) {
        // takeIf turns an empty list into null, so a missing group, a missing list and an empty
        // list all lead to the hidden-banner branch.
        val banners = data
            .bannerGroup
            ?.bannerList
            ?.takeIf { banners -> banners.isNotEmpty() }
        if (banners.isNullOrEmpty()) {
            adBanner?.let { banner ->
                banner.setGone()
            }
        } else {
            adBanner?.let { banner ->
                banner.setVisible()
                val convertData = banners.map { BannerData(it.imageUrl, it.name, it.schema) }
                // A missing, zero or negative interval falls back to 3000 ms. For example,
                // intervalMs 0 gives 3000, and intervalMs 5000 gives 5000.
                banner.setLoopTime(
                    data
                        .bannerGroup
                        ?.intervalMs
                        ?.takeIf { it > 0 }
                        ?.toLong()
                        ?: 3000L
                )
                banner.setAdapter(AdBannerAdapter(
                    convertData,
                    "search_homepage"
                ))
                // The click listener receives the raw banner list next to the converted data, so a
                // click can reach each banner's original fields.
                banner.setOnBannerListener(BannerClickListener<BannerData>(banner, banners, data))
                banner.start()
            }
        }
    }

    private fun setupTopCard() {
        // With the AI entry enabled, the three-entry card is inflated and the document ceiling
        // icon is hidden. Otherwise the two-entry card is used and the AI ceiling icon is hidden.
        // With attachToRoot true, the card is added straight into scrollHeadContainer. If that
        // container is absent, no card is inflated, but the ceiling icon is still hidden.
        when {
            AppConfigSettingsAccessor.instance.isAiEntranceEnabled() -> {
                scrollHeadContainer?.let { rootView ->
                    LayoutInflater
                        .from(rootView.context)
                        .inflate(
                            R.layout.entrance_home_top_card_three,
                            rootView,
                            true
                        )
                }
                docSearchTop.setGone()
            }

            else -> {
                scrollHeadContainer?.let { rootView ->
                    LayoutInflater
                        .from(rootView.context)
                        .inflate(
                            R.layout.entrance_home_top_card_two,
                            rootView,
                            true
                        )
                }
                aiSearchTop.setGone()
            }
        }
    }

    // without a device id yet, the home data is requested once device registration reports back
    private fun registerDeviceListener() {
        if (AppEnvironment.getInstance().getDeviceId().isEmpty()) {
            TeaAgentHelper.addOnDeviceConfigUpdateListener(
                object : DeviceRegisterManager.OnDeviceConfigUpdateListener {
                    // Loading a locally stored id is ignored. Both remote callbacks request home
                    // state whatever their success flag, so one registration can trigger more than
                    // one load.
                    override fun onDidLoadLocally(success: Boolean) {
                    }

                    override fun onRemoteConfigUpdate(success: Boolean, noPreviousDid: Boolean) {
                        viewModel.observeHomeState()
                    }

                    override fun onDeviceRegistrationInfoChanged(newDid: String?, newIid: String?) {
                        viewModel.observeHomeState()
                    }
                })
        } else {
            viewModel.observeHomeState()
        }
    }

    override fun isAtTop(): Boolean {
        // The page for the current index may not exist yet; in that case the list is reported
        // as not at the top.
        return currentPage()?.isAtTop() ?: false
    }

    private fun currentPage(): HomeBaseFragment? {
        val adapter = viewPager?.adapter ?: return null
        // ViewPager2's FragmentStateAdapter tags each page "f" plus its item id. This returns null
        // when there is no adapter yet or when the page has not been created.
        return childFragmentManager.findFragmentByTag(
            "f" + adapter.getItemId(viewPager.currentItem)
        ) as? HomeBaseFragment
    }

    override fun isAtBottom(): Boolean {
        // When no page exists, this reports true, while isAtTop reports false, so a missing page
        // counts as scrolled to the bottom but not to the top.
        return currentPage()?.isAtBottom()
            ?: true
    }

    fun scrollToTop() {
        // The inner list is reset first, then the outer scroll view animates back to 0, which
        // expands the header and hides the ceiling bar through the scroll listener.
        currentPage()?.apply {
            this.scrollToTop()
        }
        scrollView.smoothScrollTo(0, 0)
    }

    // leaves a gap before every category tab except the first
    class CateSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // viewLayoutPosition is the item's position as laid out. Every item after position 0
            // gets a 30 dp left gap and no other inset.
            if ((view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition != 0) {
                outRect.set(30.dpToPx(), 0, 0, 0)
            }
        }
    }

    interface CeilingListener

    companion object
}

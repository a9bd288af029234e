/*
 * Lets the user start photo, text, voice or document searches. Each search first passes a login
 * check, and camera and voice also ask for runtime permissions before opening a router path.
 * initData has the view model load a top image, then observes three LiveData streams: the image
 * URL, a flag that picks one of two text-search layouts, and a guide signal that shows a popup
 * closed after 3 seconds by a Runnable posted on the root view. initViews wires the camera button,
 * the toolbar drawer icon and a red dot driven by RedDotManager.
 */
package com.dalralor.entrance.main

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.entrance.searchresult.utils.SearchUtil
import com.dalralor.entrance.splash.SplashHelper
import com.dalralor.entrance.util.EventHelper
import com.dalralor.entrance.util.LoginHelper
import com.dalralor.entrance.util.SlideListener
import com.dalralor.foundation.utils.DebounceClickListener
import com.dalralor.foundation.utils.PermissionUtils
import com.dalralor.foundation.utils.ResUtils
import com.dalralor.foundation.utils.ScreenUtils
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.imageloader.ImageLoadView
import com.dalralor.imageloader.ImageLoader
import com.dalralor.imageloader.ImageRequestBuilder
import com.dalralor.platform.base.arch.ActivityAnim
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.permission.requestWithTip
import com.dalralor.platform.permission.requestWithTipRes
import com.dalralor.platform.reddot.MainRedDotRepository
import com.dalralor.platform.reddot.RedDotManager
import com.dalralor.platform.reddot.RedDotRepository
import com.dalralor.platform.router.core.RouterHelper
import com.dalralor.platform.services.UserManagerService
import com.dalralor.platform.speech.SpeechHelper
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.popupwindow.TipPopupWindow
import com.dalralor.platform.ui.shape.ShapeConstraintLayout
import com.dalralor.platform.ui.widget.CommonToolbar
import com.dalralor.platform.ui.widget.SupportMultiLinesIMEOptionEditText

class MainFragment : BaseVMFragment<MainFragmentViewModel>() {

    /**
     * Set in initViews from the toolbar, then shown or hidden on each red-dot LiveData change.
     */
    private var redDotView: ImageView? = null
    /**
     * Created on the first showGuideWindow call and reused after that, so its tip text is set only
     * once.
     */
    private var guideWindow: TipPopupWindow? = null

    override fun getLayoutId(): Int {
        return R.layout.entrance_main_fragment
    }

    override fun onPreload() {}

    /**
     * Delegates to obtainViewModel. The model is scoped to this fragment, so repeated calls give
     * the same instance.
     */
    override fun getViewModel(): MainFragmentViewModel? {
        return obtainViewModel()
    }

    /**
     * One shared instance, so showGuideWindow and onDestroy can remove the pending post. Does
     * nothing if the guide was never created.
     */
    private val dismissGuideTask = object : Runnable {
        override fun run() {
            guideWindow?.dismiss()
        }
    }

    /**
     * Passes an after block, so checkLoginAndJump does not open the route itself. After login it
     * shows the camera tip, requests CAMERA, adds a slide-from-bottom animation to the bundle and
     * opens the route. Does nothing while the fragment has no activity.
     */
    private fun jumpToPhotoSearch() {
        this.activity?.let {
            val permissions = arrayOf(
                Manifest.permission.CAMERA
            )
            // The same bundle carries the event data, the animation and the route arguments.
            val bundle = EventHelper.buildEventBundle(
                "search_homepage",
                "click_button",
                "camera_search"
            )
            checkLoginAndJump("//search/photo_search", bundle) {
                PermissionUtils.requestWithTipRes(activity, permissions, R.string.permission_msg_camera) {
                    PermissionUtils.request(activity, arrayOf(Manifest.permission.CAMERA)) {
                        ActivityAnim.putAnim(bundle, ActivityAnim.SlideInFromBottom())
                        RouterHelper.open(activity, "//search/photo_search", bundle)
                    }
                }
            }
        }
    }

    /**
     * No after block, so checkLoginAndJump opens the text-search route after login.
     */
    private fun jumpToTextSearch() {
        val bundle = EventHelper.buildEventBundle(
            "search_homepage",
            "click_button",
            "text_search"
        )
        checkLoginAndJump("//search/text_search", bundle)
    }

    /**
     * SpeechHelper gives a pair: the first value is the permission array, the second is passed as
     * the tip for requestWithTip. The route is opened with context and no animation.
     */
    private fun jumpToVoiceSearch() {
        val permissions = SpeechHelper.getPermissionInfo()
        val bundle = EventHelper.buildEventBundle(
            "search_homepage",
            "click_button",
            "voice_search"
        )
        checkLoginAndJump("//search/audio_search", bundle) {
            PermissionUtils.requestWithTip(activity, permissions.first, permissions.second) {
                PermissionUtils.request(activity, permissions.first) {
                    RouterHelper.open(context, "//search/audio_search", bundle)
                }
            }
        }
    }

    fun obtainViewModel(): MainFragmentViewModel = ViewModelProviders.of(this).get(MainFragmentViewModel::class.java)

    /**
     * Stops a pending guide dismissal. If the view is already gone, the safe-call chain yields
     * null and nothing is removed.
     */
    override fun onDestroy() {
        view?.findViewById<ConstraintLayout>(R.id.mainRootView)?.handler?.removeCallbacks(dismissGuideTask)
        super.onDestroy()
    }

    /**
     * Shows the pre layout and hides the latest one. Binds three tap targets that all lead to
     * jumpToTextSearch; two are debounced, while inputTextView uses a plain listener.
     */
    private fun bindPreTextSearchView() {
        requireView().findViewById<LinearLayout>(R.id.latestTextSearchRoot).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.preTextSearchRoot).visibility = View.VISIBLE

        requireView().findViewById<RelativeLayout>(R.id.preTextSearchRoot).setOnClickListener(object : DebounceClickListener() {
            override fun onDebouncedClick(v: View) {
                jumpToTextSearch()
                EventHelper.reportClick("text_search", "search_homepage")
            }
        })
        requireView().findViewById<AppCompatImageView>(R.id.inputAsrIv).setOnClickListener(object : DebounceClickListener() {
            override fun onDebouncedClick(v: View) {
                jumpToVoiceSearch()
                EventHelper.reportClick("voice_search", "search_homepage")
            }

        })
        requireView().findViewById<TextView>(R.id.inputTextView).setOnClickListener {
            jumpToTextSearch()
            EventHelper.reportClick("text_search", "search_homepage")
        }
    }

    /**
     * The reverse of bindPreTextSearchView. Each flag change binds the two items again with icon,
     * label and click action.
     */
    private fun bindLatestTextSearchView() {
        requireView().findViewById<RelativeLayout>(R.id.preTextSearchRoot).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.latestTextSearchRoot).visibility = View.VISIBLE
        requireView().findViewById<MainItemView>(R.id.textSearch)?.let {
            it.bind(ResUtils.getDrawable(R.drawable.entrance_icon_text_search), "文字搜题") {
                // Searches with the text typed in inputET instead of opening the plain text-search
                // page.
                jumpToResultTextSearch()
                EventHelper.reportClick("text_search", "search_homepage")
            }
        }
        requireView().findViewById<MainItemView>(R.id.documentSearch)?.let {
            it.bind(ResUtils.getDrawable(R.drawable.entrance_icon_document_search), "文档搜索") {
                // The document route opens with no bundle and no after block.
                checkLoginAndJump("//search/document_search", null)
                EventHelper.reportClick("document_search", "search_homepage")
            }
        }
    }

    /**
     * Missing view or field gives an empty search text. The text goes into a SearchInfo with
     * TEXT_INPUT type and a new search id. jumpWithLoginCheck always uses the base-mode login
     * check, whatever SplashHelper reports.
     */
    private fun jumpToResultTextSearch() {
        val bundle = Bundle()
        val searchText = view?.findViewById<SupportMultiLinesIMEOptionEditText>(R.id.inputET)?.text?.toString() ?: ""
        val searchInfo = SearchInfo(searchText, SearchInfo.InputType.TEXT_INPUT, SearchUtil.generateSearchId())
        bundle.putParcelable("bundle_key_search_info", searchInfo)
        jumpWithLoginCheck("//search/result_text", bundle)
    }

    private fun showGuideWindow() {
        activity?.let {
            if (guideWindow == null) {
                guideWindow = TipPopupWindow(R.layout.entrance_main_fragment_guide_window, it)
                guideWindow?.setTipText(getString(R.string.entrance_main_fragment_guide_tv))
            }
            // Anchored to the documentSearch item with an 8dp offset.
            guideWindow?.showAt(view?.findViewById<MainItemView>(R.id.documentSearch), ResUtils.dp2px(8))
            // Removing before posting restarts the 3000 ms timer on each show, so timers don't
            // stack. For example, a second show at 2s closes the popup at 5s, not 3s.
            requireView().findViewById<ConstraintLayout>(R.id.mainRootView).handler.removeCallbacks(dismissGuideTask)
            requireView().findViewById<ConstraintLayout>(R.id.mainRootView).postDelayed(dismissGuideTask, 3000)
        }
    }

    /**
     * Loads the image once here; each tap on it reloads.
     */
    override fun initData(view: View) {
        requireViewModel().loadTopImage()
        requireView().findViewById<ImageLoadView>(R.id.topImageView).setOnClickListener {
            requireViewModel().loadTopImage()
        }
        requireViewModel().getTopImageUrl().observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                // Looks up topImageView when the URL arrives, so a missing view gives a request
                // with no target.
                ImageLoader.load(
                    ImageRequestBuilder(this@MainFragment.view?.findViewById<ImageLoadView>(R.id.topImageView)).url(t).build()
                )
            }
        })
        // true shows the pre layout, false the latest layout.
        requireViewModel().getShowPreTextSearch().observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                if (t) {
                    bindPreTextSearchView()
                } else {
                    bindLatestTextSearchView()
                }
            }
        })
        // The Unit stream is only a signal; each emission shows the guide.
        requireViewModel().getShowGuide().observe(this, object : Observer<Unit> {
            override fun onChanged(t: Unit?) {
                showGuideWindow()
            }
        })

        (activity as MainActivity).addSlideListener(object : SlideListener {
            // The screen width is divided by 4 in integers before times 3. Width 1080 gives 810,
            // so an offset of 0.5 moves the root 405 px.
            override fun onSlide(slideOffset: Float) {
                requireView().findViewById<ConstraintLayout>(R.id.mainRootView).translationX =
                    slideOffset * ((ScreenUtils.getScreenWidth() / 4) * 3)
            }
        })
    }

    /**
     * Used only for the result text search. It skips the SplashHelper mode branch in
     * checkLoginAndJump.
     */
    private fun jumpWithLoginCheck(schema: String, bundle: Bundle) {
        this.activity?.let {
            LoginHelper.checkLoginInBaseMode(it, ActivityAnim.SlideInFromRightWithSlideOut()) {
                RouterHelper.open(activity, schema, bundle)
            }
        }
    }

    // After login, runs [after] if given; otherwise opens [schema].
    private fun checkLoginAndJump(schema: String, bundle: Bundle? = null, after: (() -> Unit)? = null) {
        this.activity?.let {
            // Picks the login check by mode. In both branches the Elvis works because
            // after?.invoke() returns Unit, which is not null, so the route opens only when after
            // is null.
            if (!SplashHelper.isBaseFuncMode()) {
                LoginHelper.checkLogin(it, ActivityAnim.SlideInFromRightWithSlideOut()) {
                    after?.invoke() ?: RouterHelper.open(activity, schema, bundle)
                }
            } else {
                LoginHelper.checkLoginInBaseMode(it, ActivityAnim.SlideInFromRightWithSlideOut()) {
                    after?.invoke() ?: RouterHelper.open(activity, schema, bundle)
                }

            }
        }
    }

    /**
     * Sets the medium font on the camera label and wires the camera button, which also reports the
     * click.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        val tv = requireView().findViewById<TextView>(R.id.takePhotoTv)
        tv.typeface = FontManager.mediumTypeface

        requireView().findViewById<ShapeConstraintLayout>(R.id.takePhotoV).setOnClickListener {
            jumpToPhotoSearch()
            EventHelper.reportClick("camera_search", "search_homepage")
        }

        // The left icon opens the drawer, calls updateDrawerState(false) and reports the profile
        // click; the center shows the logo.
        requireView().findViewById<CommonToolbar>(R.id.toolBar)?.apply {
            this.setup(
                CommonToolbar.Builder()
                    .leftIcon(R.drawable.icon_entrance_slide_drawer) {
                        (activity as? MainActivity)?.openDrawer()
                        (activity as? MainActivity)?.updateDrawerState(false)
                        EventHelper.reportClick(
                            "my_profile",
                            "search_homepage"
                        )
                    }
                    .centerIcon(R.drawable.platform_logo_with_name_black)
            )
        }
        // Takes the toolbar item view for 7 and casts it to ImageView. The cast throws if the item
        // is missing or of another type.
        redDotView = requireView().findViewById<CommonToolbar>(R.id.toolBar)?.findItemView(7) as ImageView
        RedDotManager.getInstance().getRedDotLiveData().observe(this, object : Observer<RedDotRepository> {
            override fun onChanged(t: RedDotRepository?) {
                // Shown only when the repository has a red dot and the user is logged in. A null
                // account service counts as logged out, since the check compares with true.
                val isShow = (t as MainRedDotRepository).hasRedDot() && UserManagerService.getAccountService()?.isLogin() == true
                ViewUtils.setVisible(redDotView, isShow)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

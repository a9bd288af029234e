/*
 * Runs the entrance home screen. It asks the view model for home info, shows the top image from
 * the URL the view model emits, and switches between two search layouts depending on a boolean
 * flag. Buttons lead to photo, text, voice and document search, and every route goes through
 * openRoute, which opens it only inside a LoginChecker callback. Photo and voice search ask for
 * permissions first. Each method and callback first passes its arguments to PatchProxy.proxy with
 * patchRedirect and a numeric id, and skips its own body when the result reports isSupported.
 */
package com.dalralor.entrance

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.util.EventTracker
import com.dalralor.entrance.util.LoginChecker
import com.dalralor.entrance.util.SlideListener
import com.dalralor.foundation.utils.DebounceClickListener
import com.dalralor.foundation.utils.DimensionUtils
import com.dalralor.foundation.utils.PermissionUtils
import com.dalralor.foundation.utils.ScreenUtils
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.imageloader.ImageLoader
import com.dalralor.imageloader.ImageRequestBuilder
import com.dalralor.platform.base.arch.ActivityAnim
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.reddot.MainRedDotRepository
import com.dalralor.platform.reddot.RedDotManager
import com.dalralor.platform.router.navigation.Router
import com.dalralor.platform.services.ServiceManager
import com.dalralor.platform.speech.SpeechHelper
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.widget.CommonToolbar
import kotlinx.android.synthetic.main.entrance_main_fragment.*

class MainFragment : BaseVMFragment<MainFragmentViewModel>() {
    companion object {
        /**
         * A static field shared by every method and callback here, because each one hands it to
         * PatchProxy.proxy before doing its own work.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    // Red dot indicator view taken from the toolbar
    private var toolbarIcon: ImageView? = null

    // The synthetic view references used below, such as topImageView, mainRootView and toolBar,
    // resolve against this layout.
    override val layoutId: Int
        get() = R.layout.entrance_main_fragment

    override fun createViewModel(): MainFragmentViewModel {
        // When the proxy reports support, its result is cast and returned as the view model.
        // Otherwise a view model scoped to this fragment comes from ViewModelProviders.
        val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 610)
        if (result.isSupported) {
            return result.result as MainFragmentViewModel
        }
        return ViewModelProviders.of(this).get(MainFragmentViewModel::class.java)
    }

    override fun bindViewModel(view: View?) {
        if (PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, 611).isSupported) {
            return
        }

        // Fetches home info once at bind time, and tapping the top image fetches it again, so the
        // observers below receive fresh values.
        viewModel.getHomeInfo()

        topImageView.setOnClickListener {
            if (!PatchProxy.proxy(arrayOf(it), this, patchRedirect, false, 581).isSupported) {
                viewModel.getHomeInfo()
            }
        }

        // Each URL the view model emits reloads topImageView through ImageLoader, so a later
        // refresh replaces the earlier image.
        viewModel.cacheUrlLiveData.observe(this, androidx.lifecycle.Observer { url ->
            if (PatchProxy.proxy(arrayOf(url), this, patchRedirect, false, 582).isSupported) {
                return@Observer
            }
            ImageLoader.load(
                ImageRequestBuilder(topImageView)
                    .url(url).build()
            )
        })

        // True shows the pre layout and false shows the latest layout. Every emission reinstalls
        // that layout's click listeners.
        viewModel.showSearchLiveData.observe(this, androidx.lifecycle.Observer {
            if (PatchProxy.proxy(arrayOf(it), this, patchRedirect, false, 583).isSupported) {
                return@Observer
            }
            if (it) {
                showPreTextSearchView()
            } else {
                showLatestTextSearchView()
            }
        })
        (activity as MainActivity).setSlideListener(object :
            SlideListener {
            override fun onSlide(slideOffset: Float) {
                if (PatchProxy.proxy(
                        arrayOf(slideOffset),
                        this,
                        patchRedirect,
                        false,
                        584
                    ).isSupported
                ) {
                    return
                }
                // Shifts the whole root by the drawer offset times three quarters of the screen
                // width, and the integer division runs first. For a width of 1080, 1080 / 4 = 270
                // and 270 * 3 = 810, so an offset of 0.5 gives 405 px. A width of 1081 also yields
                // 810.
                mainRootView.translationX = slideOffset * (ScreenUtils.getScreenWidth() / 4 * 3)
            }
        })
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(view, savedInstanceState),
                this,
                patchRedirect,
                false,
                608
            ).isSupported
        ) {
            return
        }
        takePhotoTv.typeface = FontManager.mediumTypeface
        takePhotoV.setOnClickListener {
            if (!PatchProxy.proxy(arrayOf(it), this, patchRedirect, false, 585).isSupported) {
                jumpToOcrFragment()
                EventTracker.reportButtonClick("camera_search", "search_homepage")
            }
        }
        // The drawer icon opens the drawer through a safe cast, so it does nothing on another
        // host. It also reports the drawer action with false and logs a profile click.
        toolBar?.addItem(
            CommonToolbar.Builder().addIcon(R.drawable.icon_entrance_slide_drawer) {
                if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 586).isSupported) {
                    return@addIcon
                }
                (activity as? MainActivity)?.openDrawer()
                (activity as? MainActivity)?.reportDrawerAction(false)
                EventTracker.reportButtonClick("my_profile", "search_homepage")
            }.addLogo(R.drawable.platform_logo_with_name_black)
        )
        // Must be assigned before the red dot observer below, because that observer toggles this
        // view.
        toolbarIcon = toolBar?.getItemView(7) as ImageView

        RedDotManager.getInstance().getRedDotLiveData().observe(this, Observer {
            if (PatchProxy.proxy(arrayOf(it), this, patchRedirect, false, 587).isSupported) {
                return@Observer
            }
            // Visible only when the repository reports a red dot and an account service exists and
            // reports a login. A null service counts as logged out.
            ViewUtils.setVisible(
                toolbarIcon,
                (it as MainRedDotRepository).hasRedDot() && (ServiceManager.getAccountService()?.isLogin()
                    ?: false)
            )
        })
    }

    // Shows the pre layout. The root and the voice icon use debounced listeners, while
    // inputTextView uses a plain listener that also opens text search.
    private fun showPreTextSearchView() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 601).isSupported) {
            return
        }
        latestTextSearchRoot.visibility =
            View.GONE
        preTextSearchRoot.visibility =
            View.VISIBLE
        preTextSearchRoot
            .setOnClickListener(object : DebounceClickListener() {
                override fun onDebouncedClick(v: View) {
                    if (PatchProxy.proxy(arrayOf(v), this, patchRedirect, false, 592).isSupported) {
                        return
                    }
                    jumpToTextSearch()
                    EventTracker.reportButtonClick("text_search", "search_homepage")
                }
            })
        inputAsrIv
            .setOnClickListener(object : DebounceClickListener() {
                override fun onDebouncedClick(v: View) {
                    if (PatchProxy.proxy(arrayOf(v), this, patchRedirect, false, 593).isSupported) {
                        return
                    }
                    jumpToAsrInputFragment()
                    EventTracker.reportButtonClick("voice_search", "search_homepage")
                }
            })

        inputTextView.setOnClickListener {
            if (!PatchProxy.proxy(arrayOf(it), this, patchRedirect, false, 594).isSupported) {
                jumpToTextSearch()
                EventTracker.reportButtonClick("text_search", "search_homepage")
            }
        }
    }

    // Shows the latest layout and gives the text and document search icons their drawables, labels
    // and click actions.
    private fun showLatestTextSearchView() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 602).isSupported) {
            return
        }
        preTextSearchRoot.visibility = View.GONE
        latestTextSearchRoot.visibility =
            View.VISIBLE
        textSearch
            ?.setIcon(DimensionUtils.getDrawable(R.drawable.entrance_icon_text_search), "文字搜题") {
                if (!PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 590)
                        .isSupported
                ) {
                    jumpToTextSearch()
                    EventTracker.reportButtonClick("text_search", "search_homepage")
                }
            }
        documentSearch?.setIcon(
            DimensionUtils.getDrawable(R.drawable.entrance_icon_document_search),
            "文档搜索"
        ) {
            if (!PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 591).isSupported) {
                // Document search passes no bundle, so its route gets no report params, unlike the
                // other searches.
                openRoute("//search/document_search")
                EventTracker.reportButtonClick("document_search", "search_homepage")
            }
        }
    }

    private fun jumpToOcrFragment() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 603).isSupported) {
            return
        }
        // Asks for the camera permission. The trailing lambda, given to requestPermissions, builds
        // the report bundle and opens photo search.
        PermissionUtils.requestPermissions(
            activity, arrayOf(
                Manifest.permission.CAMERA
            )
        ) {
            if (!PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 589).isSupported) {
                val homeReportParams = EventTracker.buildReportBundle(
                    "search_homepage",
                    "click_button",
                    "camera_search"
                )
                // Stores the slide-in-from-bottom animation in the same bundle, so the photo
                // search route receives both the report fields and the animation.
                ActivityAnim.putAnim(homeReportParams, ActivityAnim.SlideInFromBottom())
                openRoute("//search/photo_search", homeReportParams)
            }
        }
    }

    private fun jumpToTextSearch() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 605).isSupported) {
            return
        }
        val homeReportParams = EventTracker.buildReportBundle(
            "search_homepage",
            "click_button",
            "text_search"
        )
        openRoute("//search/text_search", homeReportParams)
    }

    private fun jumpToAsrInputFragment() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 600).isSupported) {
            return
        }
        // Uses whatever permission list SpeechHelper requires before opening audio search.
        PermissionUtils.requestPermissions(
            activity, SpeechHelper.getRequiredPermissions()
        ) {
            if (!PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 588).isSupported) {
                openRoute(
                    "//search/audio_search",
                    EventTracker.buildReportBundle(
                        "search_homepage",
                        "click_button",
                        "voice_search"
                    )
                )
            }
        }
    }

    // Opens the route once the login check has passed
    private fun openRoute(schema: String, bundle: Bundle? = null) {
        // The bundle defaults to null, which the document search path relies on.
        if (PatchProxy.proxy(arrayOf(schema, bundle), this, patchRedirect, false, 606).isSupported) {
            return
        }
        // Router.open runs only inside the checkLogin callback, with the current activity, the
        // schema and the bundle unchanged, and LoginChecker also gets a slide-in-from-right
        // animation and 0L.
        LoginChecker.checkLogin(
            ActivityAnim.SlideInFromRightWithSlideOut(),
            0L
        ) {
            if (!PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 580).isSupported) {
                Router.open(activity, schema, bundle)
            }
        }
    }

    // The empty override adds no detach behavior of its own.
    override fun onDetachHook() {}
}

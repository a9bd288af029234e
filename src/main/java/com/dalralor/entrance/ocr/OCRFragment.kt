/*
 * Hosts the camera search flow in one child container: a camera preview, a crop page for the taken
 * or chosen photo, and single-question, multi-question or AI result pages. OCRViewModel drives it
 * through LiveData events observed in initListeners, and the observer classes reach back through
 * the companion accessors. Child pages are looked up by fixed tags, and stale crop and result
 * pages are removed in the same transaction that shows a preview. With one-click search on,
 * OneClickService is bound, resumed in onResume and paused in onStop and onDestroy, and in
 * one-click mode a photo pending in ServiceLauncher takes the place of the preview.
 */
package com.dalralor.entrance.ocr

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.services.apm.api.EnsureManager
import com.ss.android.messagebus.BusProvider
import com.ss.android.messagebus.Subscriber
import com.dalralor.entrance.R
import com.dalralor.entrance.profile.oneclicksearch.OneClickService
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.entrance.searchresult.entities.SearchJumpParams
import com.dalralor.entrance.searchresult.FractionState
import com.dalralor.entrance.searchresult.fragments.PageSearchResultFragment
import com.dalralor.entrance.searchresult.fragments.SingleQuestionResultFragment
import com.dalralor.entrance.searchresult.fragments.ai.AIResultFragment
import com.dalralor.entrance.searchresult.utils.SearchUtil
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.entrance.util.ServiceLauncher
import com.dalralor.foundation.utils.FileChooseCallback
import com.dalralor.foundation.utils.FileChooser
import com.dalralor.foundation.utils.JsonUtils
import com.dalralor.foundation.utils.PermissionHelper
import com.dalralor.foundation.utils.SpUtils
import com.dalralor.foundation.utils.gone
import com.dalralor.foundation.utils.visible
import com.dalralor.hybrid.settings.CameraTypeSettingsAccessor
import com.dalralor.ocr.crop.CropImageFragment
import com.dalralor.ocr.crop.CropImageView
import com.dalralor.ocr.crop.CropPanelListener
import com.dalralor.ocr.preview.AbsPreviewFragment
import com.dalralor.ocr.preview.PreviewControls
import com.dalralor.ocr.preview.PreviewFragmentFactory
import com.dalralor.platform.base.arch.AbsBaseActivity
import com.dalralor.platform.base.arch.ActivityAnim
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.base.arch.LoadingController
import com.dalralor.platform.base.arch.RequestAndResponseRecord
import com.dalralor.platform.permission.showPermissionDialogIfNecessary
import com.dalralor.platform.praisedialog.dialog.CustomPraiseDialogActivity
import com.dalralor.platform.praisedialog.dialog.PraiseDialogController
import com.dalralor.platform.router.loader.RouteNavigator
import com.dalralor.platform.utils.LogDurationHelper
import com.dalralor.xxy.model.nano.RespOfSearch
import kotlin.jvm.internal.Ref

/**
 * 相机搜索页 Fragment：调度预览/裁剪面板，管理 OCR 结果展示，并协调一键搜题服务。
 */
class OCRFragment : BaseVMFragment<OCRViewModel>(), FileChooseCallback {
    /**
     * Set only when setupPreview creates a new preview; the camera toggles and the ViewModel's
     * state lambda read it, while lookups by tag go through findPreviewFragment.
     */
    private var previewFragment: AbsPreviewFragment? = null
    /**
     * Set only when showCropFragment creates a crop page; rotation, reset, scale ratio and the
     * crop-to-result animation read it, while lookups by tag go through findCropFragment.
     */
    private var cropFragment: CropImageFragment? = null
    /**
     * Created by previewCallback.setPreviewContainer each time the preview hands over a container;
     * null until then, so every use goes through a null check.
     */
    private var cameraPanel: CameraPreviewPanel? = null
    /**
     * Created by cropCallback.attachPanel; release removes its view from the parent but the field
     * keeps the instance.
     */
    private var cropPanel: CropImagePanel? = null
    /**
     * Built in initViews; until then hideNavigationBars skips the inset calls and onDestroy
     * restores nothing.
     */
    private var insetsController: WindowInsetsControllerCompat? = null
    /**
     * Built in onPreCreate from this fragment and handed to the ViewModel factory in
     * createViewModel.
     */
    private var permissionHelper: FileChooser? = null
    /**
     * Built in onPreCreate; initViews starts its timer and the ViewModel receives it through the
     * factory.
     */
    private var durationLogger: LogDurationHelper? = null
    /**
     * Degree from the latest orientation callback, 0 until one arrives; copied into new crop
     * arguments and used as the initial rotation of both panels.
     */
    private var captureDegree = 0
    /**
     * Checked and cleared by the retake observer, so the praise dialog opens at most once for each
     * time setPraiseEligible(true) is called.
     */
    private var praiseEligible = false
    /**
     * Photo uri the page was entered with through one-click search; while non-null, back finishes
     * the activity and onResume watches ServiceLauncher for a different uri.
     */
    private var pendingUri: Uri? = null
    /**
     * Set from the binder in onServiceConnected, which yields null if the binder is not a
     * OneClickBinder, and cleared on disconnect and in onDestroy.
     */
    private var oneClickService: OneClickService? = null
    /**
     * Zoom factor the crop image reaches at the end of the crop-to-result animation; stays 1 until
     * updateScaleRatioInternal computes it.
     */
    private var scaleRatio = 1f
    /**
     * Resolved once in onPreCreate; the empty check keeps a value that is already set.
     */
    private var cameraType: String = ""

    /**
     * Only returns captureDegree, which both panels take as their initial rotation.
     */
    fun observeUiState(): Int {
        return captureDegree
    }
    /**
     * Shared by the camera and crop panels; only the second value of the pair is used, as both the
     * capture degree and the preview position.
     */
    val orientationListener: (Pair<Int, Int>) -> Unit = { pair ->
        captureDegree = pair.second
        previewFragment?.position = pair.second
    }

    /** 一键搜题悬浮按钮是否开启。 */
    private val oneClickEnabled = SpUtils.get("oneClickSearch").getBoolean("key_floating_button_open", false)
    /**
     * Used by bindService in prepare and by unbindService in onDestroy.
     */
    private val oneClickConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            oneClickService = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A binder of any other type leaves oneClickService null, so every later resume and
            // pause call is skipped.
            val binder = service as? OneClickService.OneClickBinder
            oneClickService = binder?.getService()
            // The preference is read once when the fragment is constructed, so the service is
            // resumed only if it was on at that time.
            if (oneClickEnabled) {
                oneClickService?.resume()
            }
        }
    }

    /** 返回当前布局 id。 */
    override fun getLayoutId(): Int {
        return R.layout.entrance_ocr_fragment
    }

    /** 设置状态栏、隐藏底部导航栏并开始记录题型选择耗时。 */
    override fun initViews(view: View, data: Bundle?) {
        // Without an attached activity none of the bar or timer setup runs.
        val activity = activity ?: return
        if (activity is AbsBaseActivity) {
            activity.applyStatusBar(true)
        }
        // Must exist before hideNavigationBars runs, since that method skips the inset calls while
        // the controller is null.
        insetsController =
            WindowInsetsControllerCompat(activity.window, activity.window.decorView)
        hideNavigationBars()

        // A last question type of 4 starts the timer under the shorter key and any other type
        // under the _full key; nothing is recorded if onPreCreate has not built durationLogger.
        if (viewModel.getLastSelectQuestionType() == 4) {
            durationLogger?.recordStart("key_last_select_question_type")
        } else {
            durationLogger?.recordStart("key_last_select_question_type_full")
        }
    }

    /** 监听裁剪参数、预览与结果状态，接管返回交互。 */
    override fun initListeners(view: View) {
        val model = viewModel
        // Each new photo or chosen-file request opens the crop page for its source and destination
        // uris together with the page log bundle.
        model.searchRequestLiveData.observe(this, object : Observer<OcrPhotoParams> {
            override fun onChanged(params: OcrPhotoParams) {
                dispatchCrop(this@OCRFragment, params.takePhotoUri, params.cropPhotoUri, params.enterPageLogBundle)
            }
        })
        model.retakeBundleLiveData.observe(this, object : Observer<Bundle?> {
            override fun onChanged(bundle: Bundle?) {
                // handleBack returns true only after going back to the preview, which never
                // happens for a one-click entry; the flag is cleared before the dialog opens so a
                // repeated event cannot show it twice.
                if (handleBack(this@OCRFragment) && isPraiseEligible() && isAdded && PraiseDialogController.shouldShow()) {
                    setPraiseEligible(false)
                    CustomPraiseDialogActivity.show(context, "picture_search")
                }
            }
        })
        model.saveFailedEvent.observe(this, object : Observer<Unit?> {
            override fun onChanged(unit: Unit?) {
                // A failed save detaches the preview fragment, which stays in the manager under
                // its tag.
                updatePreviewDetach(this@OCRFragment)
            }
        })
        // Rotation degrees go straight to the crop page and are ignored when no crop page has been
        // created.
        model.rotateLiveData.observe(this, object : Observer<Int> {
            override fun onChanged(degree: Int) {
                val frag = cropFragment
                if (frag != null) {
                    frag.rotateImage(degree)
                }
            }
        })
        // The crop panel's select button (onRetake) ends the crop: the crop page cuts and saves it.
        model.retakeEvent.observe(this, object : Observer<Unit?> {
            override fun onChanged(unit: Unit?) {
                getCropFragmentOrNull(this@OCRFragment)?.cropImage()
            }
        })
        model.closeEvent.observe(this, object : Observer<Unit?> {
            override fun onChanged(unit: Unit?) {
                val frag = cropFragment
                if (frag != null) {
                    // scaleRatio is recomputed after the reset, from the crop view's current
                    // display size.
                    frag.resetCrop()
                }
                updateScaleRatio(this@OCRFragment)
            }
        })
        // Multi-question results skip the shared reference below and go straight to the page
        // result fragment.
        model.pageSearchInfo.observe(this, object : Observer<SearchInfo> {
            override fun onChanged(info: SearchInfo) {
                dispatchSearchInfo(this@OCRFragment, info)
            }
        })

        // Shared holder: SearchInfoObserver writes the recognized info into it and
        // SearchResultObserver reads it when the check result arrives, so each result page is
        // shown with the last recognized info.
        val currentSearchInfo = Ref.ObjectRef<SearchInfo>()
        currentSearchInfo.element = null

        model.ocrSearchInfo.observe(this, SearchInfoObserver(currentSearchInfo, this))
        model.checkResultLiveData.observe(this, SearchResultObserver(currentSearchInfo, this))

        // Jump requests from the ViewModel may open a route and may close the activity.
        model.dialogLiveData.observe(this, object : Observer<SearchJumpParams> {
            override fun onChanged(params: SearchJumpParams) {
                handleJump(params)
            }
        })
        // A save request hands its file and callback to the preview fragment.
        model.previewLiveData.observe(this, object : Observer<OcrPreviewParams> {
            override fun onChanged(params: OcrPreviewParams) {
                dispatchPreviewChange(this@OCRFragment, params)
            }
        })
        // Toggles the camera according to the preview's current state value.
        model.spotlightEvent.observe(this, object : Observer<Unit?> {
            override fun onChanged(unit: Unit?) {
                togglePreview(this@OCRFragment)
            }
        })
        // Closes the camera unless the preview reports state 1.
        model.loadingEvent.observe(this, object : Observer<Unit?> {
            override fun onChanged(unit: Unit?) {
                pausePreviewStatic(this@OCRFragment)
            }
        })
        model.progressLiveData.observe(this, CameraStateObserver(this))
        // Bitmaps that arrive before the camera panel exists are dropped.
        model.bitmapLiveData.observe(this, object : Observer<Bitmap?> {
            override fun onChanged(bitmap: Bitmap?) {
                val panel = cameraPanel
                if (panel != null) {
                    panel.setPreviewImage(bitmap)
                }
            }
        })

        val activity = activity
        if (activity != null) {
            val dispatcher = activity.onBackPressedDispatcher
            // Registered with this fragment as lifecycle owner, so the dispatcher drops the
            // callback once the fragment is destroyed.
            dispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // With no attached crop page, back leaves the flow and finishes the
                        // activity; with one, handleBackAction returns to the preview or, for a
                        // one-click entry, also finishes.
                        val frag = getCropFragmentOrNull(this@OCRFragment)
                        if (frag == null) {
                            viewModel.trackHomepageExit()
                            val hostActivity = getActivity()
                            if (hostActivity != null) {
                                hostActivity.finish()
                            }
                        } else {
                            handleBack(this@OCRFragment)
                        }
                    }
                })
        }
    }

    /** 移除子 Fragment。 */
    fun removeFragment(fragment: Fragment) {
        // Like every child transaction here it uses commitAllowingStateLoss, so it does not throw
        // when run after the state is saved.
        childFragmentManager.beginTransaction()
            .remove(fragment)
            .commitAllowingStateLoss()
    }

    /** 根据 SearchJumpParams 决定跳转目标，并按需关闭当前页面。 */
    private fun handleJump(params: SearchJumpParams) {
        // A null or empty schema skips navigation, but finishing still depends on isFinishThis.
        if (!params.schema.isNullOrEmpty()) {
            // Only this route gets NoAnim put into its jump bundle before opening.
            if ("//search/result_ocr".equals(params.schema)) {
                ActivityAnim.putAnim(params.jumpBundle, ActivityAnim.NoAnim())
            }
            RouteNavigator.openWithOptions(getActivity(), params.schema, params.jumpBundle)
        }
        if (params.isFinishThis()) {
            val activity = getActivity()
            if (activity != null) {
                activity.finish()
            }
        }
    }

    /** 按需创建预览 Fragment 并清理裁剪与结果页，随后上报并隐藏导航栏。 */
    fun setupPreview(bundle: Bundle?) {
        // Skipped when the fragment has no host, because childFragmentManager cannot be used
        // before attachment.
        if (host != null) {
            var fragment = findPreviewFragment()
            // An attached preview is reused; either way the crop and result pages go in the same
            // transaction, so nothing stacks above the preview.
            val transaction = childFragmentManager.beginTransaction()
            // replace drops every other fragment in fragmentContainer, so a freshly created
            // preview also clears anything the removals below do not cover.
            if (fragment == null) {
                fragment = createPreviewFragment()
                previewFragment = fragment
                // previewCallback is how the preview later hands over its container, which creates
                // cameraPanel.
                fragment.presenter = previewCallback
                transaction.replace(R.id.fragmentContainer, fragment, "preview_fragment")
            }
            removeCropFragment(transaction)
            removeResultFragments(transaction)
            transaction.commitAllowingStateLoss()
            // Tracking and hiding the bars run whether the preview was created or reused.
            viewModel.trackCameraSearch(bundle)
            hideNavigationBars()
        }
    }

    /** 展示单题搜索结果 Fragment，负责参数复用。 */
    private fun showSingleQuestionResult(info: SearchInfo, resp: RespOfSearch) {
        // An unattached instance under the tag is removed first, so this branch either builds a
        // new page or reuses one that is still added.
        var fragment = findOrRemoveFragment(SingleQuestionResultFragment::class.java, "single_question_result")
        if (fragment == null) {
            // add keeps the crop page beneath the result in the same container.
            fragment = SingleQuestionResultFragment()
            val result = Bundle()
            result.putParcelable("bundle_key_search_info", info)
            result.putString("bundle_key_search_resp", JsonUtils.toJsonString(resp))
            fragment.setArguments(result)
            childFragmentManager.beginTransaction()
                .add(
                    R.id.fragmentContainer,
                    fragment,
                    "single_question_result"
                )
                .commitAllowingStateLoss()
        } else {
            // The reused page gets the new info and response in its arguments; when it has no
            // arguments bundle, a new one is created.
            val result = fragment.arguments
            var args = result ?: Bundle()
            args.putParcelable("bundle_key_search_info", info)
            args.putString("bundle_key_search_resp", JsonUtils.toJsonString(resp))
            fragment.arguments = args
            // replace removes every other fragment in the container, the crop page included,
            // before this page is shown.
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainer,
                    fragment,
                    "single_question_result"
                )
                .show(fragment).commitAllowingStateLoss()
        }
    }

    /** 展示 AI 生成的搜索结果。 */
    private fun showAiResult(info: SearchInfo, resp: RespOfSearch, msg: String) {
        // Same find-or-create pattern as the single-question page; msg carries the OCR text that
        // SearchResultObserver passes on.
        var fragment = findOrRemoveFragment(AIResultFragment::class.java, "ai_result")
        if (fragment == null) {
            fragment = AIResultFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("bundle_key_search_info", info)
                bundle.putString("msg", msg)
                bundle.putString("bundle_key_search_resp", JsonUtils.toJsonString(resp))
                arguments = bundle
            }
            childFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, fragment, "ai_result")
                .commitAllowingStateLoss()
        } else {
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainer, fragment, "ai_result"
                )
                .show(fragment)
                .commitAllowingStateLoss()
        }
    }

    override fun showError(visible: Boolean, throwable: Throwable?, requestRecord: RequestAndResponseRecord<*>?, extra: Any?) {
    }

    override fun hideLoadingIf(visible: Boolean, extra: Any?) {
        // Both loading hooks only toggle the loadingLottie view and ignore the visible argument;
        // nothing happens before the view exists.
        val lottie = view?.findViewById<LottieAnimationView>(R.id.loadingLottie)
        lottie?.let { it.gone() }
    }

    override fun showLoadingIf(visible: Boolean, extra: Any?) {
        val lottie = view?.findViewById<LottieAnimationView>(R.id.loadingLottie)
        lottie?.let { it.visible() }
    }

    /**
     * No LoadingController is supplied, so loading is shown only through the Lottie view.
     */
    override fun getLoadingView(): LoadingController? {
        return null
    }

    /** 展示多题结果页，适配多题识别场景。 */
    private fun showMultiQuestionResult(info: SearchInfo) {
        // Only the SearchInfo is passed; unlike the other result pages, this one gets no response
        // argument.
        var fragment = findOrRemoveFragment(PageSearchResultFragment::class.java, "multi_question_result")
        if (fragment == null) {
            fragment = PageSearchResultFragment().apply {
                val args = Bundle()
                args.putParcelable("bundle_key_search_info", info)
                arguments = args
            }
            childFragmentManager.beginTransaction()
                .add(
                    R.id.fragmentContainer,
                    fragment,
                    "multi_question_result"
                )
                .commitAllowingStateLoss()
        } else {
            childFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment, "multi_question_result")
                .show(fragment).commitAllowingStateLoss()
        }
    }

    /** 把预览参数交给预览 Fragment 保存照片。 */
    private fun applyPreviewSize(params: OcrPreviewParams) {
        // Ignored when no preview fragment has been created.
        previewFragment?.savePhoto(params.file, params.callback)
    }

    /** 系统文件选择回调，统一传递到 ViewModel。 */
    override fun onFileChosen(uri: Uri?) {
        // A null uri is forwarded unchanged, leaving the ViewModel to handle it.
        viewModel.onFileChosen(uri)
    }

    /** 创建 ViewModel 并注入权限助手、耗时工具。 */
    override fun createViewModel(): OCRViewModel {
        // The ViewModel reads the preview's state value through this lambda, which returns 0 when
        // no preview exists.
        val question = object : Function0<Int> {
            override fun invoke(): Int {
                val fragment = previewFragment
                return if (fragment != null) fragment.getLayoutId() else 0
            }
        }
        // Reads the camera panel's mode on every call and falls back to 4 while no panel exists.
        val panel = object : Function0<Int> {
            override fun invoke(): Int {
                val panel = cameraPanel
                return panel?.getModeForProgress() ?: 4
            }
        }
        // permissionHelper and durationLogger are assigned in onPreCreate, so they reach the
        // factory as null unless that ran first.
        val factory = OCRViewModel.Factory(permissionHelper,
            durationLogger, question, panel)
        return ViewModelProvider(this, factory).get(OCRViewModel::class.java)
    }

    /** 注册事件总线、校验权限，并按需连接一键搜题服务。 */
    override fun prepare() {
        // Bus registration is what delivers FractionState events to updateCropToResultAnim;
        // onDestroy unregisters.
        BusProvider.register(this)
        SearchUtil.registerFragment(this)
        val permissions = arrayOf("android.permission.CAMERA")
        // One outcome of the explanation dialog runs this and finishes the activity; the other
        // runs requester, which asks for the camera permission.
        val dispatcherCallback = {
            activity?.finish()
            Unit
        }
        val requester = {
            PermissionHelper.requestPermissionsFromFragment(
                this,
                permissions,
                { _: String? ->
                    activity?.finish()
                    Unit
                },
                {
                    // A one-click entry with a photo already pending in ServiceLauncher skips the
                    // preview and processes that photo; every other case opens the camera preview
                    // with the fragment arguments.
                    val arguments = arguments
                    val oneClickMode = arguments != null && arguments.getBoolean("one_click_bundle", false)
                    val pending = ServiceLauncher.pendingUri
                    if (oneClickMode && pending != null) {
                        // Remembering the uri lets onResume notice a newer one and makes back
                        // close the page.
                        pendingUri = pending
                        viewModel.onPhotoTaken(pending)
                    } else {
                        setupPreview(getArguments())
                    }
                    Unit
                }
            )
            Unit
        }
        PermissionHelper.showPermissionDialogIfNecessary(activity, permissions,
            R.string.permission_msg_camera, dispatcherCallback, requester)
        // Binding happens only when the preference is on and the launcher reports the service
        // running; oneClickService is filled later, when the connection callback fires.
        if (oneClickEnabled && ServiceLauncher.running) {
            ServiceLauncher.bindService(getActivity(), oneClickConnection)
        }
    }

    /** 初始化 cameraType、权限助手与耗时记录器。 */
    override fun onPreCreate() {
        // An already set cameraType is kept, and an empty setting falls back to camera.
        if (cameraType.isEmpty()) {
            cameraType = CameraTypeSettingsAccessor.instance.getCameraType()
            if (cameraType == "") {
                cameraType = "camera"
            }
        }
        permissionHelper = FileChooser(this, this)
        durationLogger = LogDurationHelper(this)
    }

    /** 释放服务连接、注销总线并恢复底部导航栏。 */
    override fun onDestroy() {
        super.onDestroy()
        BusProvider.unregister(this)
        // Only a connected service is paused and unbound, and unbinding goes through the host
        // activity that made the bind.
        if (oneClickService != null) {
            if (oneClickEnabled) {
                oneClickService!!.pause()
            }
            if (getActivity() != null) {
                getActivity()!!.unbindService(oneClickConnection)
            }
        }
        oneClickService = null
        // Brings back the navigation bars that hideNavigationBars hid.
        insetsController?.show(WindowInsetsCompat.Type.navigationBars())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** 处理页面返回结果：重新隐藏导航栏并记录进入来源。 */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK (-1) results hide the bars again and log the picture_trim entry; any
        // other code returns at once.
        if (resultCode != -1) {
            return
        } else {
            hideNavigationBars()
            EntranceLogUtils.logEnterPageFromIntent("picture_trim", data)
            return
        }
    }

    /** 管理裁剪 Fragment 的创建、复位与参数传递。 */
    private fun showCropFragment(sourceUri: Uri?, destUri: Uri?, bundle: Bundle) {
        val arguments = arguments
        // In one-click mode each new photo starts clean: the old crop and result pages are removed
        // and a new crop page is always created.
        val oneClickMode = arguments != null && arguments.getBoolean("one_click_bundle", false)
        if (oneClickMode) {
            var removeTransaction = childFragmentManager.beginTransaction()
            removeCropFragment(removeTransaction)
            removeResultFragments(removeTransaction)
            removeTransaction.commitAllowingStateLoss()
        }
        // Outside one-click mode an attached crop page is kept, and only the page view is tracked
        // again.
        var fragment = if (oneClickMode) null else findCropFragment()
        if (fragment != null) {
            viewModel.trackCropPage(bundle)
            return
        }

        fragment = CropImageFragment()
        cropFragment = fragment
        // The ViewModel has to implement both crop listener types; a cast to a type it does not
        // implement throws ClassCastException.
        cropFragment!!.setCropCompleteListener(viewModel as CropImageView.OnCropCompleteListener?)
        cropFragment!!.setUriCompleteListener(viewModel as CropImageView.OnImageSaveListener?)
        cropFragment!!.setCropPanelListener(cropCallback)
        // The caller's bundle is filled in place with source, destination and the current capture
        // degree, then serves both as the crop arguments and as the tracking data.
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", sourceUri)
        bundle.putParcelable("CROP_IMAGE_EXTRA_DEST", destUri)
        bundle.putInt("key_capture_degree", captureDegree)

        fragment.setArguments(bundle)
        childFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment, "crop_fragment").commitAllowingStateLoss()
        viewModel.trackCropPage(bundle)
    }

    /** 恢复页面时同步一键搜题拍到的新图片，并恢复服务。 */
    override fun onResume() {
        super.onResume()
        // stopPending is reset on every resume and pause.
        ServiceLauncher.stopPending = false
        syncCapturedImage()
        // The service is resumed only when it is connected and the preference is on; onStop pauses
        // it again.
        if (oneClickService != null && oneClickEnabled && oneClickService != null) {
            oneClickService!!.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        ServiceLauncher.stopPending = false
    }

    /** 离开页面时暂停一键搜题服务并上报驻留时长。 */
    override fun onStop() {
        super.onStop()
        if (oneClickService != null && oneClickEnabled && oneClickService != null) {
            oneClickService!!.pause()
        }
        // Stay durations are reported on every stop, not only when the page is left for good.
        viewModel.trackStayDurations()
    }

    /** 服务拍到与当前不同的图片时，分离旧裁剪页并交给 ViewModel 处理新图。 */
    private fun syncCapturedImage() {
        val uri = ServiceLauncher.pendingUri
        if (uri != null) {
            val current = pendingUri
            // Only a page entered with a one-click photo reacts: entered with A while the service
            // now holds B, pendingUri becomes B, the crop page is detached and B is processed;
            // equal uris or no entry uri do nothing.
            if (current != null && uri != current) {
                pendingUri = uri
                val fragment = findCropFragment()
                if (fragment != null) {
                    childFragmentManager.beginTransaction().detach(fragment).commitAllowingStateLoss()
                }
                viewModel.onPhotoTaken(uri)
            }
        }
    }

    /** 返回处理：一键搜题进入时直接关闭页面，否则回到预览；回到预览时返回 true。 */
    private fun handleBackAction(): Boolean {
        // A one-click entry finishes the activity on back and returns false, so the retake
        // observer shows no praise dialog.
        if (pendingUri != null) {
            viewModel.trackOneClickExit()
            if (getActivity() != null) {
                getActivity()!!.finish()
                return false
            }
            return false
        } else {
            // Otherwise the preview is set up again, which also removes the crop and result pages;
            // true tells callers the page is back at the preview.
            val bundle = viewModel.buildRetakeBundle()
            setupPreview(bundle)
            return true
        }
    }

    /** 把预览 Fragment 从界面上分离。 */
    private fun detachPreview() {
        // detach tears down the fragment's view but keeps it in the manager, unlike remove.
        val fragment = findPreviewFragment()
        if (fragment != null) {
            childFragmentManager.beginTransaction().detach(fragment).commitAllowingStateLoss()
        }
    }

    /** 按预览当前状态打开或关闭相机，并同步面板。 */
    private fun togglePreviewState() {
        // The preview's getLayoutId value serves as its state: 0, or no preview at all, opens the
        // camera and shows the open torch; any other value closes the camera and shows the closed
        // torch.
        if ((previewFragment?.getLayoutId() ?: 0) == 0) {
            previewFragment?.openCamera()
            cameraPanel?.showTorchOpen()
        } else {
            previewFragment?.closeCamera()
            cameraPanel?.showTorchClose()
        }
    }

    /** 预览不处于状态 1 时关闭相机。 */
    private fun pausePreview() {
        // Unlike the toggle, state 1 is left running; 0, any other value and a missing preview
        // lead to the close calls.
        if ((previewFragment?.getLayoutId() ?: 0) != 1) {
            previewFragment?.closeCamera()
            cameraPanel?.showTorchClose()
        }
    }

    /** 按 cameraType 创建预览 Fragment，走回退实现时上报异常。 */
    private fun createPreviewFragment(): AbsPreviewFragment {
        // The factory receives this reporter, which records the fallback through EnsureManager
        // with the cameraType in the message.
        val worker = object : Function0<Unit> {
            override fun invoke() {
                EnsureManager.ensureNotReachHere("Fallback camera view, cameraType = " + cameraType)
            }
        }
        return PreviewFragmentFactory
            .createPreviewFragment(getContext(), cameraType, worker)
    }

    /** 按根布局与裁剪图片显示尺寸计算结果动画的缩放比例。 */
    private fun updateScaleRatioInternal() {
        // Takes the larger of the rootView-to-image ratios, e.g. a 1080x2400 root over a 540x800
        // image gives 2 and 3, so scaleRatio becomes 3 and the scaled image covers the root in
        // both directions.
        if (cropFragment != null) {
            val crop = cropFragment!!.cropImageView
            if (crop != null) {
                val root = view!!.findViewById<FrameLayout>(R.id.rootView)
                val scaleWidth =
                    root.width / crop.displayImageWidth
                val scaleHeight =
                    root.height / crop.displayImageHeight
                scaleRatio = if (scaleWidth > scaleHeight) scaleWidth else scaleHeight
            }
        }
    }

    /** 隐藏底部导航栏并设置系统栏行为。 */
    fun hideNavigationBars() {
        // Bars hidden here come back temporarily when the user swipes.
        insetsController?.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        insetsController?.hide(WindowInsetsCompat.Type.navigationBars())
        val window = getActivity()?.window
        if (window != null) {
            // The low-profile flag is ORed into the existing flags, so bits set earlier stay set.
            val flags = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LOW_PROFILE
            window.decorView.systemUiVisibility = flags
        }
    }

    /** 根据结果页滑动进度同步裁剪图缩放与遮罩透明度。 */
    @Subscriber
    private fun updateCropToResultAnim(fractionState: FractionState) {
        // Fraction 0 leaves the crop image at scale 1 with an opaque overlay and a clear mask, and
        // fraction 1 reaches scaleRatio with the overlay hidden; e.g. scaleRatio 3 at 0.5 gives
        // scale 2 and both alphas 0.5.
        if (cropFragment != null) {
            val crop = cropFragment!!.cropImageView
            if (crop != null) {
                val origin = fractionState.fraction
                val newScale = 1f + (scaleRatio - 1f) * origin
                val overlayView = crop.cropOverlayView
                if (overlayView != null) {
                    overlayView.setAlpha(1 - origin)
                }
                if (cropPanel != null) {
                    val maskView = cropPanel!!.getMaskView()
                    if (maskView != null) {
                        maskView.setAlpha(origin)
                    }
                }
                crop.setScaleX(newScale)
                crop.setScaleY(newScale)
            }
        }
    }

    /** 查找预览 Fragment，未添加的先移除并返回 null。 */
    private fun findPreviewFragment(): AbsPreviewFragment? {
        var fragment =
            childFragmentManager.findFragmentByTag("preview_fragment") as? AbsPreviewFragment
        // A tagged fragment that is no longer added is removed in its own commit and reported as
        // absent, so callers build a new one.
        if ((fragment != null) && !fragment.isAdded) {
            childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            fragment = null
        }
        return fragment
    }

    /** 查找并验证裁剪 Fragment 状态，避免重复添加。 */
    private fun findCropFragment(): CropImageFragment? {
        var fragment =
            childFragmentManager.findFragmentByTag("crop_fragment") as? CropImageFragment
        // Same rule as findPreviewFragment; showCropFragment relies on it to decide between
        // keeping a crop page and adding one.
        if ((fragment != null) && !fragment.isAdded) {
            childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            fragment = null
        }
        return fragment
    }

    /** 解除裁剪 Fragment 的回调，并把它加入移除事务。 */
    private fun removeCropFragment(transaction: FragmentTransaction) {
        // Listeners are cleared before removal, so the dropped crop page no longer reports to the
        // ViewModel.
        val fragment =
            childFragmentManager.findFragmentByTag("crop_fragment") as? CropImageFragment
        if (fragment != null) {
            fragment.setUriCompleteListener(null)
            fragment.setCropCompleteListener(null)
            transaction.remove(fragment)
        }
    }

    /** 把单题、多题与 AI 结果 Fragment 加入移除事务。 */
    private fun removeResultFragments(transaction: FragmentTransaction) {
        // Only queues the removals; the caller commits the transaction.
        val single = childFragmentManager.findFragmentByTag("single_question_result")
        if (single != null) {
            transaction.remove(single)
        }
        val ai = childFragmentManager.findFragmentByTag("ai_result")
        if (ai != null) {
            transaction.remove(ai)
        }
        val multi = childFragmentManager.findFragmentByTag("multi_question_result")
        if (multi != null) {
            transaction.remove(multi)
        }
    }

    /** 按 tag 查找结果 Fragment，属于给定类型但未添加的先移除并返回 null。 */
    private fun findOrRemoveFragment(
        aClass: Class<out Fragment>,
        tag: String
    ): Fragment? {
        val fragment = childFragmentManager.findFragmentByTag(tag)
        // A fragment of another class under the tag is returned as is, whether added or not.
        if ((fragment != null) && aClass.isInstance(fragment) && !fragment.isAdded) {
            childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            return null
        }
        return fragment
    }

    /** 预览层回调，创建相机面板并转发闪光灯、滑动等操作。 */
    private val previewCallback: PreviewControls = object : PreviewControls {
        override fun setPreviewContainer(container: FrameLayout?) {
            // Each call builds a new CameraPreviewPanel wired to the ViewModel as OcrStepListener,
            // which throws if the ViewModel does not implement it, starting at the current capture
            // degree and the last question type mode.
            if (container != null && container.getContext() != null) {
                cameraPanel = CameraPreviewPanel(container.getContext())
                cameraPanel?.bindPanel(
                    container,
                    viewModel as OcrStepListener
                )
                cameraPanel?.orientationChangeListener = orientationListener
                cameraPanel?.setInitialRotation(this@OCRFragment.observeUiState())
                cameraPanel?.switchMode(viewModel.getLastSelectQuestionType())
            }
        }

        override fun enableTorch() {
            cameraPanel?.showTorchClose()
        }

        // Touch positions pass straight to the panel's slide handling.
        override fun focusAt(x: Float, y: Float) {
            cameraPanel?.onSlideMove(x, y)
        }

        override fun setExposureAt(x: Float, y: Float) {
            cameraPanel?.settleSlide(x, y)
        }

        override fun setZoom(f: Float) {
        }
    }

    /** 裁剪面板回调，负责裁剪框操作与状态更新。 */
    private val cropCallback: CropPanelListener = object : CropPanelListener {
        override fun attachPanel(panelContainer: FrameLayout?) {
            // Mirrors setPreviewContainer for the crop page and wires the ViewModel in as
            // OcrCallback.
            if (panelContainer != null && panelContainer.getContext() != null) {
                cropPanel = CropImagePanel(panelContainer.getContext())
                cropPanel?.attachWithClickListener(
                    panelContainer,
                    viewModel as OcrCallback
                )
                cropPanel?.orientationChangeListener = orientationListener
                cropPanel?.setInitialRotation(this@OCRFragment.observeUiState())
            }
        }

        override fun onCropAnimated(initial: Rect, showBackground: Boolean) {
            val root = view?.findViewById<FrameLayout>(R.id.rootView)
            // The rect is applied only while the root view exists.
            if (root != null) {
                cropPanel?.applyPreviewRect(initial, showBackground)
            }
            if (showBackground) {
                val prefs = SpUtils.get("OCR_FRAGMENT")
                // The flag is stored before the crop view is read, so the guide is offered once
                // even when no crop window rect is available.
                if (!prefs.getBoolean("key_crop_window_shown", false)) {
                    prefs.putBoolean("key_crop_window_shown", true)
                    val imageView = cropFragment?.cropImageView
                    if (imageView != null) {
                        val cropWindowRect = imageView.getCropWindowRect()
                        if (cropWindowRect != null) {
                            val location = IntArray(2)
                            imageView.getLocationInWindow(location)
                            // Shifts the crop window rect by the view's window position, e.g. a
                            // rect at (100, 50) in a view at (0, 300) becomes (100, 350).
                            cropWindowRect.offset(
                                location[0].toFloat(),
                                location[1].toFloat()
                            )
                            cropPanel?.showGuideAtRect(cropWindowRect)
                        }
                    }
                }
            }
        }

        override fun onCropMoved(crop: Rect?) {
            cropPanel?.showDescription()
            // Moving the crop frame shows the description and reports a crop click to the
            // ViewModel.
            viewModel.onCropClick()
        }

        override fun onCropReleased(crop: Rect?) {
            cropPanel?.prepareDescription()
        }

        override fun release() {
            // Removes the panel view, while cropPanel still holds the instance.
            cropPanel?.removeFromParent()
        }
    }

    fun isPraiseEligible(): Boolean {
        return praiseEligible
    }

    fun setPraiseEligible(eligible: Boolean) {
        praiseEligible = eligible
    }

    /**
     * The value holds until the next orientation callback overwrites it.
     */
    fun setCaptureDegree(degree: Int) {
        captureDegree = degree
    }

    /**
     * Static accessors through which the observer classes reach private state and actions; each
     * one forwards to the given instance.
     */
    companion object {
        /** 将搜索信息分发给页面级结果 Fragment。 */
        fun dispatchSearchInfo(fragment: OCRFragment, info: SearchInfo) {
            fragment.showMultiQuestionResult(info)
        }

        /** 展示单题搜索结果。 */
        fun dispatchSearchResult(fragment: OCRFragment, info: SearchInfo, resp: RespOfSearch) {
            fragment.showSingleQuestionResult(info, resp)
        }

        /** 展示 AI 生成结果。 */
        fun dispatchAiResult(fragment: OCRFragment, info: SearchInfo, resp: RespOfSearch, msg: String) {
            fragment.showAiResult(info, resp, msg)
        }

        /** 把预览参数转交给预览 Fragment。 */
        fun dispatchPreviewChange(fragment: OCRFragment, params: OcrPreviewParams) {
            fragment.applyPreviewSize(params)
        }

        fun getPreviewFragment(fragment: OCRFragment) = fragment.previewFragment

        fun setCameraPanel(fragment: OCRFragment, cameraPanel: CameraPreviewPanel?) {
            fragment.cameraPanel = cameraPanel
        }

        fun getCameraPanel(fragment: OCRFragment) = fragment.cameraPanel

        fun getCropFragment(fragment: OCRFragment) = fragment.cropFragment

        fun setCropPanel(fragment: OCRFragment, cropPanel: CropImagePanel?) {
            fragment.cropPanel = cropPanel
        }

        fun getCropPanel(fragment: OCRFragment) = fragment.cropPanel

        fun updatePreviewDetach(fragment: OCRFragment) = fragment.detachPreview()

        fun getCameraType(fragment: OCRFragment) = fragment.cameraType

        fun updateScaleRatio(fragment: OCRFragment) = fragment.updateScaleRatioInternal()

        fun getOneClickService(fragment: OCRFragment) = fragment.oneClickService

        fun isOneClickEnabled(fragment: OCRFragment) = fragment.oneClickEnabled

        fun setOneClickService(fragment: OCRFragment, oneClickService: OneClickService?) {
            fragment.oneClickService = oneClickService
        }

        fun setCapturedUri(fragment: OCRFragment, uri: Uri?) {
            fragment.pendingUri = uri
        }

        fun togglePreview(fragment: OCRFragment) = fragment.togglePreviewState()

        fun pausePreviewStatic(fragment: OCRFragment) = fragment.pausePreview()

        /**
         * Returns only an attached crop page and removes an unattached one as a side effect.
         */
        fun getCropFragmentOrNull(fragment: OCRFragment) = fragment.findCropFragment()

        /**
         * Returns true only when the page went back to the preview.
         */
        fun handleBack(fragment: OCRFragment) = fragment.handleBackAction()

        fun dispatchCrop(
            fragment: OCRFragment,
            takePhotoUri: Uri?,
            cropPhotoUri: Uri?,
            enterPageLogBundle: Bundle
        ) = fragment.showCropFragment(takePhotoUri, cropPhotoUri, enterPageLogBundle)
    }
}

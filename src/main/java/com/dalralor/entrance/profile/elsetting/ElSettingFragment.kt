/*
 * Drives the profile settings screen: initViews sets up the toolbar, the cache-size label, the
 * logout row's visibility and a hidden tap counter, initListeners sends row clicks to onClick, and
 * prepare subscribes to the view model's update flag and to the message bus. The cached
 * hasNewVersion flag, written by the LiveData observer, decides whether checkForUpdate shows a
 * toast or the shared UpdateCheckDialog, which onResume also hands to the update service. Each
 * method except getLayoutId first calls PatchProxy.proxy with patchRedirect and its own number,
 * and returns at once when the result reports isSupported, skipping the body below.
 */
package com.dalralor.entrance.profile.elsetting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.renrazo.toast.ToastUtils
import com.renrazo.uikit.dialog.ImitateIOSDialog
import com.ss.android.messagebus.BusProvider
import com.ss.android.messagebus.Subscriber
import com.ss.android.update.UpdateService
import com.dalralor.dynamic.hotfix.PatchLoader
import com.dalralor.entrance.R
import com.dalralor.entrance.profile.ProfileLogHelper
import com.dalralor.entrance.update.UpdateCheckDialog
import com.dalralor.entrance.util.AppConfig2
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.config.BuildConfigManager
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.getColorRes
import com.dalralor.foundation.utils.toPx
import com.dalralor.foundation.utils.visible
import com.dalralor.hybrid.ttwebview.TTWebViewInitializer
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.base.arch.LoadingStyle
import com.dalralor.platform.event.AccountCancelledEvent
import com.dalralor.platform.reddot.RedDotManager
import com.dalralor.platform.router.loader.RouteNavigator
import com.dalralor.platform.services.IAccountService
import com.dalralor.platform.services.Services
import com.dalralor.platform.ui.widget.CommonToolbar
import com.dalralor.platform.utils.CacheCleaner
import com.dalralor.platform.web.openWebPage
import kotlinx.coroutines.launch

class ElSettingFragment : BaseVMFragment<ElSettingViewModel>(), View.OnClickListener {
    /**
     * Created on first need by onResume or checkForUpdate from the host activity, then reused, so
     * the update service and the update row share one dialog instance.
     */
    private var updateCheckDialog: UpdateCheckDialog? = null

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    private val updateService: UpdateService = ServiceManager.getService(UpdateService::class.java)

    /**
     * Copy of the view model's LiveData value; it stays false until the observer in prepare
     * receives a value, so an early tap on the update row only shows the newest-version toast.
     */
    private var hasNewVersion = false
    /**
     * Time of the previous tap on the settings container; 0 means no tap yet, which keeps the very
     * first tap from being treated as a pause.
     */
    private var lastClickTime: Long = 0
    private var clickCount = 0

    /**
     * Read once when the fragment is constructed and used by showAboutUsInfo; initViews fetches
     * the service again into a local instead of using this field.
     */
    private var accountService: IAccountService? = Services.getAccountService()

    override fun createViewModel(): ElSettingViewModel {
        // When the proxy supports the call, its result is cast to the view model and returned in
        // place of a new instance.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 2537)
        if (result.isSupported) {
            return result.result as ElSettingViewModel
        }
        return ElSettingViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.profile_setting_fragment
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState), this, patchRedirect, false, 2552)
                .isSupported
        ) {
            return
        }

        this.view?.findViewById<CommonToolbar>(R.id.toolBar)?.also {
            it.applyBuilder(
                CommonToolbar.Builder()
                    .setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black) {
                        activity?.finish()
                    }
                    .setMiddleTitle(getString(R.string.entrance_elsetting_toolbar_title))
                    .setBottomDividerVisible()
                    .setFirstMargin(16.toPx())
            )
        }

        setCleanCacheText()

        val accountService = Services.getAccountService()
        // The logout row is shown and clickable only for a logged-in user; a null service counts
        // as logged out.
        if (accountService != null && accountService.isLogin) {
            this.view?.findViewById<RelativeLayout>(R.id.logoutItem)?.visibility = View.VISIBLE
            this.view?.findViewById<RelativeLayout>(R.id.logoutItem)?.isClickable = true
        } else {
            this.view?.findViewById<RelativeLayout>(R.id.logoutItem)?.visibility = View.GONE
            this.view?.findViewById<RelativeLayout>(R.id.logoutItem)?.isClickable = false
        }

        // When isNightMode() is true the info panel is filled in at once, without the tap gesture.
        if (AppUtils.getAppHelper().isNightMode()) {
            showAboutUsInfo()
        }

        // Eight quick taps on the settings list reveal the build info
        this.view?.findViewById<LinearLayout>(R.id.settingItemContainer)?.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // A gap of 1000 ms or more restarts the count at 1, and any shorter gap adds one.
            // Example: taps at 0, 300 and 900 ms give counts 1, 2, 3, and a tap at 2000 ms resets
            // it to 1.
            if (currentTime - lastClickTime >= 1000 && lastClickTime != 0L) {
                clickCount = 1
            } else {
                clickCount++
            }

            // The count is not reset after reaching 8, so every further quick tap runs both calls
            // again.
            if (clickCount >= 8) {
                showAboutUsInfo()
                PatchLoader.loadLocalPatch()
            }

            lastClickTime = currentTime
        }
    }

    override fun prepare() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 2548).isSupported) {
            return
        }
        BusProvider.register(this@ElSettingFragment)
        // Observing with the fragment as owner means updates stop once it is destroyed; each value
        // refreshes both the cached flag and the row text.
        viewModel.hasNewVersion.observe(this@ElSettingFragment) { hasNewVersion ->
            this@ElSettingFragment.hasNewVersion = hasNewVersion

            if (hasNewVersion) {
                showHasNewVersion()
            } else {
                showNewestVersion()
            }
        }
    }

    private fun showHasNewVersion() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 2541).isSupported) {
            return
        }
        // Turns on the red dot with id 101, which the observer set up in initListeners reflects in
        // updateRedDot.
        RedDotManager.setRedDotVisible(101, true)
        view?.findViewById<TextView>(R.id.checkUpdateRightIv)?.setText(R.string.entrance_has_new_version)
    }

    private fun showNewestVersion() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 2532).isSupported) {
            return
        }
        RedDotManager.setRedDotVisible(101, false)
        view?.findViewById<TextView>(R.id.checkUpdateRightIv)?.setText(R.string.entrance_its_the_newest_version)
    }


    private fun openPrivacySettings() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 2554).isSupported) {
            return
        }
        ProfileLogHelper.logButtonClick("settings", "privacy_settings")
        // Logs the click before opening the privacy settings route.
        RouteNavigator.openWithOptions(context, "//mine/secret_setting")
    }

    private fun openAboutUs() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 2531).isSupported) {
            return
        }
        context?.also {
            // The test or production about page is chosen by AppConfig2.isTestEnv(); nothing opens
            // when the fragment has no context.
            it.openWebPage(
                if (AppConfig2.isTestEnv()) {
                    "https://staging.example/m/about"
                } else {
                    "https://app.example/m/about"
                }
            )
        }
    }

    private fun handleCleanCacheItem() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 2545).isSupported) {
            return
        }
        lifecycleScope.launch {
            // The callback reruns setCleanCacheText so the label shows the size after clearing.
            CacheCleaner.showClearCacheDialog(context) {
                setCleanCacheText()
            }
        }
    }

    private fun setCleanCacheText() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 2546).isSupported) {
            return
        }
        // Launched in lifecycleScope, so the work is cancelled with the fragment's lifecycle; the
        // view lookup tolerates a view that is already gone.
        lifecycleScope.launch {
            view?.findViewById<TextView>(R.id.cleanCacheRightIv)?.text = CacheCleaner.getCacheSizeText(context)
        }
    }

    private fun checkForUpdate() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 2540).isSupported) {
            return
        }
        // Without a known new version only a toast is shown and no dialog is created.
        if (!hasNewVersion) {
            ToastUtils2.showToast(R.string.entrance_its_the_newest_version)
            return
        }
        // Returns quietly when the fragment is not attached to an activity.
        val hostActivity = activity ?: return
        if (updateCheckDialog == null) {
            updateCheckDialog = UpdateCheckDialog(hostActivity)
        }
        updateCheckDialog?.showCheckDialog(1)
    }

    override fun initListeners(view: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, patchRedirect, false, 2538).isSupported) {
            return
        }
        // All five rows share this fragment as listener, and onClick tells them apart by view id.
        this.view?.findViewById<RelativeLayout>(R.id.checkUpdateItem)?.setOnClickListener(this)
        this.view?.findViewById<RelativeLayout>(R.id.cleanCacheItem)?.setOnClickListener(this)
        this.view?.findViewById<RelativeLayout>(R.id.aboutUsItem)?.setOnClickListener(this)
        this.view?.findViewById<RelativeLayout>(R.id.logoutItem)?.setOnClickListener(this)
        this.view?.findViewById<RelativeLayout>(R.id.secretSettingItem)?.setOnClickListener(this)

        // Keeps the update red dot in step with RedDotManager's state for as long as this fragment
        // is the observer.
        RedDotManager.observeCheckUpdate(this) {
            this.view?.findViewById<ImageView>(R.id.updateRedDot)?.visible(it.isVisible())
        }
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 2553).isSupported) {
            return
        }
        super.onResume()
        // When detached, the dialog is neither created nor passed to the update service.
        val hostActivity = activity ?: return
        if (updateCheckDialog == null) {
            updateCheckDialog = UpdateCheckDialog(hostActivity)
        }
        // Let the update service show its prompts through this screen's dialog
        updateService.setCustomUpdateDialog(null, updateCheckDialog)
    }

    private fun showDialogStyleLoading() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 2550).isSupported) {
            return
        }
        // Only changes the loading style to Light through the base class's loading parameters.
        updateLoadingParams { loadingStyle = LoadingStyle.Light }
    }

    private fun showLogoutDialog() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 2549).isSupported) {
            return
        }
        val dialog = context?.let {
            ImitateIOSDialog(it).also { dialog ->
                dialog.setTitleText(getString(R.string.entrance_elsetting_logout_dialog_title))
                dialog.setContent(getString(R.string.entrance_elsetting_logout_dialog_content))
                dialog.setConfirmButton(
                    dialog.context.getString(R.string.entrance_exit_confirm),
                    View.OnClickListener {
                        // The logout call takes three callbacks: the first shows the light
                        // loading, the second hides it and closes the screen, and the third only
                        // hides it.
                        Services.getAccountService()?.logout("user_logout", Runnable {
                            showDialogStyleLoading()
                        }, Runnable {
                            hideLoading()
                            activity?.finish()
                        }, Runnable {
                            hideLoading()
                        })
                    })
                // A null listener gives the cancel button no extra action.
                dialog.setCancelButton(
                    dialog.context.getString(com.dalralor.platform.R.string.dialog_clean_cache_cancel),
                    null
                )
                dialog.setConfirmTextColor(getColorRes(R.color.r900))
                // Called after all setters so the dialog shows the text and colour set above.
                dialog.updateViews()
            }
        }
        // No dialog is shown when there is no context.
        dialog?.show()
    }

    // Shows build and device details; a long press copies them
    private fun showAboutUsInfo() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 2533).isSupported) {
            return
        }
        val getTextForAbout = StringBuilder()
        // Each line is a label and value pair ended by a newline, except the last, so the text has
        // no trailing newline.
        getTextForAbout.append("build_version: ${BuildConfigManager.inst(context).getBuildVersion()}\n")
        if (AppUtils.getAppHelper().isNightMode()) {
            getTextForAbout.append("device_id: ${AppUtils.getAppHelper().getAccessToken()}\n")
            getTextForAbout.append("install_id: ${AppUtils.getAppHelper().getRefreshToken()}\n")
        }
        // The uid line is added only while the account service reports a logged-in user.
        if (accountService?.isLogin == true) {
            getTextForAbout.append("uid: ${accountService?.userId}\n")
        }
        getTextForAbout.append("channel: ${AppUtils.getAppHelper().appKey}\n")
        getTextForAbout.append("webview_type: ${TTWebViewInitializer.getWebViewType()}\n")
        getTextForAbout.append("manifest_version: ${AppUtils.getAppHelper().getChannel()}\n")
        getTextForAbout.append("ss_version_code: ${AppUtils.getAppHelper().flavor}\n")
        getTextForAbout.append("update_version_code: ${AppUtils.getAppHelper().getBuildNumber()}")
        // requireView throws if the view is gone, so this must only run while the fragment's view
        // exists, as it does from initViews and the tap listener.
        requireView().findViewById<TextView>(R.id.aboutUsUserInfo).text = getTextForAbout
        requireView().findViewById<TextView>(R.id.aboutUsUserInfo).visibility = View.VISIBLE
        // Long press copies the panel's current text as plain text; returning true consumes the
        // press.
        requireView().findViewById<TextView>(R.id.aboutUsUserInfo).setOnLongClickListener {
            (context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                ClipData.newPlainText(
                    null,
                    requireView().findViewById<TextView>(R.id.aboutUsUserInfo).text
                )
            )
            ToastUtils.showToast(context, "已复制")
            return@setOnLongClickListener true
        }
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 2539).isSupported) {
            return
        }
        super.onDestroy()
        // Pairs with the register call in prepare so the bus stops delivering events to this
        // fragment.
        BusProvider.unregister(this)
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 2555).isSupported) {
            return
        }
        super.onDestroyView()
    }

    /**
     * Receives AccountCancelledEvent from the message bus while registered.
     */
    @Subscriber
    private fun OnConfirmCancelAccount(event: AccountCancelledEvent) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, patchRedirect, false, 2556).isSupported) {
            return
        }
        // Finishes the host activity only if it exists and is not already finishing.
        if (activity != null && activity?.isFinishing == false) {
            activity?.finish()
        }
    }

    override fun onClick(v: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 2547).isSupported) {
            return
        }
        // A null view or an id not listed here does nothing.
        when (v?.id) {
            R.id.checkUpdateItem -> checkForUpdate()
            R.id.cleanCacheItem -> handleCleanCacheItem()
            R.id.aboutUsItem -> openAboutUs()
            R.id.logoutItem -> showLogoutDialog()
            R.id.secretSettingItem -> openPrivacySettings()
        }
    }

}

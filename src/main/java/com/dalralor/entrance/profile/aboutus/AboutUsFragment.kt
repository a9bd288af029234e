/*
 * Shows an about screen with a toolbar, a version line built from the app flavor, and rows that
 * each open a document page by address. initViews wires every row to this fragment's onClick,
 * which maps the row's ID to the webview route, the account-cancel route or openWebPage. The
 * fragment registers with the message bus in prepare and unregisters in onDestroy, so an
 * AccountCancelledEvent finishes the host activity. Quick taps on the logo are counted, and from
 * the fifth one on each quick tap calls PatchLoader.loadLocalPatch.
 */
package com.dalralor.entrance.profile.aboutus

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ss.android.messagebus.BusProvider
import com.ss.android.messagebus.Subscriber
import com.dalralor.dynamic.hotfix.PatchLoader
import com.dalralor.entrance.R
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.event.AccountCancelledEvent
import com.dalralor.platform.router.loader.RouteNavigator
import com.dalralor.platform.services.IAccountService
import com.dalralor.platform.services.Services
import com.dalralor.platform.ui.widget.CommonToolbar
import com.dalralor.platform.web.openWebPage

class AboutUsFragment : BaseVMFragment<AboutUsViewModel>(), View.OnClickListener {

    /**
     * Time of the previous logo tap in milliseconds; 0 means the logo has not been tapped yet.
     */
    private var lastClickTime: Long = 0
    private var clickCount = 0

    private var accountService: IAccountService? = Services.getAccountService()

    override fun getLayoutId(): Int = R.layout.about_us_fragment

    override fun createViewModel(): AboutUsViewModel {
        return AboutUsViewModel()
    }

    override fun prepare() {
        // Registration is what lets the bus deliver events to the @Subscriber method below, so it
        // must come before any account cancellation can be observed.
        BusProvider.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Do not forget to unregister
        BusProvider.unregister(this)
    }

    /**
     * Delivered by the bus while the fragment is registered; it is not called from this class.
     */
    @Subscriber
    private fun OnConfirmCancelAccount(event: AccountCancelledEvent) {
        // Finishes only when the fragment is attached and the activity is not already finishing.
        if (activity != null && activity?.isFinishing == false) {
            activity?.finish()
        }
    }


    private fun openWebView(url: String) {
        val bundle = Bundle()
        bundle.putString("url", url)
        // Both routes receive the page address under the key "url".
        RouteNavigator.openWithOptions(context, "//webview", bundle)
    }

    private fun openCancelAccount(url: String) {
        val bundle = Bundle()
        bundle.putString("url", url)
        RouteNavigator.openWithOptions(context, "//account/cancel", bundle)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.userAgreementItem -> {
                openWebView("https://static.example/docs/user.html")
            }
            R.id.userPrivacyItem -> {
                openWebView("https://www.example/m/privacy-clause")
            }
            R.id.businessLicenseItem -> {
                openWebView("https://static.example/docs/power.html")
            }
            R.id.complaintGuideItem -> {
                openWebView("https://static.example/docs/Infringement.html")
            }
            R.id.appPermissionsItem -> {
                openWebView("https://static.example/docs/authority.html")
            }
            R.id.thirdSdkItem -> {
                openWebView("https://static.example/docs/other_sdk.html")
            }
            R.id.cancelAccountItem -> {
                openCancelAccount("https://static.example/docs/logout.html")
            }
            R.id.personalInfoCollectItem -> {
                // When the fragment is detached the context is null, and the tap is ignored.
                context?.let {
                    it.openWebPage(
                        "https://static.example/docs/personal-information.html"
                    )
                }
            }
            R.id.personalSensitiveInfoItem -> {
                context?.let {
                    it.openWebPage(
                        "https://static.example/docs/sensitive.html"
                    )
                }
            }
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        //configure toolbar
        val toolbar = requireView().findViewById<CommonToolbar>(R.id.aboutUsToolbar)
        // The toolbar is set up only if the layout contains it.
        if (toolbar != null) {
            toolbar.applyBuilder(
            CommonToolbar.Builder().setMiddleTitle(getString(R.string.entrance_aboutus_tollbar_title))
                .setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black, {
                    activity?.finish()
                })
                .setFirstMargin(16.toPx())
        )}
        //set version text
        val aboutUsVersionTv = requireView().findViewById<TextView>(R.id.aboutUsVersionTv)
        // The version string resource is expected to hold a format placeholder that receives the
        // flavor.
        aboutUsVersionTv.text =
            String.format(getString(R.string.entrance_aboutus_version_tv), AppUtils.getAppHelper().flavor)
        //add click listener to the logo; five quick taps trigger the hotfix loader

        requireView().findViewById<ImageView>(R.id.aboutUsLogoIv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val currentTime = System.currentTimeMillis()
                    // The very first tap counts as quick. For example, taps at 0, 400, 800, 1200
                    // and 1600 ms give counts 1 to 5. A gap of 1000 ms or more restarts the count
                    // at 1.
                    if (currentTime - lastClickTime < 1000 || lastClickTime == 0L) {
                        clickCount++
                    } else {
                        clickCount = 1
                    }

                    // The count is never reset after loading, so with five or more the patch
                    // loader runs again on every later quick tap.
                    if (clickCount >= 5) {
                        PatchLoader.loadLocalPatch()
                    }

                    // Updated on every tap, so the one-second window is measured from the latest
                    // tap.
                    lastClickTime = currentTime
                }
            })


        // The safe calls skip any row that is missing from the layout.
        requireView().findViewById<RelativeLayout>(R.id.userAgreementItem)?.setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.userPrivacyItem)?.setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.businessLicenseItem)
            ?.setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.complaintGuideItem)?.setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.appPermissionsItem)?.setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.thirdSdkItem)?.setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.cancelAccountItem)?.setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.personalInfoCollectItem)
            ?.setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.personalSensitiveInfoItem)
            ?.setOnClickListener(this)
    }

    override fun initListeners(view: View) {}

    companion object
}

/*
 * Detects whether the main or lite companion app is installed and can handle its pay scheme, and
 * otherwise sends the user to install it. An app counts as available only when its package is
 * found and some activity resolves the matching scheme URI. openAppMarket first tries a market
 * details link for the main package. If that fails, it opens a chooser over a browser download
 * link, and it returns false only when neither link resolves.
 */
package com.ss.android.dypay.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ss.android.dypay.R
import com.ss.android.dypay.activity.DyPayEntranceActivity

object DyPayDownloadUtil {

    const val awemeSchemePay = "ttcjpay://dypay/cashier"
    const val awemeSchemeSign = "ttcjpay://dypay/sign"
    const val awemeScheme = "dypay://aweme"
    const val awemeLiteScheme = "ttcjpay://dypay/awemelite"
    private const val marketScheme = "market://details?id="
    private const val awemePkgName = "com.ss.android.ugc.aweme"
    private const val awemeLitePkgName = "com.ss.android.ugc.aweme.lite"
    private const val apkUrl = "https://pay-download.example/cashdesk/download"

    enum class AppStatus {
        AWEME_AVAILABLE,
        AWEME_LITE_AVAILABLE,
        UNAVAILABLE,
    }

    fun checkDyStatus(context: Context?): Boolean {
        // Uses the scheme in DyPayEntranceActivity.awemeSchemeWithType, not one of the constants
        // here.
        return checkAppInstalled(context, awemePkgName) && isSupportVersion(context, DyPayEntranceActivity.awemeSchemeWithType)
    }

    private fun checkDyLiteStatus(context: Context?): Boolean {
        return checkAppInstalled(context, awemeLitePkgName) && isSupportVersion(context, awemeLiteScheme)
    }

    fun getAppStatus(context: Context?): AppStatus {
        // The main app wins when both qualify; the lite app is checked only when the main app
        // fails.
        return when {
            checkDyStatus(context) -> {
                // dy main app
                AppStatus.AWEME_AVAILABLE
            }
            checkDyLiteStatus(context) -> {
                // dy lite app
                AppStatus.AWEME_LITE_AVAILABLE
            }
            else -> {
                AppStatus.UNAVAILABLE
            }
        }
    }

    fun openAppMarket(activity: Activity): Boolean {
        val intent = Intent(Intent.ACTION_VIEW)
        // Always targets the main app's package, even when the lite app is the one relevant to the
        // caller.
        val pkg = "com.ss.android.ugc.aweme"
        intent.data = Uri.parse("$marketScheme$pkg")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // resolveActivity returning null means no market app can handle the link, so the browser
        // fallback is tried.
        return if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
            true
        } else {
            openBrowser(activity)
        }
    }

    private fun openBrowser(activity: Activity): Boolean {
        return with(Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl))) {
            if (this.resolveActivity(activity.packageManager) != null) {
                // Wraps the intent in a chooser so the user picks which browser downloads the
                // package.
                activity.startActivity(Intent.createChooser(this, activity.getString(R.string.dypay_download_with_browser)))
                true
            } else {
                false
            }
        }
    }

    private fun checkAppInstalled(context: Context?, appPkg: String?): Boolean {
        return try {
            if (context == null || appPkg == null) {
                false
            } else {
                // getApplicationInfo throws for an unknown package, and the catch turns that into
                // false.
                context.packageManager.getApplicationInfo(appPkg, 0) != null
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Checks support by resolving a VIEW intent for the scheme, so an installed app without that
     * handler counts as unsupported.
     */
    private fun isSupportVersion(context: Context?, targetScheme: String): Boolean {
        return if (context == null) {
            false
        } else {
            with(Intent(Intent.ACTION_VIEW)) {
                this.data = Uri.parse(targetScheme)
                this.resolveActivity(context.packageManager) != null
            }
        }
    }
}

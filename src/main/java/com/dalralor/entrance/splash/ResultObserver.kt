/*
 * Routes the result of the privacy step to SplashActivity's next screen. onChanged casts the value
 * to Boolean. handleResult then takes one of three paths: it opens the splash promotion page and
 * finishes, or it starts the splash ad and completes the splash when the ad is skipped, or it
 * completes the splash at once.
 */
package com.dalralor.entrance.splash

import android.os.Bundle
import androidx.lifecycle.Observer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.privacy.toolkit.utils.JsonUtils
import com.dalralor.entrance.activities.SplashPromotionLoader
import com.dalralor.foundation.utils.SpUtils
import com.dalralor.platform.router.loader.RouteNavigator
import io.reactivex.functions.Action

class ResultObserver<T>(private val activity: SplashActivity) : Observer<T?> {

    override fun onChanged(data: T?) {
        // Only Boolean values are expected here; any other type fails this cast.
        handleResult(data as Boolean?)
    }

    fun handleResult(data: Boolean?) {
        // A null result is ignored, so nothing is navigated or completed.
        if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 4244).isSupported || data == null) {
            return
        }

        val material = SplashPromotionLoader.getMaterial()
        // Promotion needs three things: the flag must be exactly false (null fails), there must be
        // no deep link, and the material must be active.
        if (PrivacyManager.readPrivacyDialogFlag() == false && activity.viewModel.getDeepLinkUri() == null && material?.isActive() == true) {
            // Setting this makes SplashActivity.onDestroy skip SplashPromotionLoader.refresh.
            activity.navigated = true

            val bundle = Bundle().apply {
                putString("material", JsonUtils.toJson(material))
            }
            RouteNavigator.openWithOptions(activity, "//splash_promotion", bundle)
            activity.finish()
        } else if (SpUtils.getInstance("new_main_upgrade")
            .getBoolean("key_show_splash_ad", false) &&
            PrivacyManager.readPrivacyDialogFlag() == false &&
            !activity.isUserLoggedIn()
        ) {
            // When the ad is skipped, the same data is passed on to completeSplash.
            activity.ensureAdHolder().skipAction = Action {
                activity.viewModel.completeSplash(data)
            }
            activity.ensureAdHolder().startSplash()
        } else {
            activity.viewModel.completeSplash(data)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Opens a full-screen image preview in answer to a bridge call. The request's type must be "local"
 * or "online" and its url must be non-empty; otherwise the call fails with code -3. The hosting
 * BulletActivity is then resolved, and if there is none the call fails with code 0. The url and
 * type are passed in a Bundle to the "//preview/image" route, and success is reported once
 * navigation has been requested.
 */
package com.dalralor.platform.web.xbridge.method

import android.content.Context
import android.os.Bundle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.dalralor.lynx.bullet.BulletActivity
import com.dalralor.platform.router.loader.RouteNavigator
import com.dalralor.platform.web.xbridge.file.OpenPageParams
import com.dalralor.platform.web.xbridge.file.VoidResult
import com.dalralor.platform.web.xbridge.method2.BasePreviewImageMethod
import com.dalralor.platform.web.xbridge.method2.BasePreviewImageMethod.PreviewImageCallback

class PreviewImageMethod : BasePreviewImageMethod() {
    /**
     * These are the same two strings that PreviewImageFragment branches on, so any other type
     * would open a screen that shows nothing.
     */
    private val supportedTypes = setOf("local", "online")

    override fun doPreviewImage(
        params: OpenPageParams,
        callBack: PreviewImageCallback,
        type: XBridgePlatformType
    ) {
        if (PatchProxy.proxy(arrayOf(params, callBack, type), this, changeQuickRedirect, false, 7892)
                .isSupported
        ) {
            return
        }
        val typeStr = params.type
        val url = params.url
        // For example, type "remote", or type "online" with an empty url, both end here with -3.
        if (!supportedTypes.contains(typeStr) || url.isEmpty()) {
            callBack.onFailure(-3, "invalid params")
            return
        }
        // If resolve returns null or a Context that is not a BulletActivity, the safe cast gives
        // null.
        val activity = resolve(Context::class.java) as? BulletActivity
        if (activity == null) {
            callBack.onFailure(0, "activity is null")
            return
        }
        val bundle = Bundle()
        // These keys must match the ones read in PreviewImageViewModel.parseExtJson, or the
        // preview screen receives empty values.
        bundle.putString("preview_img_url", url)
        bundle.putString("preview_img_type", typeStr)
        RouteNavigator.openWithOptions(activity, "//preview/image", bundle)
        // Success is sent as soon as openWithOptions returns, not after the image has loaded.
        callBack.onSuccess(VoidResult(), "success")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

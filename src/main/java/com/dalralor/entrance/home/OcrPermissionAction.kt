/*
 * Chains three callbacks to open photo search from the home fragment. OcrPermissionAction shows
 * the camera permission dialog when needed, its confirm callback OcrCameraRequestAction requests
 * CAMERA, and the grant callback OcrPhotoSearchAction opens the "//search/photo_search" route.
 * Each later step reaches the fragment and bundle through its reference to the step before it, so
 * the first action's fields are shared state for the whole chain.
 */
package com.dalralor.entrance.home

import android.os.Bundle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.PermissionHelper
import com.dalralor.platform.base.arch.ActivityAnim
import com.dalralor.platform.permission.showPermissionDialogIfNecessary
import com.dalralor.platform.router.loader.RouteNavigator
import kotlin.jvm.internal.Lambda

internal class OcrPermissionAction(
    internal val perms: Array<String>,
    internal val bundle: Bundle,
    internal val fragment: HomeFragment,
    internal val enterFrom: String
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1492).isSupported) {
            return
        }
        // The chain moves on only through onConfirm; this method itself opens nothing.
        PermissionHelper.showPermissionDialogIfNecessary(
            fragment.activity,
            perms,
            R.string.permission_msg_camera,
            onConfirm = OcrCameraRequestAction(this)
        )
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/** Requests the camera permission before opening the photo search. */
internal class OcrCameraRequestAction(
    internal val permissionAction: OcrPermissionAction
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1491).isSupported) {
            return
        }
        // Only CAMERA is requested here, not the perms array held by the first action.
        PermissionHelper.requestPermissions(
            permissionAction.fragment.activity,
            arrayOf("android.permission.CAMERA"),
            onGranted = OcrPhotoSearchAction(this)
        )
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

internal class OcrPhotoSearchAction(
    private val requestAction: OcrCameraRequestAction
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1490).isSupported) {
            return
        }
        // The slide-in animation is written into the bundle owned by OcrPermissionAction before
        // navigating, so that one bundle carries both the caller's extras and the animation.
        ActivityAnim.putAnim(requestAction.permissionAction.bundle, ActivityAnim.SlideInFromBottom())
        RouteNavigator.openWithOptions(
            requestAction.permissionAction.fragment.activity,
            "//search/photo_search",
            requestAction.permissionAction.bundle
        )
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
